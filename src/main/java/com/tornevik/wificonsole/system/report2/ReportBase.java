/*
 * The base for reports that place content into named PDF templates. The constructor registers
 * itself as the writer's page event and opens the document. addAnchor puts an AnchorRecorder into
 * the flow, so that when it is laid out a template is stored in cells under a name and the layout
 * position is recorded. drawCell and drawKeyedCell later run ColumnText into those templates.
 */
package com.tornevik.wificonsole.system.report2;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReportBase extends PdfPageEventHelper{

	protected final BaseFont fontFactory;
	protected final com.lowagie.text.Document writer;
	protected final PdfWriter page;

	/**
	 * Both maps are keyed by anchor name. Insertion order is kept, so getCells returns templates
	 * in the order their anchors were laid out.
	 */
	protected final Map cells, cellHeights;

	/**
	 * Each anchor drawn overwrites these, so they describe only the latest one.
	 */
	protected float originX, originY, width, height;

	// -------------------------------------------------------------------------

	public ReportBase(PdfWriter page, com.lowagie.text.Document writer) throws com.lowagie.text.DocumentException,
			IOException {
		super();
		this.fontFactory = BaseFont.createFont();
		this.cells = new LinkedHashMap();
		this.cellHeights = new LinkedHashMap();
		this.writer = writer;
		// The page event is registered before open below, so events from the first page reach this
		// report.
		this.page = page;
		// Attach this report to the page
		page.setPageEvent(this);
		// Always start with open document
		this.writer.open();
	}

	// -------------------------------------------------------------------------

	public void addAnchor(int section, int row, String anchorName)
			throws com.lowagie.text.DocumentException {
		// Get an anchor to write the data
		AnchorRecorder ap = new AnchorRecorder(this, section, row, anchorName);
		// This anchor is not associated with the page but a document
		writer.add(ap);
	}

	// -------------------------------------------------------------------------

	public void drawCell(PdfTemplate cellSlot, com.lowagie.text.pdf.ColumnText cellData)
			throws com.lowagie.text.DocumentException {
		// Saving and restoring the template's graphics state keeps changes made while the column
		// runs out of later drawing in the same template.
		cellSlot.saveState();
		cellData.go();
		cellSlot.restoreState();
	}

	// -------------------------------------------------------------------------

	public void drawKeyedCell(String key, com.lowagie.text.pdf.ColumnText cellData, PdfTemplate cellSlot)
			throws com.lowagie.text.DocumentException {
		PdfTemplate slot = (PdfTemplate) cells.get(key);

		// An unknown key, such as an anchor never laid out, draws nothing.
		if (slot != null) {
			drawCell(slot, cellData);
		}
	}

	// -------------------------------------------------------------------------

	public ArrayList getCells(String keyPrefix) {
		ArrayList matches = new ArrayList();

		// Matching is by prefix, so "T1" also picks up "T10" and "T11".
		for (Object key : cells.keySet()) {
			// the key prefix is the cell name prefix
			if (((String) key).startsWith(keyPrefix)){ 
				matches.add(cells.get(key));}
		}
		return matches;
	}
}
