/*
 * Shows a failed load in the activity. It sets the error text from the message's result code and a
 * fixed heading, hides the progress indicator, shows the refresh control and switches to the error
 * view.
 */
package com.cyvotia.app292885.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.cache.ResultMessages;
import com.cyvotia.app292885.handler.ActivityMessageHandler;

public final class ErrorHandler implements ActivityMessageHandler {

	@Override
	public final void onLoaded(BaseActivity activity, Message message) {
		TextView text = (TextView) activity.findViewById(R.id.slider_text);
		TextView error = (TextView) activity.findViewById(R.id.error_text);
		// getInt yields 0 when a key is absent; ResultMessages turns the code into display text.
		int result = message.getData().getInt("result");
		int view = message.getData().getInt("view");
		String section = message.getData().getString("section");
		String errorString = ResultMessages.getMessage(activity, result);
		error.setText(errorString);
		String textString = "Aw Snap!";
		text.setText(textString);
		{
			// Views are looked up on the whole activity without null checks, so a layout lacking
			// these ids fails here.
			View refreshImg = activity.findViewById(R.id.slider_refresh);
			View progress = activity.findViewById(R.id.slider_progress);
			progress.setVisibility(View.GONE);
			refreshImg.setVisibility(View.VISIBLE);
			// The "view" and "section" values from the message are forwarded so the error view
			// knows its origin.
			SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(view), section);
		}
	}
	
}
