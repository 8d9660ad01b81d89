/*
 * Value holder for one outdoor survey entry: a position, a center point, southwest and northeast
 * corner coordinates, and a scale. parse reads these from positions 3 to 11 of an already split
 * record, and toDelimitedString writes them as nine ';'-separated values in the same order.
 * Because the written form holds no leading fields, a line that parse reads back must carry three
 * fields in front of these values.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import java.util.Locale;

class OutdoorSurveyRecord {

	double latitude;
	double longitude;
	double centerLatitude;
	double centerLongitude;
	double southwestLatitude;
	double southwestLongitude;
	double northeastLatitude;
	double northeastLongitude;
	float scale;

	/**
	 * Fields 0 to 2 are ignored. A short array, for example one of length 11, or a value that is
	 * not a number prints a stack trace and returns null instead of throwing.
	 */
	static OutdoorSurveyRecord parse(String[] fields) {
		OutdoorSurveyRecord result;
		try {
			result = new OutdoorSurveyRecord();
			result.latitude = Double.parseDouble(fields[3]);
			result.longitude = Double.parseDouble(fields[4]);
			result.centerLatitude = Double.parseDouble(fields[5]);
			result.centerLongitude = Double.parseDouble(fields[6]);
			result.southwestLatitude = Double.parseDouble(fields[7]);
			result.southwestLongitude = Double.parseDouble(fields[8]);
			result.northeastLatitude = Double.parseDouble(fields[9]);
			result.northeastLongitude = Double.parseDouble(fields[10]);
			result.scale = Float.parseFloat(fields[11]);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	} // parse()

	/**
	 * Writes ';'-separated values, doubles with 14 decimals and the float with 3; 1.5 becomes
	 * "1.50000000000000". Formatting uses Locale.ROOT, so the decimal separator is always a
	 * period.
	 */
	String toDelimitedString() {
		return String.format(Locale.ROOT, "%.14f", latitude) + ";"
				+ String.format(Locale.ROOT, "%.14f", longitude) + ";"
				+ String.format(Locale.ROOT, "%.14f", centerLatitude) + ";"
				+ String.format(Locale.ROOT, "%.14f", centerLongitude) + ";"
				+ String.format(Locale.ROOT, "%.14f", southwestLatitude) + ";"
				+ String.format(Locale.ROOT, "%.14f", southwestLongitude) + ";"
				+ String.format(Locale.ROOT, "%.14f", northeastLatitude) + ";"
				+ String.format(Locale.ROOT, "%.14f", northeastLongitude) + ";"
				+ String.format(Locale.ROOT, "%.3f", scale);
	}

	/**
	 * Uses the default locale, so where the decimal separator is a comma 1.5 prints as
	 * "1,50000000000000", which Double.parseDouble rejects; use toDelimitedString for data that
	 * parse must read back.
	 */
	@Override
	public String toString() {
		return String.format("%.14f", latitude) + ";"
				+ String.format("%.14f", longitude) + ";"
				+ String.format("%.14f", centerLatitude) + ";"
				+ String.format("%.14f", centerLongitude) + ";"
				+ String.format("%.14f", southwestLatitude) + ";"
				+ String.format("%.14f", southwestLongitude) + ";"
				+ String.format("%.14f", northeastLatitude) + ";"
				+ String.format("%.14f", northeastLongitude) + ";"
				+ String.format("%.3f", scale);
	}
}
