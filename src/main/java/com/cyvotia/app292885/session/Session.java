/*
 * A session record that its parent class persists to internal storage as a string map, holding
 * start and end times in milliseconds, with -1 meaning unset.
 */
package com.cyvotia.app292885.session;

import com.cyvotia.app292885.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable
{
	private long startTimeMS = -1;
	private long endTimeMS = -1;
	
	private final Map attributes = new HashMap();
	
	public Session()
	{
		// New sessions are named session_ plus the current time in ms, the prefix that
		// SessionFileFilter matches when reloading.
		super("session_" + System.currentTimeMillis());
	}
	
	public Session(String filename)
	{
		super(filename);
	}
	
	public final long getStartTime()
	{
		return startTimeMS;
	}
	
	public final void markStarted()
	{
		startTimeMS = System.currentTimeMillis();
	}

	@Override
	public final Map toMap()
	{
		attributes.put("startTimeMS", String.valueOf(startTimeMS));
		attributes.put("endTimeMS", String.valueOf(endTimeMS));
		
		return attributes;
	}

	@Override
	public final void fromMap(Map map)
	{
		// A missing key leaves the time at -1.
		startTimeMS = map.get("startTimeMS") == null ? -1 : Long.parseLong((String)map.get("startTimeMS"));
		endTimeMS = map.get("endTimeMS") == null ? -1 : Long.parseLong((String)map.get("endTimeMS"));

	}
}
