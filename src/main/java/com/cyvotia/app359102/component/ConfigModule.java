package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.config.AppConfig;
import com.cyvotia.app359102.config.AppProperties;
import com.cyvotia.app359102.config.AssetConfigSource;
import com.cyvotia.app359102.config.RemoteConfigSource;
import com.cyvotia.app359102.network.FallbackDownloader;
import com.cyvotia.app359102.network.HttpClientDownloader;
import com.cyvotia.app359102.network.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

/**
 * The Class ConfigModule.
 */
public final class ConfigModule extends ModuleBase {

    /** The config. */
    private AppConfig config;

    /** The settings. */
    private AppProperties settings;

    /** The remote config downloader. */
    private FallbackDownloader downloader;

    /**
     * Initialize.
     *
     * @param context the context
     * @return true, if successful
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws JSONException the jSON exception
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context context) throws IOException, JSONException {

        // Loading is skipped only when both config and settings are already present; release
        // clears both so the next start reloads them.
        if (config == null || settings == null) {
            // settings is the shared AppProperties instance that other modules also read.
            settings = AppProperties.getInstance();
            settings.load(context);

            AssetConfigSource assetConfig = new AssetConfigSource("config.json");
            // The bundled asset config is loaded first, so its host and build key are available
            // for the remote request.
            config = assetConfig.loadConfig(context);

            if (settings.getBoolean("config.live.enabled")) {
                String host = config.getHost();
                String buildPk = config.getBuildPk();
                RemoteConfigSource remoteConfig = new RemoteConfigSource("config.json", host, buildPk);
                remoteConfig.init(context);
                downloader = new FallbackDownloader(new HttpClientDownloader(context), new UrlDownloader(context));
                downloader.init(context);
                remoteConfig.setDownloader(downloader);
                // The cache lifetime defaults to -1 when the setting is absent.
                remoteConfig.setCacheMinutes(settings.getLong("config.max.life", -1L));
                // When the remote source is enabled, its result replaces the asset config.
                config = remoteConfig.loadConfig(context);
            }
        }

        return true;
    }

    /**
     * Release.
     *
     * @param app the app
     * @see com.cyvotia.app359102.component.ModuleBase#release(android.content.Context)
     */
    @Override
    protected final void release(final Context app) {
        settings = null;
        config = null;

        // The downloader exists only when remote config was enabled.
        if (downloader != null) {
            downloader.release(app);
        }
    }

    /**
     * Gets the config.
     *
     * @return the config
     */
    public final AppConfig getConfig() {
        return config;
    }

    /**
     * Gets the settings.
     *
     * @return the settings
     */
    public final AppProperties getSettings() {
        return settings;
    }
}
