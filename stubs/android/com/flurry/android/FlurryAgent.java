// Stand-in for the analytics service's agent that FlurryComponent calls (session start, session end,
// error): sends nothing, and records each call in events, in order, for a test to read.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlurryAgent {
	/**
	 * One entry a call: {"start", key}, {"end"} or {"error", errorId, message, errorClass}.
	 */
	public static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

	private FlurryAgent() {
	}

	/** Reports an error: its id, its message and its class's name. */
	public static void onError(String errorId, String message, String errorClass) {
		events.add(new String[] { "error", errorId, message, errorClass });
	}

	/** Starts a session under the given key. */
	public static void onStartSession(Context context, String key) {
		events.add(new String[] { "start", key });
	}

	/** Ends the session. */
	public static void onEndSession(Context context) {
		events.add(new String[] { "end" });
	}
}
