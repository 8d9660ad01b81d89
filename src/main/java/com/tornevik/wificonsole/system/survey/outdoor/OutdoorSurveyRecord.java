package com.tornevik.wificonsole.system.survey.outdoor;

/**
 * One parsed survey row. Only fields 3 to 11 are kept.
 */
class OutdoorSurveyRecord {

	double value3;
	double value4;
	double value5;
	double value6;
	double value7;
	double value8;
	double value9;
	double value10;
	float value11;

	/**
	 * Returns null if any of fields 3 to 11 is missing or cannot be parsed, so no partial record
	 * is ever returned.
	 */
	static OutdoorSurveyRecord parse(String[] fields) {
		OutdoorSurveyRecord result;
		try {
			result = new OutdoorSurveyRecord();
			result.value3 = Double.parseDouble(fields[3]);
			result.value4 = Double.parseDouble(fields[4]);
			result.value5 = Double.parseDouble(fields[5]);
			result.value6 = Double.parseDouble(fields[6]);
			result.value7 = Double.parseDouble(fields[7]);
			result.value8 = Double.parseDouble(fields[8]);
			result.value9 = Double.parseDouble(fields[9]);
			result.value10 = Double.parseDouble(fields[10]);
			result.value11 = Float.parseFloat(fields[11]);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	} // parse()

	/**
	 * Writes ';'-separated values, doubles with 14 decimals and the float with 3; 1.5 becomes
	 * "1.50000000000000". String.format uses the default locale, which can make the decimal
	 * separator a comma.
	 */
	String toDelimitedString() {
		return String.format("%.14f", value3) + ";"
				+ String.format("%.14f", value4) + ";"
				+ String.format("%.14f", value5) + ";"
				+ String.format("%.14f", value6) + ";"
				+ String.format("%.14f", value7) + ";"
				+ String.format("%.14f", value8) + ";"
				+ String.format("%.14f", value9) + ";"
				+ String.format("%.14f", value10) + ";"
				+ String.format("%.3f", value11);
	}

	@Override
	public String toString() {
		return String.format("%.14f", value3) + ";"
				+ String.format("%.14f", value4) + ";"
				+ String.format("%.14f", value5) + ";"
				+ String.format("%.14f", value6) + ";"
				+ String.format("%.14f", value7) + ";"
				+ String.format("%.14f", value8) + ";"
				+ String.format("%.14f", value9) + ";"
				+ String.format("%.14f", value10) + ";"
				+ String.format("%.3f", value11);
	}
}
