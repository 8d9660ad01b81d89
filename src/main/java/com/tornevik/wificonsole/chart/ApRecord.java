package com.tornevik.wificonsole.chart;

import java.io.Serializable;

/**
 * Holds information about an access point SSID.
 * 
 */
public class ApRecord implements Serializable {
	/**
	 * Public fields with no checks; any value can be stored and serialized.
	 */
	public byte flagA;
	public byte flagB;
	public byte flagC;
	public int channel;
	public int signalLevel;
	public int frequency;
	public short width;
}
