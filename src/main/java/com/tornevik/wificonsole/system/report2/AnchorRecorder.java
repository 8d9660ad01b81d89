package com.tornevik.wificonsole.system.report2;

import com.lowagie.text.pdf.PdfTemplate;

/**
 * Records where an anchor lands: its slot and margin go into the report maps by name, and its
 * geometry into report fields.
 */
class AnchorRecorder extends com.lowagie.text.pdf.draw.VerticalPositionMark {
	final ReportBase report;
	private final int colIdx, rowIdx;
	private final String ancName;

	// -------------------------------------------------------------------------

	AnchorRecorder(ReportBase report, int colIdx, int rowIdx, String ancName) {
		this.report = report;
		this.colIdx = colIdx;
		this.rowIdx = rowIdx;
		this.ancName = ancName;
	}

	// -------------------------------------------------------------------------

	@Override
	public void draw(com.lowagie.text.pdf.PdfContentByte canvas, float x, float y, float width,
			float height, float margin) {
		// Create an anchor area object
		PdfTemplate slot = canvas.createTemplate(
				colIdx, rowIdx);
		// Drop it into the map
		report.cells.put(ancName, slot);
		// The margin argument is stored as the cell height; TableReport reads it as the lower
		// limit for the table.
		report.cellHeights.put(ancName, margin);
		// Make it available for use in the form
		canvas.addTemplate(slot, x, y);
		// Record the coordinates and dimensions for future page breaks
		report.originY = y;
		report.originX = x;
		report.width = width;
		report.height = height;

	}
}
