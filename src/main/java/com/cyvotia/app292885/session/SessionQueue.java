/*
 * A FIFO of sessions backed by a concurrent queue. Enqueue, dequeue and load are synchronized, and
 * dequeue returns null when the queue is empty. loadFromDisk adds each session_ file in the app's
 * files directory, reporting and skipping any file that fails to load.
 */
package com.cyvotia.app292885.session;

import android.content.Context;

import com.cyvotia.app292885.error.ErrorHandler;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue
{
	private Queue queue = new ConcurrentLinkedQueue();
	
	public final synchronized void enqueue(Session session)
	{
		queue.add(session);
	}
	
	public final synchronized Session dequeue()
	{
		return (Session)queue.poll();
	}
	
	public final synchronized void loadFromDisk(Context context)
	{
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
		if(files != null)
		{
			for(File file : files)
			{
				try
				{
					Session session = new Session(file.getName());
					session.load(context);
					queue.add(session);
				}
				catch(Exception e)
				{
					ErrorHandler.report(e);
				}
			}
		}
	}
	
	public final boolean isEmpty()
	{
		return queue.isEmpty();
	}
}
