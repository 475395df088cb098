/*
 * Turns a JSON build description into an AppConfig. Subclasses supply where the bytes come from
 * through openStream and closeStream. loadConfig opens the stream, parses it, and copies the
 * required and optional fields. It then builds the header style and the module map, and always
 * passes the stream and the parsed JSON back to closeStream, even when parsing fails. Callers
 * should run init before loadConfig, because subclasses prepare their state there.
 */
package com.cyvotia.app359102.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.util.JsonUtils;
import com.cyvotia.app359102.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instantiated to load an {@link AppConfig} object from different InputStream sources
 */
public abstract class ConfigLoader {
    
    /**
     * This does nothing by default. Subclasses override it to set up paths or URLs that openStream
     * depends on.
     */
    public void init(Context context) {}

    /**
     * Any missing required key makes this throw a JSONException, and a malformed number throws a
     * NumberFormatException, so no partial AppConfig is ever returned.
     */
    public final AppConfig loadConfig(Context context) throws IOException, JSONException {

        AppConfig result = new AppConfig();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Read before the stream is opened, so it is set even though the rest of the load may
        // still fail.
        result.setDeviceId(tm.getDeviceId());
        JSONObject json = null;
        InputStream input = null;
        try {
            // Load build data
            input = openStream(context);
            json = JsonUtils.readJson(input);
            // The required keys are "application", "cyvotia_host", "pk", "display_name" and
            // "configuration"; a missing one aborts the load.
            JSONObject jsonApp = json.getJSONObject("application");
            result.setHost(json.getString("cyvotia_host").trim());
            result.setPk(Integer.parseInt(jsonApp.getString("pk").trim()));
            result.setDisplayName(jsonApp.getString("display_name").trim());
            JSONObject jsonConfig = json.getJSONObject("configuration");
            result.setHeader(parseHeader(jsonConfig));
            // Each optional key has its own try, so one missing value does not skip the ones after
            // it and its field keeps its default.
            try { result.setSplashUrl(jsonApp.getString("splash_url")); } catch (JSONException e) {/* Ignore exception */};
            try { result.setShareUrl(jsonApp.getString("share_url")); } catch (JSONException e) {/* Ignore exception */};
            try { result.setAdTag(jsonConfig.getString("ad_tag")); } catch (JSONException e) {/* Ignore exception */};
            try { result.setAdType(jsonConfig.getString("ad_type")); } catch (JSONException e) {/* Ignore exception */};
            try { result.setLogin(jsonConfig.getBoolean("login")); } catch (JSONException e) {/* Ignore exception */};
            try { result.setLoginUrl(jsonConfig.getString("login_url")); } catch (JSONException e) {/* Ignore exception */};
            try { result.setAllowUntrustedSsl(jsonApp.getBoolean("allow_untrusted_ssl_certificates")); } catch (JSONException e) {/* Ignore exception */};
            // "build.pk" is required, and unlike the application pk it stays a string.
            result.setBuildPk(json.getJSONObject("build").getString("pk").trim());
            Map modules = parseModules(json);
            result.setModules(modules);
            if (modules.size() > 0) {
                // With the LinkedHashMap from parseModules, this is the first module in the array
                // that parsed correctly and has a url not used earlier.
                result.setFirstModule((ModuleConfig) modules.values().iterator().next());
            }

        }
        finally {
            // json is still null here if reading or parsing failed, which tells closeStream that
            // there is nothing to keep.
            closeStream(context, input, json);
        }

        return result;
    }

    public abstract InputStream openStream(Context context) throws IOException;

    public abstract void closeStream(Context context, InputStream input, JSONObject jsonRepresentation) throws IOException;

    /**
     * Pull the configuration data out of the JSON and into the header structure
     * @param json
     * @return config data about the HeaderStyle for an app
     * @throws JSONException
     */
    private static HeaderStyle parseHeader(final JSONObject json) throws JSONException {

        HeaderStyle header = new HeaderStyle();
        // Each channel is stored as a string and parsed after trimming, so " 12 " is accepted but
        // "12.0" throws.
        header.setHeaderBg(Color.rgb(Integer.parseInt(json.getString("header_bg_red").trim()),
                Integer.parseInt(json.getString("header_bg_green").trim()),
                Integer.parseInt(json.getString("header_bg_blue").trim())));
        header.setHeaderTitleBg(Color.rgb(Integer.parseInt(json.getString("header_title_bg_red").trim()),
                Integer.parseInt(json.getString("header_title_bg_green").trim()),
                Integer.parseInt(json.getString("header_title_bg_blue").trim())));
        header.setSectionHeaderBg(Color.rgb(Integer.parseInt(json.getString("section_header_bg_red").trim()),
                Integer.parseInt(json.getString("section_header_bg_green").trim()),
                Integer.parseInt(json.getString("section_header_bg_blue").trim())));
        header.setRowDescColor(Color.rgb(Integer.parseInt(json.getString("row_desc_red").trim()),
                Integer.parseInt(json.getString("row_desc_green").trim()),
                Integer.parseInt(json.getString("row_desc_blue").trim())));
        final int red = Integer.parseInt(json.getString("row_title_red").trim());
        final int green = Integer.parseInt(json.getString("row_title_green").trim());
        final int blue = Integer.parseInt(json.getString("row_title_blue").trim());
        header.setRowTitleColor(Color.rgb(red, green, blue));
        // Produces a CSS color string; for example, red 255, green 0 and blue 0 give
        // "rgb(255,0,0)".
        header.setRowTitleHex("rgb("+red+","+green+","+blue+")");
        String headerImage = null;
        try { headerImage = json.getString("header_image"); } catch (JSONException e) {/* Ignore exception */};
        boolean hasHeaderImage = false;
        // An empty "header_image" counts as no image, just like a missing key.
        if (!StringUtils.isNullOrEmpty(headerImage)){
            header.setHeaderImageUrl(headerImage);
            hasHeaderImage = true;
        }
        header.setHasHeaderImage(hasHeaderImage);
        return header;
    }


    /**
     * Parse the modules out of the build configuration data and return them keyed by url
     * @param json
     * @return module configuration data keyed by url
     * @throws JSONException
     */
    private static Map parseModules(JSONObject json) throws JSONException {
        // A missing "modules" array throws and aborts the whole load, but a bad single entry does
        // not.
        final JSONArray jsonArray = json.getJSONArray("modules");
        final int numModules = jsonArray.length();
        // we use LinkedHashMap so that we can always get the first one
        Map result = new LinkedHashMap();
        for (int i = 0; i < numModules; i++) {
            // A failure in one entry is reported and that module is skipped, so the map can hold
            // fewer modules than the array.
            try {
                JSONObject module = jsonArray.getJSONObject(i);
                JSONObject fields = module.getJSONObject("fields");
                final String moduleName = getStringOrNull(fields, "name");
                final String moduleUrl = getStringOrNull(fields, "url");
                final String type = getStringOrNull(fields,"type");
                final String cssSnippet = getStringOrNull(fields,"css_snippet");
                final String jsSnippet = getStringOrNull(fields,"js_snippet");
                final String icon = getStringOrNull(fields, "icon");
                // Keeps only the last path segment; for example, "icons/set/home.png" gives
                // "home.png".
                final String[] iconUrlSplit = (icon != null ? icon.split("/") : new String[0]);
                String portalIconName = (iconUrlSplit.length > 0 ? iconUrlSplit[iconUrlSplit.length-1]: null);
                if (portalIconName != null) {
                    portalIconName = portalIconName.substring(0, portalIconName.length());
                }
                final ModuleConfig moduleConfig = new ModuleConfig();
                moduleConfig.setIconName(portalIconName);
                moduleConfig.setUrl(moduleUrl);
                moduleConfig.setName(moduleName);
                moduleConfig.setType(type);
                moduleConfig.setCssSnippet(cssSnippet);
                moduleConfig.setJsSnippet(jsSnippet);
                // A repeated url replaces the earlier module's value but keeps its original place
                // in the order, and a missing url becomes a null key.
                result.put(moduleUrl, moduleConfig);
            }
            catch(Exception e) {
                ExceptionLogger.report(e);
            }
        }
        return result;
    }

    /**
     * Returns null for a null object or a missing key; any other value is returned as its toString
     * text, so a number 5 becomes "5".
     */
    private static String getStringOrNull(final JSONObject json, final String key) {
        if (json != null) {
            try {
                Object obj = json.get(key);
                if (obj != null) {
                    return obj.toString();
                }
            } catch(JSONException e) {
                // ignore
            }
        }
        return null;
    }
}
