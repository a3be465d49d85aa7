/*
 * Forwards every message this Handler receives to the owning activity's handleMessage, on the
 * thread whose looper was current when the Handler was built.
 */
package com.cyvotia.app292885.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
	
	private BaseActivity activity;
	
	ActivityMessageHandler(BaseActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		this.activity.handleMessage(msg);
	}
}
