/*
 * Builds 2000-point test arrays for WifiChart.refresh: evenly spaced frequencies, and random RSSI
 * values based on the owner's minRssi and maxRssi.
 */
package com.tornevik.wificonsole.chart;

/**
 * Returns sample data.
 * 
 */
class SampleGenerator {
	final WifiChart owner;
	
	SampleGenerator(WifiChart owner) {
		this.owner = owner;
	}
	
	private float randomSample() {
		float avg = (owner.minRssi + owner.maxRssi) / 2; 
		float rand = 0.0f;
		// Half the draws fall 100 below minRssi; of the rest, a fresh draw sends 80% within 20 of
		// the midpoint and 20% uniformly across the range.
		if (Math.random() < 0.5) {
			rand = owner.minRssi - 100;
		} else if (Math.random() < 0.8) {
			rand = (float) ((Math.random() - 0.5) * 40 + avg);
		} else {
			// uniform random value within the RSSI range
			rand = (float) (owner.minRssi + Math.random()
					* (owner.maxRssi - owner.minRssi));
		}
		return rand;
	}

	final double[] randomSamples() {
		double[] samples = new double[2000];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = randomSample();
		}
		return samples;
	}

	final double[] sweepSamples() {
		double[] samples = new double[2000];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = 2400.0F + i * (2520.0F - 2400.0F)
					/ (samples.length - 1);
		}
		return samples;
	}
}
