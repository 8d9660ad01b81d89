// Stand-in for the obfuscated PDF library name com.a.b.g.ab: OpenPDF's com.lowagie.text.pdf.ColumnText.
package com.a.b.g;

import com.a.b.k;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;

public class ab extends ColumnText {

	public ab(fa canvas) {
		super(canvas.template);
	}

	public static void a(bs canvas, int alignment, Phrase phrase, float x, float y, float rotation) {
		showTextAligned(canvas.content, alignment, phrase, x, y, rotation);
	}

	public void a(float llx, float lly, float urx, float ury, float leading, int alignment) {
		setSimpleColumn(llx, lly, urx, ury, leading, alignment);
	}

	public float c() {
		return getLeading();
	}

	public void f(float filledWidth) {
		setFilledWidth(filledWidth);
	}

	public void b(Phrase phrase) {
		setText(phrase);
	}

	public void a(int alignment) {
		setAlignment(alignment);
	}

	public void a(dw element) {
		addElement(element);
	}

	public int g() throws k {
		try {
			return go();
		} catch (DocumentException e) {
			throw k.of(e);
		}
	}
}
