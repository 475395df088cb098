/*
 * A plain holder for one module's name, url, type, icon file name and CSS and JavaScript snippets,
 * filled by ConfigLoader.parseModules. Any field whose key was missing stays null.
 */
package com.cyvotia.app359102.config;

/**
 * Stores the configuration for a module.
 */
public final class ModuleConfig {
    private String name;
    /**
     * Only the last path segment of the configured icon value, or null when there was no icon.
     */
    private String iconName;
    /**
     * Also the module's key in AppConfig's modules map, so two modules with the same url cannot
     * both be kept.
     */
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;
    
    
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getIconName() {
		return iconName;
	}
	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getCssSnippet() {
		return cssSnippet;
	}
	public final void setCssSnippet(String cssSnippet) {
		this.cssSnippet = cssSnippet;
	}
	public final String getJsSnippet() {
		return jsSnippet;
	}
	public final void setJsSnippet(String jsSnippet) {
		this.jsSnippet = jsSnippet;
	}

    
}
