/*
 * A single-method callback that receives one text message at a time.
 */
package com.cyvotia.app292885.callback;

public interface StringCallback {
	void onMessage(String message);
}
