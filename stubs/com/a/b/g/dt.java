// Stand-in for the obfuscated PDF library name com.a.b.g.dt: OpenPDF's com.lowagie.text.pdf.PdfPCell.
package com.a.b.g;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;

public class dt extends PdfPCell {

	public dt() {
		super();
	}

	public dt(Phrase phrase) {
		super(phrase);
	}

	dt(PdfPCell cell) {
		super(cell);
	}

	public void o(float gray) {
		setGrayFill(gray);
	}

	public void a(Phrase phrase) {
		setPhrase(phrase);
	}

	public void a(int horizontalAlignment) {
		setHorizontalAlignment(horizontalAlignment);
	}

	public void b(int verticalAlignment) {
		setVerticalAlignment(verticalAlignment);
	}

	public void e(int border) {
		setBorder(border);
	}

	public void a(float padding) {
		setPadding(padding);
	}

	public void c(float fixedHeight) {
		setFixedHeight(fixedHeight);
	}

	public void a(Color backgroundColor) {
		setBackgroundColor(backgroundColor);
	}
}
