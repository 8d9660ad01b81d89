package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TableReport extends ReportBase {
	/**
	 * Tables keyed by anchor name plus segment index, e.g. "net0", "net1".
	 */
	private LinkedHashMap rows = new LinkedHashMap();

	public TableReport(PdfWriter page, com.lowagie.text.Document writer) throws com.lowagie.text.DocumentException,
			IOException {

		super(page, writer);
	}

	// ---------------------------------------------------------------------

	private int countSegments(String key, int tableRows) {
		// Recomputes the split on each call; the count is the number of map entries.
		LinkedHashMap segmented = splitRows(key, tableRows);
		return segmented.size();

	}

	// ---------------------------------------------------------------------

	private com.lowagie.text.pdf.ColumnText createCell(String key, PdfTemplate cellSlot,
			PdfPTable table) {
		// We need to write a table out in the space of this anchor cell
		int startX = (int) 0;
		int startY = (int) 0;

		// Width reaches from the anchor's x position to the recorded width
		int sizeX = (int) (this.width - this.originX);

		// Height is what remains below the anchor cell; fall back to a
		// default when it is unknown
		int sizeY = 670;
		// Without a recorded height the default 670 stays; e.g. height 700 with originY 100 gives
		// 590.
		try {
			sizeY = (int) ((Float) this.cellHeights.get(key) - this.originY - 10.0F);
		} catch (Exception e) {
		}

		// Create a block by defining cell size within the slot
		com.lowagie.text.pdf.ColumnText block = new com.lowagie.text.pdf.ColumnText(cellSlot);
		block.setSimpleColumn(startX, startY, sizeX + startX, sizeY + startY, block
				.getLeading(), 8);
		// Format the table
		block.setAlignment(1);
		block.addElement(table);

		return block;
	}

	// ---------------------------------------------------------------------

	private void writeRowCells(String nameWithCoord, int section, int i,
			int tableRows) {
		// first chunk of the table of limited rows and one cell row
		try {
			// Segment 0's anchor must exist first: splitRows reads the height stored under name +
			// "0".
			this.addAnchor(section, i, nameWithCoord + "0");
		} catch (Exception e) {
		}
		int segmentCount = countSegments(nameWithCoord, tableRows);

		// New anchors on other pages start at top
		for (int j = 1; j < segmentCount; j++) {
			// A failure on one segment is dropped so the later segments are still attempted.
			try {
				writer.newPage();
				this.addAnchor(section, i, nameWithCoord + j);
			} catch (Exception e) {
			}
		}

	}

	// ---------------------------------------------------------------------

	private int getRowCount(String key, int segment, int tableRows) {

		LinkedHashMap segmented = splitRows(key, tableRows);

		Integer segmentLines = (Integer) segmented.get(segment);
		// Segments past the end count as 0 rows rather than failing.
		if (segmentLines == null) {
			return 0;
		} else {
			return segmentLines.intValue();
		}

	}

	// ---------------------------------------------------------------------

	private LinkedHashMap splitRows(String key, int tableRows) {

		LinkedHashMap segmented = new LinkedHashMap();

		// Needs the height recorded for key + "0"; a missing entry throws on unboxing.
		float h = (float) this.cellHeights.get(key + "0");
		// Get how many lines will be written on the current page
		int firstBreak = (int) ((h - this.originY) / 14) - 3;

		// If the number of lines overflows, we precalculate entire
		// configuration
		// and store it for repeated replay when replaying anchor cells
		if (tableRows < firstBreak) {
			// A table shorter than the first-page room stays in one segment.
			firstBreak = tableRows;
		}
		segmented.put(0, firstBreak);

		// E.g. h 700, originY 140: 560 / 14 = 40, less 3 gives 37; 150 rows then split into {0:37,
		// 1:55, 2:55, 3:3}, and 20 rows into {0:20}.
		if (tableRows > firstBreak) {
			// Overall leftover rows
			int tail = tableRows - firstBreak;
			// Calculate segments broken by page breaks
			int pageBreakSize = 55;
			// Later pages hold 55 rows each; any remainder gets one last shorter segment.
			int pageBreakCount = tail / pageBreakSize;
			for (int i = 1; i <= pageBreakCount; i++) {
				segmented.put(i, pageBreakSize);
			}

			// Finally deal with leftover rows
			if (tail % pageBreakSize != 0) {
				segmented.put(pageBreakCount + 1, tail % pageBreakSize);
			}

			// Return a segmented structure
			return segmented;
		} else {
			// There is enough space to fit all records
			return segmented;
		}
	}

	// ---------------------------------------------------------------------

	public PdfPTable findRowAt(String nameWithCoord, int rowNum, int tableRows) {
		// Row number is an absolute row number in the table. It must be split
		// into a row number within the segment
		int segment = 0;
		// Returns the segment table holding the row, not the row itself; rowNum counts from 1.
		ArrayList rowKeys = getRowKeys(nameWithCoord);

		for (Object k : rowKeys) {
			int segmentLines = getRowCount(nameWithCoord, segment, tableRows);
			if (segmentLines > 0) {
				// E.g. {0:37, 1:55}: row 40 passes segment 0, becomes 3 and falls in the second
				// table.
				if (rowNum <= segmentLines) {
					// Return row of actual table content
					return (PdfPTable) rows
							.get(k);
				}
				// Increase segment counter and consume the rows of this
				// segment
				segment++;
				rowNum -= segmentLines;
			} else {
				// An empty segment holds no rows; move on to the next one
				segment++;
				continue;
			}

			// When the remaining row number equals tableRows, segment counting restarts at 0.
			if (rowNum == tableRows) {
				// Reprocess for the next page
				segment = 0;
			}

		}

		return null;
	}

	// ---------------------------------------------------------------------

	public void renderRows(String nameWithCoord) {

		// Keys come from rows in insertion order; the slot for each is looked up under the same
		// key in cells.
		ArrayList rowKeys = getRowKeys(nameWithCoord);

		for (Object k : rowKeys) {

			// A failure on one segment is dropped so the remaining segments still render.
			try {
				PdfTemplate slot = (PdfTemplate) cells.get(k);				
				PdfPTable table = (PdfPTable) rows.get(k);
				Log.d("xxxx","vvvv---tableRowHeight=="+table.getRowHeight(1));
				if (slot != null) {
					com.lowagie.text.pdf.ColumnText block = createCell(
							(String) k, slot, table);

					drawKeyedCell((String) k, block, slot);
				}

			} catch (Exception e) {

			}
		}

	}

	public void addTable(String nameWithCoord, int cols, int section, int i,
			int tableRows, com.lowagie.text.Font font) {
		ArrayList cells;
		try {
			// getCells below sees only slots that AnchorRecorder has already stored.
			writeRowCells(nameWithCoord, section, i, tableRows);

			cells = getCells(nameWithCoord);
		} catch (Exception e) {
			// If anchor setup or lookup fails, no tables are created.
			return;
		}
		try {
			// One table per recorded slot, keyed prefix + index to match the anchor names from
			// writeRowCells.
			for (int k = 0; k < cells.size(); k++) {
				PdfPTable table = new PdfPTable(cols);

				rows.put(nameWithCoord + k, table);

			}

			addBlankRows(nameWithCoord, tableRows, font);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addBlankRows(String nameWithCoord, int tableRows,
			com.lowagie.text.Font font) {
		try {
			// Get how many lines will be written on the current page
			LinkedHashMap segmented = splitRows(nameWithCoord, tableRows);
			int firstBreak = (Integer) segmented.get(0);
			int segmentCount = countSegments(nameWithCoord, tableRows);
			// One segment: a blank line per table row plus two spacers; several segments: blank
			// lines for the last segment's rows only, plus one spacer. E.g. {0:37, …, 3:3} writes
			// 3 blanks and 1 spacer.
			if (segmentCount <= 1) {
				for (int j = 0; j < firstBreak; j++) {
					com.lowagie.text.Paragraph blank = new com.lowagie.text.Paragraph(" ", font);
					blank.setSpacingAfter(0);
					writer.add(blank);
				}
				writer.add(new com.lowagie.text.Paragraph(" "));
				writer.add(new com.lowagie.text.Paragraph(" "));
			} else if (segmentCount > 1) {
				int lastBreak = (Integer) segmented.get(segmentCount - 1);
				for (int j = 0; j < lastBreak; j++) {
					com.lowagie.text.Paragraph blank = new com.lowagie.text.Paragraph(" ", font);
					blank.setSpacingAfter(0);
					writer.add(blank);
				}
				writer.add(new com.lowagie.text.Paragraph(" "));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ---------------------------------------------------------------------

	public ArrayList getRows(String keyPrefix) {
		ArrayList matches = new ArrayList();

		// Keys come from cells; a key with no entry in rows adds null to the result.
		for (Object key : cells.keySet()) { 
			if (((String) key).startsWith(keyPrefix))
				matches.add(rows.get(key));
		}

		return matches;
	}

	// ---------------------------------------------------------------------


	public ArrayList getRowKeys(String keyPrefix) {
		ArrayList matches = new ArrayList();

		for (Object key : rows.keySet()) { 
			if (((String) key).startsWith(keyPrefix))
				matches.add(key);
		}

		return matches;
	}

	// ---------------------------------------------------------------------
}
