// Stand-in for the obfuscated PDF library name com.a.b.g.b_2: OpenPDF's com.lowagie.text.pdf.BaseFont.
package com.a.b.g;

import com.a.b.k;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

public class b_2 {

	final BaseFont font;

	private b_2(BaseFont font) {
		this.font = font;
	}

	public static b_2 a() throws k, IOException {
		try {
			return new b_2(BaseFont.createFont());
		} catch (DocumentException e) {
			throw k.of(e);
		}
	}
}
