/*
 * A page event helper that stamps page furniture. onStartPage stores the page number less 2.
 * onEndPage, only when that value exceeds 1, draws "Page n" at the bottom right of the writer's
 * "art" box, the label at its top left, and two fixed horizontal rules. For example, writer page 4
 * is printed as "Page 2", and pages 1 to 3 get nothing.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

public class PageDecorator extends PdfPageEventHelper {
	private com.lowagie.text.Font font = com.lowagie.text.FontFactory.getFont("Helvetica", 8f,
			new com.lowagie.text.pdf.CMYKColor(150, 122, 122, 48));
	private com.lowagie.text.Phrase label;
	private int pageCount;

	public void setLabel(String label) {
		this.label = new com.lowagie.text.Phrase(label, font);
	}

	@Override
	public void onStartPage(PdfWriter writer, com.lowagie.text.Document document) {
		// pageCount is the page number less 2; onEndPage draws only when it exceeds 1, i.e. from page 4.
		pageCount = writer.getPageNumber() - 2;

		Log.d("OnStartPage+++++++", "numberofPage==" + pageCount);
	}

	@Override
	public void onEndPage(PdfWriter writer, com.lowagie.text.Document document) {
		// Any failure, such as no "art" box being set on the writer, is swallowed so page output
		// goes on.
		try {
			com.lowagie.text.Rectangle rect = writer.getBoxSize("art");
			if (pageCount > 1) {

				// Alignment 1 centers the page text on the box's bottom-right corner. The 0 below
				// aligns the label's left edge on its top-left corner.
				com.lowagie.text.pdf.ColumnText.showTextAligned(writer.getDirectContent(), 1, new com.lowagie.text.Phrase(
						"Page " + String.format("%d", pageCount), font),
						rect.getRight(), rect.getBottom(), 0);
				com.lowagie.text.pdf.ColumnText.showTextAligned(writer.getDirectContent(), 0, label,
						rect.getLeft(), rect.getTop(), 0);

				// draw lines along the bottom and top of the page
				com.lowagie.text.pdf.PdfContentByte canvas = writer.getDirectContent();
				com.lowagie.text.pdf.CMYKColor color = new com.lowagie.text.pdf.CMYKColor(150, 122, 122, 48);
				canvas.setColorStroke(color);
				// Rules run from x 36 to 550 at y 36 and at y 812, fixed coordinates that do not
				// follow the art box.
				canvas.moveTo(36, 36);
				canvas.lineTo(550, 36);
				canvas.moveTo(36, 812);
				canvas.lineTo(550, 812);
				canvas.stroke();
			}
		} catch (Exception e) {
		}
	}
}
