/*
 * Reports a missing network connection. It puts a fixed message in both text views, swaps the
 * progress indicator for the refresh control and switches to the error view for the given section.
 */
package com.cyvotia.app292885.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.handler.ActivityMessageHandler;

public final class NoConnectionHandler implements ActivityMessageHandler {

	public NoConnectionHandler() {
		
	}
	
	@Override
	public final void onLoaded(BaseActivity activity, Message message) {
		TextView text = (TextView) activity.findViewById(R.id.slider_text);
		TextView error = (TextView) activity.findViewById(R.id.error_text);
		// getInt gives 0 when "view" is absent. "section" names the section passed on to
		// showView.
		int view = message.getData().getInt("view");
		String section = message.getData().getString("section");
		String errorString = "No Internet Connection";
		error.setText(errorString);
		text.setText(errorString);
		{
			// These lookups are on the whole activity and unchecked, so the layout must contain
			// both ids.
			View refreshImg = activity.findViewById(R.id.slider_refresh);
			View progress = activity.findViewById(R.id.slider_progress);
			progress.setVisibility(View.GONE);
			refreshImg.setVisibility(View.VISIBLE);
			SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(view), section);
		}
	}
	
}
