package com.tornevik.wificonsole.chart;

import java.util.HashMap;
import java.util.Map;

/**
 * A frequency by RSSI grid that counts how often samples fall in each cell. utilizationAt gives a
 * cell's count relative to the busiest cell, from 0 (never hit) to 1.
 */
public class SignalSurface {
	private float minFreq, maxFreq;
	private float minRssi, maxRssi;
	private int freqTicks = 1, rssiTicks = 1;
	private int[][] counts;
	private int maxCount;

	public void setMinFreq(float minFreq) {
		this.minFreq = minFreq;
		counts = null;
	}

	public void setMaxFreq(float maxFreq) {
		this.maxFreq = maxFreq;
		counts = null;
	}

	public void setMinRssi(float minRssi) {
		this.minRssi = minRssi;
		counts = null;
	}

	public void setMaxRssi(float maxRssi) {
		this.maxRssi = maxRssi;
		counts = null;
	}

	public void setFreqTicks(int freqTicks) {
		this.freqTicks = Math.max(1, freqTicks);
		counts = null;
	}

	public void setRssiTicks(int rssiTicks) {
		this.rssiTicks = Math.max(1, rssiTicks);
		counts = null;
	}

	private float freqStep() {
		return (maxFreq - minFreq) / freqTicks;
	}

	private float rssiStep() {
		return (maxRssi - minRssi) / rssiTicks;
	}

	private int[][] grid() {
		if (counts == null) {
			counts = new int[freqTicks + 1][rssiTicks + 1];
			maxCount = 0;
		}
		return counts;
	}

	/**
	 * The grid line after f, or null after the last one.
	 */
	public Float nextFreq(Float f) {
		int i = Math.round((f - minFreq) / freqStep()) + 1;
		return i > freqTicks ? null : Float.valueOf(minFreq + i * freqStep());
	}

	/**
	 * The grid line after r, or null after the last one.
	 */
	public Float nextRssi(Float r) {
		int i = Math.round((r - minRssi) / rssiStep()) + 1;
		return i > rssiTicks ? null : Float.valueOf(minRssi + i * rssiStep());
	}

	public float utilizationAt(float f, float r) {
		int fi = Math.round((f - minFreq) / freqStep());
		int ri = Math.round((r - minRssi) / rssiStep());
		int[][] grid = grid();
		if (maxCount == 0 || fi < 0 || fi > freqTicks || ri < 0 || ri > rssiTicks) {
			return 0;
		}
		return (float) grid[fi][ri] / maxCount;
	}

	/**
	 * Adds one sweep, frequency (MHz) to RSSI (dBm). The frequency grid starts at the sweep's first
	 * whole MHz, where the chart's walk starts, and reaches its last sample: when it doesn't, it moves
	 * there at the same step and the counts start afresh. Samples outside the RSSI range are ignored.
	 */
	public void update(HashMap<Float, Float> samples) {
		float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
		for (Float f : samples.keySet()) {
			if (f != null) {
				low = Math.min(low, f);
				high = Math.max(high, f);
			}
		}
		if (low <= high && ((int) low != minFreq || high > maxFreq)) {
			float step = freqStep();
			minFreq = (int) low;
			freqTicks = Math.max(1, (int) Math.ceil((high - minFreq) / step));
			maxFreq = minFreq + freqTicks * step;
			counts = null;
		}
		int[][] grid = grid();
		for (Map.Entry<Float, Float> e : samples.entrySet()) {
			if (e.getKey() == null || e.getValue() == null) {
				continue;
			}
			int fi = Math.round((e.getKey() - minFreq) / freqStep());
			int ri = Math.round((e.getValue() - minRssi) / rssiStep());
			if (fi >= 0 && fi <= freqTicks && ri >= 0 && ri <= rssiTicks) {
				grid[fi][ri]++;
				maxCount = Math.max(maxCount, grid[fi][ri]);
			}
		}
	}
}
