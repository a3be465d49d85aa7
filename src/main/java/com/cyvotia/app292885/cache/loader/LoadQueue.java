package com.cyvotia.app292885.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue of load requests, worked off one at a time by a daemon QueueWorker thread.
 */
public final class LoadQueue {

	private QueueWorker worker;

	LoadTask currentTask;
	/**
	 * The worker sets active true when run begins. start() sets it false to end the old worker's
	 * loop.
	 */
	volatile boolean active = false;
	volatile boolean finished = false;

	ConcurrentLinkedQueue requests = new ConcurrentLinkedQueue();

	/**
	 * Adds a request to the queue and wakes up the worker.
	 * @param request
	 * @return whether the request was added
	 */
	public final boolean enqueue(LoadRequest request) {
		// start() must run first, because worker is null until then. The lock is needed to call
		// notifyAll on the worker.
		synchronized(this.worker) {
			boolean added = requests.add(request);
			this.worker.notifyAll();
			return added;
		}
	}


	/**
	 * Stops a running worker, if any, and starts a new QueueWorker thread
	 */
	public final void start() {
		// The old worker is told to stop and woken, but start() does not wait for it to exit
		// before starting the new one.
		if(active) {
			synchronized(worker) {
				active = false;
				// Pending requests are dropped and their callbacks are never called.
				this.requests.clear();
				cancelCurrentTask();
				worker.notifyAll();
			}
		}
		this.worker = new QueueWorker(this);
		worker.setDaemon(true);
		worker.start();
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Kill the current tasks that are running
	 */
	public final void cancelCurrentTask() {
		// Only the most recent task is tracked. cancel(true) may interrupt its running load.
		if(currentTask != null) {
			currentTask.cancel(true);
		}
	}
}
