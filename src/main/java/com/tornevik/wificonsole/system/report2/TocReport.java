/*
 * Builds a table of contents by listening for chapter and section events. Each heading is stored
 * with its page number less 2 in per-page maps of 43 entries each. writeToc reserves one anchor
 * template on each page set aside for the contents, and fillTocEntries later writes dotted title
 * and page lines into those templates. writeToc must run before the reserved pages are laid out,
 * and fillTocEntries after all headings have been added.
 */
package com.tornevik.wificonsole.system.report2;

import com.lowagie.text.Chapter;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TocReport extends ReportBase {

	private final com.lowagie.text.Font titleFont = com.lowagie.text.FontFactory.getFont("Helvetica", 14f, 0);
	private final com.lowagie.text.Font entryFont;
	private int tocIndex = 0;
	private String tocName = "TOC";
	private int entryCount = 0;
	/**
	 * Holds one map per TOC page, from heading text to page number, and the constructor seeds
	 * index 0. A repeated heading replaces its page number but still counts toward the page limit.
	 */
	private final ArrayList tocPages = new ArrayList();

	// ---------------------------------------------------------------------

	public TocReport(PdfWriter page, com.lowagie.text.Document writer) throws com.lowagie.text.DocumentException,
			IOException {
		super(page, writer);
		com.lowagie.text.pdf.CMYKColor color = new com.lowagie.text.pdf.CMYKColor(150, 122, 122, 48);
		entryFont = com.lowagie.text.FontFactory.getFont("Helvetica", 12f, color);
		tocPages.add(new LinkedHashMap());
	}

	// ---------------------------------------------------------------------

	private com.lowagie.text.pdf.ColumnText createTocCell(PdfTemplate cellSlot, String tocString) {
		com.lowagie.text.pdf.ColumnText tocCell = new com.lowagie.text.pdf.ColumnText(cellSlot);
		// The column box spans x 10 to 485 and y 20 to 720 inside the template, which startTocPage
		// sizes 500 by 800.
		tocCell.setSimpleColumn(10, 20, 485, 720, tocCell.getLeading(),
				8);

		tocCell.setFilledWidth(475);

		tocCell.setText(new com.lowagie.text.Paragraph(tocString, entryFont));

		return tocCell;
	}

	// ---------------------------------------------------------------------

	private void addTocEntry(String toc, int pageNumber) {
		// Get the latest TOC page structure and add an entry
		LinkedHashMap pageTocs = null;

		// Collect TOC entries on one page, until full
		entryCount++;

		// A new map is created only once tocIndex has moved past the last one, so it lands at
		// index tocIndex.
		if (tocIndex < tocPages.size()) {
			pageTocs = (LinkedHashMap) tocPages.get(tocIndex);
		}
		if (pageTocs == null) {
			// Create a new structure
			pageTocs = new LinkedHashMap();
			tocPages.add(pageTocs);
		}

		pageTocs.put(toc, pageNumber);

		// Because entryCount is raised before this test, the 43rd entry on a page triggers the
		// switch. Each page holds 43 entries.
		if (entryCount > 42) {
			// Limit entries per TOC table
			entryCount = 0;
			tocIndex++;
		}
	}

	// ---------------------------------------------------------------------

	private void startTocPage(int tocIndex) {
		// Names TOC0, TOC1 and so on match the keys that fillTocEntries looks up.
		tocName = "TOC" + tocIndex;
		// Create a TOC anchor to be filled in later
		try {
			// AnchorRecorder uses these two numbers as the template's width and height.
			addAnchor(500, 800, tocName);
		} catch (Exception e) {
		}
	}

	private String buildTocText(int tocIndex) {
		LinkedHashMap pageTocs = tocIndex < tocPages.size() ? (LinkedHashMap) tocPages.get(tocIndex) : null;
		
		String tocText = "";
		if (pageTocs != null) {
			for (Object k : pageTocs.keySet()) {						

				// Dot pairs fill a fixed character budget. A 20-character title on page 7 gets 69
				// - 20 - 1 = 48 pairs, or 96 dots. A negative budget adds none.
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

	public void fillTocEntries() throws com.lowagie.text.DocumentException {
		// The index runs through tocIndex inclusive because the current page may be only partly
		// filled. A page whose anchor was never laid out is skipped.
		for (int i = 0; i <= tocIndex; i++) {
			String tocName_ = "TOC" + i;
			PdfTemplate cellSlot = (PdfTemplate) cells.get(tocName_);
			if (cellSlot != null) {
				// Set the font and size on the slot
				cellSlot.setFontAndSize(fontFactory, 12);
				// Use the same dimensions as for the entire Cell slot
				String tocText = buildTocText(i);
				com.lowagie.text.pdf.ColumnText tocCell = this.createTocCell(cellSlot, tocText);
				drawCell(cellSlot, tocCell);
			}

		}
	}

	// ---------------------------------------------------------------------

	public void writeToc(int tocPageCount) throws com.lowagie.text.DocumentException {
		Chapter ch = new Chapter(new com.lowagie.text.Paragraph(
				"Table of Content ", titleFont), 0);
		ch.setNumberDepth(-1);
		writer.add(ch);
		// Each reserved page gets an anchor followed by a page break. Entry pages beyond
		// tocPageCount have no template and are not drawn.
		for (int i = 0; i < tocPageCount; i++) {
			startTocPage(i);
			writer.newPage();
		}
	}

	// ---------------------------------------------------------------------

	@Override
	public void onSection(PdfWriter writer, com.lowagie.text.Document document, float r,
			int level, com.lowagie.text.Paragraph string) {
		// Stores getPageNumber() less 2, the same offset PageDecorator prints as the page number.
		addTocEntry(string.getContent(), writer.getPageNumber() - 2);
	}

	@Override
	public void onChapter(PdfWriter writer, com.lowagie.text.Document document, float rotation,
			com.lowagie.text.Paragraph text) {
		// Chapters use the same minus-2 page offset as sections.
		addTocEntry(text.getContent(), writer.getPageNumber() - 2);
	}

	// ---------------------------------------------------------------------
}
