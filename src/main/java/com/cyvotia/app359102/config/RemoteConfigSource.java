/*
 * Supplies configuration JSON from a cached local file, a remote download, or the bundled asset,
 * in that order of preference. init builds the cache path and the remote URL, and setDownloader
 * and setCacheMinutes must be called before loading. openStream picks the source. closeStream
 * writes the parsed JSON to the cache file, but only when the stream came from the download.
 */
package com.cyvotia.app359102.config;

import android.content.Context;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.network.DownloadResult;
import com.cyvotia.app359102.network.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Attempts to load the build configuration from a remote URL but defaults to the asset version included
 * with the build if necessary.
 */
public final class RemoteConfigSource extends AssetConfigSource {

    private String localFilePath;
    private Downloader downloader;
    /**
     * The default of -1, or any value of zero or less, turns the local cache off, so every load
     * tries the network first.
     */
    private long cacheMinutes = -1;
    private String remoteConfigUrl;
    private String hostUrl;
    private String buildId;
    /**
     * Remembers the downloaded stream so that closeStream can tell a remote load from a cache or
     * asset load by identity.
     */
    private InputStream downloaded;

    public RemoteConfigSource(String assetName, String hostUrl, String buildId) {
        super(assetName);
        this.hostUrl = hostUrl;
        this.buildId = buildId;
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // The cache file is named after the asset and lives in the app's private files directory.
        this.localFilePath = context.getFilesDir() + System.getProperty("file.separator") + this.getAssetName();
        // The path part can be overridden with "config.url.root" in app.conf; the build id is
        // appended right after it.
        remoteConfigUrl = hostUrl + AppProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException {
        InputStream result = null;
        try {
            LoggerModule.getLogger().info("Checking local file path for config: " + localFilePath);
            final File localFile = new File(localFilePath);
            // Example: with cacheMinutes 30, a file modified 10 minutes ago is 600000 ms old,
            // which is below 1800000, so the cached file is used.
            if (localFile.exists() && cacheMinutes > 0 && (System.currentTimeMillis() - localFile.lastModified() < cacheMinutes*60*1000) ) {
                LoggerModule.getLogger().info("Using local file path for config: " + localFilePath);
                result = new FileInputStream(localFile);
            }
            else {
                LoggerModule.getLogger().info("Checking remote file path for config: " + remoteConfigUrl);
                // If no downloader was set, the exception from this call is caught below and the
                // asset is used instead.
                DownloadResult download = downloader.open(remoteConfigUrl, null);
                // accept only a status with the SUCCESS flag set and the FAIL flag clear
                if ((download.status & 0x11000000) == ResultCodes.SUCCESS ) {
                    LoggerModule.getLogger().info("Using remote file path for config: " + remoteConfigUrl);
                    result = downloaded = download.stream;
                }
                else {
                    LoggerModule.getLogger().warn("Live config download failed with result [" + ResultCodes.getResultName(download.status) + "], reverting to default");
                    // A failed download falls back to the asset, so closeStream will not update
                    // the cache.
                    result = super.openStream(context);
                }
            }
        }
        catch (Exception e) {
            // Any exception here, including a missing cache file or a network error, is reported
            // and the bundled asset is used.
            ExceptionLogger.report(e);
            result = super.openStream(context);
        }
        return result;
    }

    @Override
    public final void closeStream(Context context, InputStream input, JSONObject jsonRepresentation) throws IOException{
        super.closeStream(context, input, jsonRepresentation);
        // Writes only when parsing succeeded and the input was the downloaded stream, so asset and
        // cache loads never overwrite the file.
        if (jsonRepresentation != null && input == downloaded) {
            //write to file
            FileOutputStream fos = null;
            try {
                // Overwrites the file, which also resets its modification time and starts a new
                // cache period; the JSON is written again from the parsed form, not as the
                // downloaded bytes.
                fos = new FileOutputStream(localFilePath);
                fos.write(jsonRepresentation.toString().getBytes());
                fos.flush();
            }
            finally {
                if (fos != null) {
                  fos.close();
                }
            }
        }

    }

    public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Measured in minutes against the file's modification time; set a value above zero to allow
     * reuse of the cache file.
     */
    public final void setCacheMinutes(long cacheMinutes) {
        this.cacheMinutes = cacheMinutes;
    }
}
