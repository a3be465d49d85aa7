/*
 * Stops the progress indicator, shows the refresh control and displays the message's "text" value
 * through Dialogs.showError.
 */
package com.cyvotia.app292885.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.handler.ActivityMessageHandler;
import com.cyvotia.app292885.util.Dialogs;

public final class ShowTextHandler implements ActivityMessageHandler {

	@Override
	public final void onLoaded(BaseActivity activity, Message msg) {
		View refreshImg = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);
		progress.setVisibility(View.GONE);
		refreshImg.setVisibility(View.VISIBLE);
		// Null if the message carries no "text" key; that value is passed straight to the dialog.
		String message = msg.getData().getString("text");
		Dialogs.showError(activity, message);
	}

}
