package com.tornevik.wificonsole.system.report2;

import com.a.b.g.b_2;
import com.a.b.g.ee;
import com.a.b.g.fa;
import com.a.b.g.fd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps named cell slots with a recorded height each, so content can be drawn into them later by
 * name.
 */
public class ReportBase extends ee{

	protected final b_2 fontFactory;
	protected final com.a.b.j writer;
	protected final fd page;

	protected final Map cells, cellHeights;

	protected float originX, originY, width, height;

	// -------------------------------------------------------------------------

	public ReportBase(fd page, com.a.b.j writer) throws com.a.b.k,
			IOException {
		super();
		this.fontFactory = b_2.a();
		// Linked maps keep insertion order, so getCells returns slots in the order their anchors
		// were recorded.
		this.cells = new LinkedHashMap();
		this.cellHeights = new LinkedHashMap();
		this.writer = writer;
		this.page = page;
		// Attach this report to the page
		page.a(this);
		// Always start with open document
		this.writer.a();
	}

	// -------------------------------------------------------------------------

	public void addAnchor(int section, int row, String anchorName)
			throws com.a.b.k {
		// Get an anchor to write the data
		AnchorRecorder ap = new AnchorRecorder(this, section, row, anchorName);
		// This anchor is not associated with the page but a document
		writer.a(ap);
	}

	// -------------------------------------------------------------------------

	public void drawCell(fa cellSlot, com.a.b.g.ab cellData)
			throws com.a.b.k {
		cellSlot.t();
		cellData.g();
		cellSlot.u();
	}

	// -------------------------------------------------------------------------

	public void drawKeyedCell(String key, com.a.b.g.ab cellData, fa cellSlot)
			throws com.a.b.k {
		// Keys with no recorded slot are skipped without error.
		fa slot = (fa) cells.get(key);

		if (slot != null) {
			drawCell(slot, cellData);
		}
	}

	// -------------------------------------------------------------------------

	public ArrayList getCells(String keyPrefix) {
		ArrayList matches = new ArrayList();

		// Matching is by prefix, so "tab1" also matches "tab10" and "tab11", not only the segment
		// keys "tab10", "tab11"…
		for (Object key : cells.keySet()) {
			// the key prefix is the cell name prefix
			if (((String) key).startsWith(keyPrefix)){ 
				matches.add(cells.get(key));}
		}
		return matches;
	}
}
