/*
 * Holds the settings read from the build configuration at startup, along with the device ID.
 * ConfigLoader fills it in through the protected setters, and the rest of the session reads it
 * through the public getters. Because the class is final, those setters can only be called from
 * inside this package. Nothing checks whether a field was set, so any optional value the
 * configuration leaves out keeps its Java default.
 */
package com.cyvotia.app359102.config;

import java.util.Map;

/**
 * Container for all the information about this app, the host application, and the build.  All the information here is used during app startup 
 * as well as throughout the session
 */
public final class AppConfig {
    private HeaderStyle header;
    private ModuleConfig firstModule;
    private String displayName;
    /**
     * Parsed with Integer.parseInt from the trimmed "pk" string of the application object, so a
     * value that is not numeric stops the whole load.
     */
    private int pk;
    /**
     * Starts as an empty string rather than null, so callers that read it before the loader runs
     * still get a non-null value.
     */
    private String buildPk = "";
    private String deviceId;
    private String host;
    private String adType;
    private String adTag;
    /**
     * Keeps its false default when the configuration has no "login" key, because the loader
     * ignores the failed lookup.
     */
    private boolean login;
    private String loginUrl;
    private boolean allowUntrustedSsl;
    /**
     * The loader stores a LinkedHashMap keyed by each module's url, so iteration follows the order
     * of the "modules" array.
     */
    private Map<String, ModuleConfig> modules;
    private String splashUrl;
    private String shareUrl;

	/******** Getters & Setters ********/
    public final HeaderStyle getHeader() {
		return header;
	}
	protected final void setHeader(HeaderStyle header) {
		this.header = header;
	}
	public final ModuleConfig getFirstModule() {
		return firstModule;
	}
	protected final void setFirstModule(ModuleConfig firstModule) {
		this.firstModule = firstModule;
	}
	public final String getDisplayName() {
		return displayName;
	}
	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public final int getPk() {
		return pk;
	}
	protected final void setPk(int pk) {
		this.pk = pk;
	}
	public final String getBuildPk() {
		return buildPk;
	}
	protected final void setBuildPk(String buildPk) {
		this.buildPk = buildPk;
	}
	public final String getDeviceId() {
		return deviceId;
	}
	protected final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public final String getHost() {
		return host;
	}
	protected final void setHost(String host) {
		this.host = host;
	}
	public final String getAdType() {
		return adType;
	}
	protected final void setAdType(String adType) {
		this.adType = adType;
	}
	public final String getAdTag() {
		return adTag;
	}
	protected final void setAdTag(String adTag) {
		this.adTag = adTag;
	}
	/**
	 * Autoboxes the primitive field, so the result is never null even when the setting was never
	 * loaded.
	 */
	public final Boolean getLogin() {
		return login;
	}
	protected final void setLogin(boolean login) {
		this.login = login;
	}
	public final String getLoginUrl() {
		return loginUrl;
	}
	protected final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	/**
	 * Also autoboxed; it reports false unless the application object set the flag.
	 */
	public final Boolean getAllowUntrustedSsl() {
		return allowUntrustedSsl;
	}
	protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}
	public final Map<String, ModuleConfig> getModules() {
		return modules;
	}
	/**
	 * Takes a raw Map, so the generic type of the modules field is not checked when a map is
	 * assigned.
	 */
	protected final void setModules(Map modules) {
		this.modules = modules;
	}
	public final String getSplashUrl() {
		return splashUrl;
	}
	protected final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}
	public final String getShareUrl() {
		return shareUrl;
	}
	protected final void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
