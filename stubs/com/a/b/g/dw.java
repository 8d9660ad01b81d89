// Stand-in for the obfuscated PDF library name com.a.b.g.dw: OpenPDF's com.lowagie.text.pdf.PdfPTable.
package com.a.b.g;

import com.a.b.k;
import com.a.b.l;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

public class dw extends PdfPTable implements l {

	public dw(int numColumns) {
		super(numColumns);
		defaultCell = new dt(defaultCell);
	}

	public void b(float widthPercentage) {
		setWidthPercentage(widthPercentage);
	}

	public void a(int[] relativeWidths) throws k {
		try {
			setWidths(relativeWidths);
		} catch (DocumentException e) {
			throw k.of(e);
		}
	}

	public void d(int horizontalAlignment) {
		setHorizontalAlignment(horizontalAlignment);
	}

	public void L() {
		completeRow();
	}

	public PdfPCell a(dt cell) {
		return addCell(cell);
	}

	public PdfPCell a(Phrase phrase) {
		return addCell(phrase);
	}

	public void c(float spacing) {
		setSpacingBefore(spacing);
	}

	public void d(float spacing) {
		setSpacingAfter(spacing);
	}

	public void a(float totalWidth) {
		setTotalWidth(totalWidth);
	}

	public void b(boolean lockedWidth) {
		setLockedWidth(lockedWidth);
	}

	public dt h() {
		return (dt) defaultCell;
	}

	public float a(int idx) {
		return getRowHeight(idx);
	}
}
