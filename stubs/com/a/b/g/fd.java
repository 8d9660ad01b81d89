// Stand-in for the obfuscated PDF library name com.a.b.g.fd: OpenPDF's com.lowagie.text.pdf.PdfWriter.
package com.a.b.g;

import com.a.b.al;
import com.a.b.j;
import com.a.b.k;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfDocument;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

public class fd extends PdfWriter {

	final j document;

	private fd(PdfDocument pdf, OutputStream os, j document) {
		super(pdf, os);
		this.document = document;
	}

	public static fd a(j document, OutputStream os) throws k {
		try {
			PdfDocument pdf = new PdfDocument();
			pdf.setTextRenderingOptions(document.getTextRenderingOptions());
			document.addDocListener(pdf);
			fd writer = new fd(pdf, os, document);
			pdf.addWriter(writer);
			return writer;
		} catch (DocumentException e) {
			throw k.of(e);
		}
	}

	public void b(boolean strictImageSequence) {
		setStrictImageSequence(strictImageSequence);
	}

	public void a(String boxName, al size) {
		setBoxSize(boxName, size);
	}

	public void a(ee event) {
		setPageEvent(event);
	}

	public int p() {
		return getPageNumber();
	}

	public al b(String boxName) {
		return al.of(getBoxSize(boxName));
	}

	public bs f() {
		return new bs(getDirectContent());
	}
}
