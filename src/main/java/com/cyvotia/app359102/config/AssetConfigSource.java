/*
 * Opens a named file from the application's assets as the configuration source for ConfigLoader.
 * closeStream only closes the stream and ignores the parsed JSON.
 */
package com.cyvotia.app359102.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader {

    private String assetName;
    
    /**
     * The name is used both to open the asset and, in subclasses, to name a local file.
     */
    public AssetConfigSource(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getAssets().open(getAssetName());
    }
    
    /**
     * Skips the close when openStream failed and left the stream null.
     */
    @Override
    public void closeStream(Context context, InputStream input, JSONObject jsonRepresentation) throws IOException {
        if (input != null) {
            input.close();
        }
    }

	/******** Getters ********/
    
	protected final String getAssetName() {
		return assetName;
	}

}
