// Stand-in for the obfuscated PDF library name com.a.b.o: OpenPDF's com.lowagie.text.Font.
package com.a.b;

import com.lowagie.text.Font;

public class o extends Font {

	o(Font font) {
		super(font);
	}
}
