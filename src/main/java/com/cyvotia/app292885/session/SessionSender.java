/*
 * A single-method contract for delivering a session, reporting success as a boolean.
 */
package com.cyvotia.app292885.session;

public interface SessionSender
{
	public boolean send();
}
