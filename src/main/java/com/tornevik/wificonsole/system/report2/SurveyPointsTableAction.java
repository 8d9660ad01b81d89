/*
 * A queued report step that reads three counts from the survey data and writes them as a
 * two-column table into the writer's document, then removes itself from its queue. A
 * DocumentException is logged and marks the save as failed rather than propagating.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

class SurveyPointsTableAction extends QueuedAction {


	final SurveyPdfWriter screen;


	SurveyPointsTableAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}


	@Override
	public boolean perform() {		
		// All three counts are read before the table is built. They are the point count, the
		// number of survey runs and the number of highlighted points.
		int surveyPoints = screen.activity.wifiData.getPointCount();
		int cssPoints = screen.activity.wifiData.countSurveyRuns();
		int activePoints = screen.activity.wifiData.countHighlightedPoints();

		   try {			   
			   
			   String[] headers={"Survey Points Types","Number of the Survey Points"};
			   PdfPTable table = new PdfPTable(headers.length);
			   table.setWidthPercentage(95f);//95  width ratio of the table row
			   table.setHorizontalAlignment(0);
			   // Relative widths 150:120 split the 95% table width about 56 to 44.
			   int[] headerwidths = { 150,120 }; 
			   table.setWidths(headerwidths); 
			   table.setHorizontalAlignment(0);
			   
			   for (int i = 0; i < headers.length; i++) {
				    String header = headers[i];
				    PdfPCell cell = new PdfPCell();
				    cell.setGrayFill(0.9f);
				    cell.setHorizontalAlignment(0);
				    cell.setVerticalAlignment(1);
				    cell.setPhrase(new com.lowagie.text.Phrase(header, SurveyPdfWriter.boldFont));
				    table.addCell(cell);
				}
				 // Closes the header row. The six cells added below fill exactly three rows of two
				 // columns, so no completeRow is needed after them.
				 table.completeRow();  				 
				 
				 String sp = " Survey Points";
					table.addCell(new com.lowagie.text.Phrase(sp, SurveyPdfWriter.boldFont));					
					table.addCell(new com.lowagie.text.Phrase(surveyPoints+"", SurveyPdfWriter.boldFont));
					
					String css = " Continuous Survey (CSS) Points";
					table.addCell(new com.lowagie.text.Phrase(css, SurveyPdfWriter.boldFont));					
					table.addCell(new com.lowagie.text.Phrase(cssPoints+"", SurveyPdfWriter.boldFont));
					
					String ap = " Active Survey Results";
					table.addCell(new com.lowagie.text.Phrase(ap, SurveyPdfWriter.boldFont));					
					table.addCell(new com.lowagie.text.Phrase(activePoints+"", SurveyPdfWriter.boldFont));
				 
			   table.setSpacingBefore(5f);
			   table.setSpacingAfter(10f);
			   // The table goes straight into the document, after whatever earlier queued steps
			   // wrote there.
			   screen.document.add(table);
		   }catch(com.lowagie.text.DocumentException e) {
			   screen.saveSucceeded = false;
				Log.d(SurveyPdfWriter.logTag, "Error in surveyPointsTable: "+e.getMessage());
			}

	       cancel();
		return true;

	}


}
