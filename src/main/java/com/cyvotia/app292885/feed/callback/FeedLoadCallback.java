/*
 * Turns feed load events into Handler messages for the owning activity. Status text goes out under
 * code 10099, errors under errorWhat, and completion under a code picked from the load result,
 * along with the URL, section and view ids. cancel stops status text and completion messages from
 * being sent, while onError still posts its errorWhat message.
 */
package com.cyvotia.app292885.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.cache.ResultMessages;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.callback.ResultCallback;

public final class FeedLoadCallback implements ResultCallback  {
	private BaseActivity activity;
	private String url;
	private int view;
	private int successWhat; 
	private int errorWhat; 
	private boolean showErrors;
	private int sectionView;
	private boolean cancelled = false;
	private String section;
	
	public final void cancel() {
		cancelled = true;
	}
	
	public final void onStart(Object resource, Integer loadResult) {}
	
	public final void onMessage(String msg) {
		if (!cancelled) {
			Bundle b = new Bundle();
			b.putString("text", msg);
			Message m = new Message();
			m.setData(b);
			m.what = 10099;
			activity.getHandler().sendMessage(m);
		}
	}
	
	public final void onError(Exception e, Integer loadResult) {
		onMessage("Error");
		ErrorHandler.report(e);
		Message m = new Message();
		m.what = errorWhat;
		Bundle b = new Bundle();
		b.putString("text", ResultMessages.getMessage(activity, loadResult));
		b.putInt("result", loadResult);
		m.setData(b);
		activity.getHandler().sendMessage(m);
	}

	public final void onComplete(Object resource, Integer loadResult) {
		Feed feed = (Feed)resource;
		if (!cancelled) {
		
			// 10006 is the default completion code. The exact result 268439824 selects 10008
			// instead, and any result passing the mask test below replaces both with successWhat.
			int targetWhat = 10006;
			
			if (loadResult == 268439824)
				targetWhat = 10008;
			
			// the masked result code tells whether the load succeeded
			if ((loadResult & 0x11000000) == 16777216)  {
				targetWhat = successWhat;
			} else {
				StatsComponent.getLogger().warn("Feed load failed with error ["+ResultMessages.getCodeName(loadResult)+"]");
				if (showErrors)
					SystemManager.getInstance().getNavigation().showErrorDialog();
			}
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putString("section", section);
			b.putInt("view", view);
			b.putInt("section_view", sectionView);
			b.putInt("result", loadResult);
			Message msg = new Message();
			msg.setData(b);
			msg.what = targetWhat;
			activity.getHandler().sendMessage(msg);
			
			// On success a second message carries the section name, or the feed title when the
			// section is blank, as status text under 10099.
			if ((loadResult & 0x11000000) == 16777216)  {
				Bundle b2 = new Bundle();
				String text = "";
				if (!Strings.isBlank(section))
					text = section;
				else
					text = feed.getTitle();
				b2.putString("text", text);
				Message m2 = new Message();
				m2.setData(b2);
				m2.what = 10099;
				activity.getHandler().sendMessage(m2);
			}

		}
	}
	
	public FeedLoadCallback(BaseActivity activity, String url, String section, int view, int successWhat, int errorWhat, boolean showErrors) {
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.view = view;
		// The section view id is always R.id.slider and is not a constructor argument.
		this.sectionView = R.id.slider;
		this.successWhat = successWhat;
		this.errorWhat = errorWhat;
		this.showErrors = showErrors;
	}
}
