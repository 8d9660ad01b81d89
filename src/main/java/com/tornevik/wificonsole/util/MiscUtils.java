package com.tornevik.wificonsole.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.security.SecureRandom;

/**
 * Small helpers shared by the dialogs and the survey code.
 */
public class MiscUtils {
	private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Html.fromHtml in legacy mode on every API level. Null gives an empty text.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		if (html == null) {
			html = "";
		}
		if (Build.VERSION.SDK_INT >= 24) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(html);
	}

	/**
	 * length characters drawn from A-Z, a-z and 0-9.
	 */
	public static String randomAlphanumeric(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
		}
		return sb.toString();
	}

	/**
	 * The values of a followed by those of b. A null array counts as empty.
	 */
	public static double[] concat(double[] a, double[] b) {
		if (a == null) {
			a = new double[0];
		}
		if (b == null) {
			b = new double[0];
		}
		double[] result = new double[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
