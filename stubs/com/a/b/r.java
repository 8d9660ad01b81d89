// Stand-in for the obfuscated PDF library name com.a.b.r: OpenPDF's com.lowagie.text.FontFactory.
package com.a.b;

import com.lowagie.text.FontFactory;

import java.awt.Color;

public class r {

	public static o a(String fontname, float size) {
		return new o(FontFactory.getFont(fontname, size));
	}

	public static o a(String fontname, float size, int style) {
		return new o(FontFactory.getFont(fontname, size, style));
	}

	public static o a(String fontname, float size, Color color) {
		return new o(FontFactory.getFont(fontname, size, color));
	}

	public static o a(String fontname, float size, int style, Color color) {
		return new o(FontFactory.getFont(fontname, size, style, color));
	}
}
