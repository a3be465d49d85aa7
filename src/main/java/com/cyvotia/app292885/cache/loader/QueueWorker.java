package com.cyvotia.app292885.cache.loader;

import com.cyvotia.app292885.error.ErrorHandler;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Actual implementation of the thread.  The thread is started as a daemon, so it
 * won't get in the way of application shutdown.
 */
final class QueueWorker extends Thread {
	
	private LoadQueue queue;

	public QueueWorker(LoadQueue queue) {
		super("CacheableLoadDataTaskQueue");
		this.queue = queue;
	}

	@Override
	public final void run() {
		// The worker sets these itself, so isFinished turns true only after this loop has exited.
		queue.active = true;
		queue.finished = false;
		
		while(queue.active) {

			// run through the queue
			while(!queue.requests.isEmpty()) {

				// pop task from queue
				LoadRequest task = (LoadRequest) queue.requests.poll();

				// run task
				queue.currentTask = new LoadTask();
				// Blocking on get() below means requests run strictly one at a time in queue
				// order.
				queue.currentTask.execute(task);
				try {
					// since we are inside the queue worker thread, we can actually wait this out
					queue.currentTask.get();
				}
				catch (InterruptedException e) {
				}
				catch (CancellationException e) {}
				catch (ExecutionException e) {
					ErrorHandler.report(e);
				}
				catch (Exception e) {
					ErrorHandler.report(e);
				}
			}
			// no more work, wait until someone else pushes on the stack
			if(queue.active) {
				// Waits on this worker, the object that LoadQueue.enqueue and start notify. Active
				// and the queue are checked again under the lock so that a stop or a request made
				// just before is not slept through.
				synchronized (this) {
					if(queue.active && queue.requests.isEmpty()) {
						try {
							this.wait();
						}
						catch (InterruptedException e) {
							// ignore; the while(active) checks again
						}
					}
				}
			}
		}

		queue.finished = true;
	}
}
