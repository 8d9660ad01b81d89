/*
 * Parses a float, retrying with commas turned into dots, so "3,5" gives 3.5; a second failure is
 * thrown.
 */
package com.tornevik.wificonsole.util;

public class FloatParser {
	
	public static Float parseLocalized(String value) {
		Float result;
		try {
			result = Float.parseFloat(value);
		} catch(NumberFormatException ne) {
			result = Float.parseFloat(value.replaceAll(",", "."));
		}
		return result;
	}
}
