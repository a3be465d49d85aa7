/*
 * Loads a statement configuration from an Android asset and passes its statements to runScripts.
 * Subclasses supply the query, update and insert operations that runScripts calls.
 */
package com.cyvotia.app292885.statement;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.error.WrappedException;

public abstract class AssetScriptRunner extends ScriptRunner {

	private String	assetPath;

	/**
	 * @param assetPath
	 *            path of the script configuration within the assets
	 */
	public AssetScriptRunner(String assetPath) {
		this.assetPath = assetPath;
	}

	/**
	 * Returns the count from runScripts, or -1 if no configuration was loaded. Any failure while
	 * opening or parsing the asset is rethrown wrapped in WrappedException.
	 */
	public final int runAssetScript(final Context context) throws WrappedException {
		// init
		int result = -1;
		ScriptConfig config = null;

		InputStream stream = null;

		try {
			stream = context.getAssets().open(assetPath);
			config = ScriptConfig.load(stream);
		} catch (Exception e) {
			throw new WrappedException(e);
		} finally {
			// The stream is closed before any script runs, and a failing close is only reported.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					ErrorHandler.report(e);
				}
			}
		}

		if (config != null) {
			result = this.runScripts(config.getStatements());
		}
		return result;
	}

}
