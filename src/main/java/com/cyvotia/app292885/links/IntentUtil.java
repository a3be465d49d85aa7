/*
 * Opens a URL in whichever installed app handles ACTION_VIEW for it, first checking that such an
 * app exists so that startActivity is never given an intent that nothing can resolve.
 */
package com.cyvotia.app292885.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtil {
	
	public static boolean openUrl(Context context, String url) {
		Intent intent = buildViewIntent(context, url);
		if (intent != null) {
			context.startActivity(intent);
			return true;
		}
		else { return false; }
	}

	// Returns null when no activity can handle the URL
	public static Intent buildViewIntent(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			return intent;
		}
		else { return null; }
	}
}
