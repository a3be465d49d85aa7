/*
 * A lifecycle callback for an operation: start, completion or error, each with a status code, plus
 * text messages.
 */
package com.cyvotia.app292885.callback;

public interface ResultCallback extends StringCallback {
	void onStart(Object item, Integer statusCode);
	void onComplete(Object item, Integer statusCode);
	void onError(Exception ex, Integer statusCode);
}
