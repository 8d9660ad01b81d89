package com.tornevik.wificonsole.chart;

/**
 * Holds chart flags, ranges, per-channel arrays and sweep sample buffers.
 * 
 */
public class ChartState {
	public boolean enabled;
	public boolean visible;

	public short sampleCount;

	public double xMin, xMax;
	public double yMin, yMax;

	/**
	 * The per-channel arrays hold 64 entries. The sweep buffers hold 2000 entries, the same length
	 * SampleGenerator produces.
	 */
	public double[] xValues = new double[64];
	public double[] yValues = new double[64];
	public short[] channelIds = new short[64];
	public short[] apCounts = new short[64];
	public short[] levels = new short[64];
	public short[] widths = new short[64];

	public double[] sweepFreqs = new double[2000];
	public double[] sweepRssi = new double[2000];
	public double[] sweepNoise = new double[2000];

	/**
	 * Set by WifiScanner.readSweep: dataUpdated when a new sweep arrived, sweepRunning while the
	 * device sweeps. The capture buffers hold the 59 readings of the last sweep: RSSI (dBm), the
	 * time each was taken and the frequency (kHz).
	 */
	public boolean dataUpdated;
	public boolean sweepRunning;
	public double[] rssiValues = new double[59];
	public int[] hourValues = new int[59];
	public int[] minuteValues = new int[59];
	public int[] secondValues = new int[59];
	public int[] millisValues = new int[59];
	public double[] frequencyValues = new double[59];
}
