/*
 * Opens the clicked URL through IntentUtil, and shows an error dialog with the link error message
 * when that call reports failure.
 */
package com.cyvotia.app292885.activity;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.Dialogs;
import com.cyvotia.app292885.links.IntentUtil;
import com.cyvotia.app292885.links.UrlHandler;

final class UrlLinkListener implements UrlHandler {
	
	private WebViewActivity activity;

	UrlLinkListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	public final void handle(String url) {
		boolean result = IntentUtil.openUrl(this.activity, url);
		
		if (!result)
		{
			Dialogs.showError(this.activity, this.activity.getString(R.string.url_link_error_message));
		}
	}

}
