package com.tornevik.wificonsole.system.report2;

import com.a.b.e_2;
import com.a.b.g.fa;
import com.a.b.g.fd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TocReport extends ReportBase {

	/**
	 * Font for the "Table of Content" heading.
	 */
	private final com.a.b.o titleFont = com.a.b.r.a("Helvetica", 14f, 0);
	private final com.a.b.o entryFont;
	private int tocIndex = 0;
	private String tocName = "TOC";
	private int entryCount = 0;
	/**
	 * One ordered map of entry title to page number per TOC page; the map for page 0 exists from
	 * construction.
	 */
	private final ArrayList tocPages = new ArrayList();

	// ---------------------------------------------------------------------

	public TocReport(fd page, com.a.b.j writer) throws com.a.b.k,
			IOException {
		super(page, writer);
		com.a.b.g.z color = new com.a.b.g.z(150, 122, 122, 48);
		entryFont = com.a.b.r.a("Helvetica", 12f, color);
		tocPages.add(new LinkedHashMap());
	}

	// ---------------------------------------------------------------------

	private com.a.b.g.ab createTocCell(fa cellSlot, String tocString) {
		com.a.b.g.ab tocCell = new com.a.b.g.ab(cellSlot);
		tocCell.a(10, 20, 485, 720, tocCell.c(),
				8);

		tocCell.f(475);

		tocCell.b(new com.a.b.aj(tocString, entryFont));

		return tocCell;
	}

	// ---------------------------------------------------------------------

	private void addTocEntry(String toc, int pageNumber) {
		// Get the latest TOC page structure and add an entry
		LinkedHashMap pageTocs = null;

		// Collect TOC entries on one page, until full
		entryCount++;

		// A new map is appended once tocIndex has moved past the last one.
		if (tocIndex < tocPages.size()) {
			pageTocs = (LinkedHashMap) tocPages.get(tocIndex);
		}
		if (pageTocs == null) {
			// Create a new structure
			pageTocs = new LinkedHashMap();
			tocPages.add(pageTocs);
		}

		// A repeated title overwrites the page number but keeps its first position.
		pageTocs.put(toc, pageNumber);

		// entryCount rises before this check, so 43 entries fill a page before tocIndex advances.
		if (entryCount > 42) {
			// Limit entries per TOC table
			entryCount = 0;
			tocIndex++;
		}
	}

	// ---------------------------------------------------------------------

	private void startTocPage(int tocIndex) {
		// Names run "TOC0", "TOC1", …, the keys fillTocEntries looks up.
		tocName = "TOC" + tocIndex;
		// Create a TOC anchor to be filled in later
		try {
			addAnchor(500, 800, tocName);
		} catch (Exception e) {
		}
	}

	private String buildTocText(int tocIndex) {
		LinkedHashMap pageTocs = tocIndex < tocPages.size() ? (LinkedHashMap) tocPages.get(tocIndex) : null;
		
		String tocText = "";
		if (pageTocs != null) {
			for (Object k : pageTocs.keySet()) {						

				// E.g. "Intro" on page 12: 69 - 5 - 2 = 62 steps, each adding "..", so 124 dots; a
				// negative count adds none.
				int dotsNum = 69 - ((String) k).length()
						- String.valueOf(pageTocs.get(k)).length();
				String dots = "";
				for (int j = 0; j < dotsNum; j++) {
					dots += "..";
				}
				tocText += (String) k + dots + pageTocs.get(k) + "\n";

			}

		}		
		return tocText;
	}

	// ---------------------------------------------------------------------

	public void fillTocEntries() throws com.a.b.k {
		// Runs to tocIndex inclusive; a TOC page whose anchor was never recorded is skipped.
		for (int i = 0; i <= tocIndex; i++) {
			String tocName_ = "TOC" + i;
			fa cellSlot = (fa) cells.get(tocName_);
			if (cellSlot != null) {
				// Set the font and size on the slot
				cellSlot.a(fontFactory, 12);
				// Use the same dimensions as for the entire Cell slot
				String tocText = buildTocText(i);
				com.a.b.g.ab tocCell = this.createTocCell(cellSlot, tocText);
				drawCell(cellSlot, tocCell);
			}

		}
	}

	// ---------------------------------------------------------------------

	public void writeToc(int tocPageCount) throws com.a.b.k {
		e_2 ch = new e_2(new com.a.b.aj(
				"Table of Content ", titleFont), 0);
		ch.b(-1);
		writer.a(ch);
		// Anchors exist only for indexes below tocPageCount; entries placed on later TOC pages are
		// not drawn.
		for (int i = 0; i < tocPageCount; i++) {
			startTocPage(i);
			writer.c();
		}
	}

	// ---------------------------------------------------------------------

	@Override
	public void a(fd page, com.a.b.j writer, float r,
			int level, com.a.b.aj string) {
		// Stores p() less 2, the same offset PageDecorator prints as the page number.
		addTocEntry(string.x(), page.p() - 2);
	}

	@Override
	public void a(fd page, com.a.b.j writer, float rotation,
			com.a.b.aj text) {
		addTocEntry(text.x(), page.p() - 2);
	}

	// ---------------------------------------------------------------------
}
