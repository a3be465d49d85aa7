/*
 * Receives the message that reported a load, together with the activity it arrived on.
 */
package com.cyvotia.app292885.handler;

import android.os.Message;

import com.cyvotia.app292885.activity.BaseActivity;

public interface ActivityMessageHandler {
	void onLoaded(BaseActivity activity, Message msg);
}
