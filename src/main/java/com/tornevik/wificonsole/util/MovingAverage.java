/*
 * Mean of the last size values, kept as a running sum so each add and average takes constant time.
 */
package com.tornevik.wificonsole.util;

import java.util.ArrayDeque;
import java.util.Queue;

public class MovingAverage {
	private final Queue window = new ArrayDeque();
	private final int size;
	private double sum = 0;
	
	public MovingAverage(int size) {
		this.size = size;
	}
	public double average() {
		return window.isEmpty() ? 0 : sum/ (double) window.size();
	}
	public void add(double num) {
		sum += num;
		window.add(num);
		if (window.size() > size) {
			// With size 2, adding 1, 2, 3 drops 1, leaving sum 5 and average 2.5.
			sum -= (Double) window.remove();
		}
	}
}
