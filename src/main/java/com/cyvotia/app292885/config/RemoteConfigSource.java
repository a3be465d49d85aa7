/*
 * Config source that prefers a fresh copy from the server and keeps the last parsed document in
 * the app's files directory. Within the cache window it reuses that file; otherwise it downloads.
 * On a failed download or any error it falls back to the bundled asset. Callers must call
 * setDownloader and prepare before loadAppConfig, since openConfigStream uses the downloader,
 * localPath and remoteUrl.
 */
package com.cyvotia.app292885.config;

import android.content.Context;

import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.cache.ResultMessages;
import com.cyvotia.app292885.download.DownloadResult;
import com.cyvotia.app292885.download.Downloader;
import com.cyvotia.app292885.error.ErrorHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {
    private Downloader downloader;
    /**
     * The default of -1, or any value of zero or less, turns off the local cache, so every load
     * goes to the server.
     */
    private long cacheMinutes = -1;

    private String host;
    private String buildId;

    private String localPath;
    private String remoteUrl;

    public RemoteConfigSource(final String assetName, final String host, final String buildId) {
        super(assetName);
        this.host = host;
        this.buildId = buildId;
    }

    @Override
    public final void prepare(final Context context) {
        super.prepare(context);

        // The cache file uses the asset's name inside getFilesDir().
        this.localPath =
            context.getFilesDir() +
            System.getProperty("file.separator") +
            getAssetName();

        final String path = AppProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=");
        // With the default path and buildId "42", this is host +
        // "/app_manager/edit_app/mashup/get_app_config/?build=" + "42".
        this.remoteUrl = host + path + buildId;
    }

    @Override
    public final InputStream openConfigStream(final Context context) throws IOException {
        InputStream in;

        try {
            StatsComponent.getLogger().debug("Checking local file path for config: " + localPath);
            final File localFile = new File(localPath);
            // The file is fresh when its age is under cacheMinutes * 60000 ms; for example, 30
            // minutes allows 1,800,000 ms.
            if (localFile.exists() &&
                cacheMinutes > 0 &&
                ((System.currentTimeMillis() - localFile.lastModified()) < (cacheMinutes * 60 * 1000))) {
                StatsComponent.getLogger().debug("Using local file path for config: " + localPath);
                in = new FileInputStream(localFile);
            }
            else {
                StatsComponent.getLogger().debug("Checking remote file path for config: " + remoteUrl);
                final DownloadResult result = downloader.fetch(remoteUrl, null);
                // Uses the download only when, of the two bits in the mask 0x11000000, the lower
                // one is set and the upper one is clear.
                if ((result.status & 0x11000000) == 0x01000000) {
                    StatsComponent.getLogger().debug("Using remote file path for config: " + remoteUrl);
                    in = result.stream;
                }
                else {
                    StatsComponent.getLogger().warn("Live config download failed with result [" +
                        ResultMessages.getCodeName(result.status) + "], reverting to default");
                    in = super.openConfigStream(context);
                }
            }
        }
        catch (Exception e) {
            // Any error, including a null downloader or unreadable cache file, is reported and
            // replaced by the asset. An asset that fails to open escapes as IOException.
            ErrorHandler.report(e);
            in = super.openConfigStream(context);
        }

        return in;
    }

    @Override
    public final void saveConfig(final Context context, final InputStream in, final JSONObject json) throws IOException {
        // The parent closes the stream first, so the input is released before the file is written.
        super.saveConfig(context, in, json);

        // save JSON file if the config was parsed
        if (json != null) {
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(localPath);
                // getBytes uses the platform's default charset.
                out.write(json.toString().getBytes());
                out.flush();
            }
            finally {
                if (out != null) out.close();
            }
        }
    }

    public final void setDownloader(final Downloader downloader) {
        this.downloader = downloader;
    }

   public final void setCacheMinutes(final long cacheMinutes) {
        this.cacheMinutes = cacheMinutes;
    }
}
