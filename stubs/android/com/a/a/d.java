// Stand-in for the analytics service that FlurryComponent calls as com.a.a.d (session start, session
// end, error): sends nothing, and records each call in events, in order, for a test to read.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d {
	/**
	 * One entry a call: {"start", key}, {"end"} or {"error", message, trace, errorClass}.
	 */
	public static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

	private d() {
	}

	/** Reports an error: its message, its (cut) stack trace and its class's simple name. */
	public static void a(String message, String trace, String errorClass) {
		events.add(new String[] { "error", message, trace, errorClass });
	}

	/** Starts a session under the given key. */
	public static void a(Context context, String key) {
		events.add(new String[] { "start", key });
	}

	/** Ends the session. */
	public static void a(Context context) {
		events.add(new String[] { "end" });
	}
}
