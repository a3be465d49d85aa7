/*
 * Config source that reads a named asset packaged with the app and keeps nothing afterwards.
 * saveConfig only closes the stream it is handed.
 */
package com.cyvotia.app292885.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader {
    private String assetName;

    public AssetConfigSource(final String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openConfigStream(final Context context) throws IOException {
        return context.getAssets().open(assetName);
    }

    @Override
    public void saveConfig(final Context context, final InputStream in, final JSONObject json) throws IOException {
        // loadAppConfig may pass a null stream when opening failed.
        if (in != null) {
            in.close();
        }
    }

    protected final String getAssetName() { return assetName; }
}
