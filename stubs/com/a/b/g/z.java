// Stand-in for the obfuscated PDF library name com.a.b.g.z: OpenPDF's com.lowagie.text.pdf.CMYKColor.
package com.a.b.g;

import com.lowagie.text.pdf.CMYKColor;

public class z extends CMYKColor {

	public z(int intCyan, int intMagenta, int intYellow, int intBlack) {
		super(intCyan, intMagenta, intYellow, intBlack);
	}
}
