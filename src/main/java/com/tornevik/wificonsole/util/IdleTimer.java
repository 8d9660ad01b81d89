package com.tornevik.wificonsole.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Polls shouldTick on the UI thread until it returns true or the timeout runs out, then calls
 * onTimeout once. isExpired tells whether the timeout was the cause. Runs on the main looper,
 * so onTimeout may touch views.
 */
public abstract class IdleTimer {
	private static final long DEFAULT_POLL_INTERVAL = 500L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			check();
		}
	};
	private long timeout;
	private long pollInterval = DEFAULT_POLL_INTERVAL;
	private long startTime;
	private long elapsedTime;
	private boolean expired;

	/**
	 * Called once, when shouldTick returns true or the timeout runs out.
	 */
	public abstract void onTimeout();

	/**
	 * True when the awaited condition holds and onTimeout should run now.
	 */
	public abstract boolean shouldTick();

	/**
	 * Longest wait in milliseconds. 0 or less waits without limit.
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Starts polling every pollInterval milliseconds.
	 */
	public void start2(long pollInterval) {
		this.pollInterval = pollInterval;
		restart();
	}

	/**
	 * Starts again from now with the current poll interval (500 ms unless start2 set another).
	 */
	public void restart() {
		handler.removeCallbacks(poll);
		startTime = System.currentTimeMillis();
		elapsedTime = 0;
		expired = false;
		handler.postDelayed(poll, pollInterval);
	}

	public boolean isExpired() {
		return expired;
	}

	/**
	 * Milliseconds from the start to the last check.
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}

	private void check() {
		elapsedTime = System.currentTimeMillis() - startTime;
		if (shouldTick()) {
			onTimeout();
		} else if (timeout > 0 && elapsedTime >= timeout) {
			expired = true;
			onTimeout();
		} else {
			handler.postDelayed(poll, pollInterval);
		}
	}
}
