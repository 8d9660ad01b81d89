package com.tornevik.wificonsole.chart;

/**
 * The latest reading of the sweep device, filled by WifiScanner.updateData: when the reading was
 * taken, when it was collected, its RSSI (dBm) and frequency (kHz), and the seconds between the
 * two times.
 */
public class SpectrumData {
	public int timeHour, timeMinute, timeSecond, timeMillis;
	public int collectingHour, collectingMinute, collectingSecond, collectingMillis;
	public double rssi;
	public double frequency;
	public double timeDifference;
}
