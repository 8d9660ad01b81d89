// Stand-in for the obfuscated PDF library name com.a.b.g.ee: OpenPDF's com.lowagie.text.pdf.PdfPageEventHelper.
package com.a.b.g;

import com.a.b.aj;
import com.a.b.j;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

public class ee extends PdfPageEventHelper {

	public void b(fd writer, j document) {
	}

	public void c(fd writer, j document) {
	}

	public void a(fd writer, j document, float paragraphPosition, aj title) {
	}

	public void a(fd writer, j document, float paragraphPosition, int depth, aj title) {
	}

	@Override
	public void onStartPage(PdfWriter writer, Document document) {
		fd w = (fd) writer;
		b(w, w.document);
	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		fd w = (fd) writer;
		c(w, w.document);
	}

	@Override
	public void onChapter(PdfWriter writer, Document document, float paragraphPosition, Paragraph title) {
		fd w = (fd) writer;
		a(w, w.document, paragraphPosition, new aj(title));
	}

	@Override
	public void onSection(PdfWriter writer, Document document, float paragraphPosition, int depth, Paragraph title) {
		fd w = (fd) writer;
		a(w, w.document, paragraphPosition, depth, new aj(title));
	}
}
