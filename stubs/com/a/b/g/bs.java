// Stand-in for the obfuscated PDF library name com.a.b.g.bs: OpenPDF's com.lowagie.text.pdf.PdfContentByte.
package com.a.b.g;

import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

public class bs {

	final PdfContentByte content;

	public bs(PdfContentByte content) {
		this.content = content;
	}

	public void a(Color color) {
		content.setColorStroke(color);
	}

	public void b(float x, float y) {
		content.moveTo(x, y);
	}

	public void c(float x, float y) {
		content.lineTo(x, y);
	}

	public void n() {
		content.stroke();
	}

	public fa f(float width, float height) {
		return new fa(content.createTemplate(width, height));
	}

	public void a(fa template, float e, float f) {
		content.addTemplate(template.template, e, f);
	}

	public void t() {
		content.saveState();
	}

	public void u() {
		content.restoreState();
	}

	public void a(b_2 bf, float size) {
		content.setFontAndSize(bf.font, size);
	}
}
