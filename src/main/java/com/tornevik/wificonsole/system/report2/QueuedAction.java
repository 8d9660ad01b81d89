package com.tornevik.wificonsole.system.report2;

import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedList;

public class QueuedAction {

	/**
	 * Queues are shared across instances by name; instances built with the same name join one
	 * list.
	 */
	private static HashMap queues = new HashMap();
	/**
	 * Created when the class loads, so it posts to the Looper of that thread.
	 */
	static Handler handler = new Handler();
	Runnable pending;
	LinkedList queue;

	public QueuedAction() {
		this("default");
	}

	public QueuedAction(String queueName) {
		queue = (LinkedList) queues.get(queueName);
		if (queue == null) {
			queue = new LinkedList();
			queues.put(queueName, queue);
		}
	}

	public void schedule() {
		// Add this instance to the queue
		queue.add(this);
		// Now schedule the trigger action
		pending = new StepQueueRunner(this);
		// The runner is posted to run about 100 ms after scheduling.
		handler.postDelayed(pending, 100);
	}

	public void cancel() {
		// Simply remove from the queue
		queue.remove(this);
	}

	/**
	 * Subclasses call cancel() to take themselves out of the queue.
	 */
	public boolean perform() {
		// Overridden by subclasses to do their work
		cancel();
		return true;
	}
}
