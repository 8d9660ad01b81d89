// Stand-in for the obfuscated PDF library name com.a.b.d.a: OpenPDF's com.lowagie.text.html.WebColors.
package com.a.b.d;

import com.a.b.d_2;
import com.lowagie.text.html.WebColors;

public class a {

	public static d_2 a(String name) {
		return new d_2(WebColors.getRGBColor(name));
	}
}
