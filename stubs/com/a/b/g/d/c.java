// Stand-in for the obfuscated PDF library name com.a.b.g.d.c: OpenPDF's com.lowagie.text.pdf.draw.VerticalPositionMark.
package com.a.b.g.d;

import com.a.b.g.bs;
import com.a.b.l;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.draw.VerticalPositionMark;

public class c extends VerticalPositionMark implements l {

	public c() {
		super();
	}

	public void a(bs canvas, float llx, float lly, float urx, float ury, float y) {
	}

	@Override
	public void draw(PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
		a(new bs(canvas), llx, lly, urx, ury, y);
	}
}
