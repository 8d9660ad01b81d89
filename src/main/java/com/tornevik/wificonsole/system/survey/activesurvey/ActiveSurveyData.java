/*
 * Holds one active-survey result, an array of doubles plus an integer type code, and converts it
 * to and from text. serialize joins the values with ";" and appends "type=" and the code: {1.5,
 * 2.0} with type 2 becomes "1.5;2.0type=2". fromString reverses this by splitting on "type=" first
 * and then on ";". Codes 1 and 2 are named "iPerf" and "ping", and every other code is named
 * "ftp". copy and clone make shallow copies that share the same array.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

import java.util.Arrays;

public class ActiveSurveyData implements Cloneable{
	/**
	 * hasData walks this array without a null check, so it must be non-null before that call.
	 */
	private double[]  data;
	private int type = 0;

	public  ActiveSurveyData(double[] values) {
		this(values, 0);
	}

	public ActiveSurveyData(double[] values, int aType) {
		data = values;
		type = aType;
	}

	/**
	 * Returns null for null or empty input, or when any value fails to parse. For example, "1.5;x"
	 * gives null. If "type=" is missing or its number fails to parse, aType stays -1 and the type
	 * defaults to 0.
	 */
	public static ActiveSurveyData fromString(String mString) {
		if(mString == null || mString.isEmpty()) return null;

		String[] typeValStr = mString.split("type=");
		// The values are the part before "type=", which serialize appends to the last value.
		String[] valStrArray = typeValStr[0].split(";");
		int dataLen = valStrArray.length;
		int aType = -1;

		// If "type=" occurs twice, the split has more than two parts, so the type is ignored and
		// defaults to 0.
		if(typeValStr.length == 2) {
			try {
				aType = Integer.parseInt(typeValStr[1]);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			double[] values = new double[dataLen];

			for (int i = 0; i < dataLen; i++) {
				values[i] = Double.parseDouble(valStrArray[i]);
			}

			// A negative parsed type, such as "type=-3", also falls back to type 0.
			return aType < 0? new ActiveSurveyData(values) : 
				  			  new ActiveSurveyData(values, aType);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A null object or a null array gives "0.0;0.0;0.0", which fromString reads as three zeros of
	 * type 0, so hasData is false. An empty array gives just "type=N", whose empty value part
	 * fails to parse, so fromString returns null.
	 */
	public static  String serialize(ActiveSurveyData aNetPerfData) {
		String serializedStr = "0.0;0.0;0.0";

		if(aNetPerfData != null) {
			double[]  values = aNetPerfData.getData();
			if(values != null) {
				serializedStr = "";

				int dataSize = values.length;

				for(int i=0; i < dataSize; i++) {
					serializedStr += String.valueOf(values[i]);
					if (i < dataSize-1) {
						serializedStr += ";";
					}
				}

				// No ";" goes before "type=", so it is glued to the last value; fromString depends
				// on splitting on "type=" before splitting on ";".
				serializedStr += "type=" + aNetPerfData.getType();
			}
		}

		return serializedStr;
	}

	/**
	 * Object.clone copies the fields only, so the copy shares the data array and a change to a
	 * value shows in both. The class implements Cloneable, so the catch is not expected to run.
	 */
	public ActiveSurveyData copy() {
		try {
			return (ActiveSurveyData) super.clone();
		} catch (CloneNotSupportedException e) {
		    throw new IllegalStateException(e);
		}
	}

	public boolean isType(int aType) {
		return aType == this.type;
	}

	/**
	 * Stops at the first non-zero value. An array of all zeros, or an empty array, gives false.
	 */
	public boolean hasData() {
		boolean hasData = false;

		double[] values = getData();
		for (double val : values) {
			if (val != 0) {
				hasData = true;
				break;
			}
		}

		return hasData;
	}

	public double[] getData() {
		return data;
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Any code other than 1 or 2 is named "ftp", including negatives, but isFtp is true only for
	 * 0.
	 */
	public String getTypeName() {
		String nodeType;

		switch (this.type) {
			case 1:
				nodeType = "iPerf";
				break;
			case 2:
				nodeType = "ping";
				break;
			default:
				nodeType = "ftp";
				break;
		}

		return nodeType;
	}

	public boolean isFtp() {
		return isType(0);
	}

	public boolean isPing() {
		return isType(2);
	}

	public boolean isIperf() {
		return isType(1);
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "ActiveSurveyData [data=" + Arrays.toString(data) + ", type="
				+ type + "]";
	}
}
