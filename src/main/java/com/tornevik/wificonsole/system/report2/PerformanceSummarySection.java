/*
 * Queued step that opens the performance part of the executive summary. It writes a heading and a
 * legend of four colour bands coloured through the writer's colorByScore. It then creates template
 * tables named performanceTableExecutiveSummary, each with a gray header row, for other code to
 * fill. Any failure marks the save as failed, and the step cancels itself either way.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.html.WebColors;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;

import java.util.ArrayList;

class PerformanceSummarySection extends QueuedAction {
	final SurveyPdfWriter generator;

	PerformanceSummarySection(SurveyPdfWriter generator) {
		super();
		this.generator = generator;
	}

    public boolean perform() {
    	try {
	        Paragraph phrase4=new Paragraph("Summary of survey results in percentage of surveyed points that have passed " +
	                "various performance requirements. (The RSSI field counts only the filtered APs.)",generator.boldFont);
	    	generator.document.add(phrase4);
	
			Font font_5 = FontFactory.getFont(
					"Helvetica",
					5.0f);
	
	    	// Eight columns: four legend labels, each followed by a narrow blank spacer, with
	    	// widths 40 and 2 alternating and 18 for the last spacer.
	    	PdfPTable colorTable = new PdfPTable(8);
	    	colorTable.setWidthPercentage(50.0f);
	    	// Alignment 2 places the legend at the right of the page.
	    	colorTable.setHorizontalAlignment(2);
	        int[] w1 = {40, 2, 40, 2, 40, 2, 40, 18};
			colorTable.setWidths(w1);
	        // This one blank white cell is added after every label as the spacer.
	        PdfPCell cell=new PdfPCell(new Phrase(""));
	        cell.setBorder(0);
	        cell.setHorizontalAlignment(1);
	        cell.setPadding(2.9f);
	        cell.setBackgroundColor(WebColors.getRGBColor("#FFFFFF"));
	        PdfPCell cell1=new PdfPCell(new Phrase("Excellent (90%-100%)",font_5));
	        // colorByScore picks a fill from a score, so each label passes a value inside its own
	        // band: 99 for Excellent, 89 for Good, 79 for Fair and 9 for Poor.
	        generator.colorByScore(cell1, 99);
	        cell1.setBorder(0);
	        cell1.setHorizontalAlignment(1);
	        cell1.setPadding(2.9f);
	        colorTable.addCell(cell1);
	        colorTable.addCell(cell);
	        cell1=new PdfPCell(new Phrase("Good (80%-89%)", font_5));
	        cell1.setBorder(0);
	        cell1.setPadding(2.9f);
	        cell1.setHorizontalAlignment(1);
	        generator.colorByScore(cell1, 89);
	        colorTable.addCell(cell1);
	        colorTable.addCell(cell);
	        cell1=new PdfPCell(new Phrase("Fair (60%-79%)",font_5));
	        cell1.setBorder(0);
	        cell1.setPadding(2.9f);
	        cell1.setHorizontalAlignment(1);
	        generator.colorByScore(cell1, 79);
	        colorTable.addCell(cell1);
	        colorTable.addCell(cell);
	        cell1=new PdfPCell(new Phrase("Poor (<60%)",font_5));
	        cell1.setBorder(0);
	        cell1.setPadding(2.9f);
	        cell1.setHorizontalAlignment(1);
	        generator.colorByScore(cell1, 9);
	        colorTable.addCell(cell1);
	        colorTable.addCell(cell);
	        colorTable.setSpacingBefore(5.0f);
	        colorTable.completeRow();
	        generator.document.add(colorTable);
	        String[] perRequirements = {"Floor", "Points", "RSSI (dBm)", "SNR", "QoS Score", "Co-Channel APs", "Throughput/Client(Mbps)"};
	        // Row capacity is the product of the two counts; for example, 2 and 3 give 6 rows.
	        int numRow=generator.floorCount*generator.activity.wifiData.getDataStore().getFloorMap().size();
			generator.templateTables.addTable("performanceTableExecutiveSummary", perRequirements.length, 525, 800, numRow, generator.plainFont);
			ArrayList<PdfPTable> temp=generator.templateTables.getRows("performanceTableExecutiveSummary");
	        // Seven relative widths, one for each header in perRequirements, in the same order.
	        int[] w2 = {70, 25, 40, 30, 50, 55, 85};
	        
	        for (int j = 0; j < temp.size(); j++) {
		        PdfPTable table = temp.get(j);
		        table.setWidthPercentage(95.0f);
	            table.setHorizontalAlignment(0);
	            
				table.setWidths(w2);
	        
	            for (int i = 0; i < perRequirements.length; i++) {
	                String header = perRequirements[i];
	                PdfPCell cell3 = new PdfPCell();
	                cell3.setGrayFill(0.9f);
	                cell3.setHorizontalAlignment(0);
	                cell3.setVerticalAlignment(1);
	                cell3.setPhrase(new Phrase(header,generator.boldFont));
	                table.addCell(cell3);
		        }
	            table.completeRow();
	        }
   	} catch (DocumentException ex) {
            generator.saveSucceeded = false;
            Log.d(SurveyPdfWriter.logTag, "Error in addExecutiveSummarypage: " + ex.getMessage());   
        } catch (Exception e) {  
            generator.saveSucceeded = false;
            Log.d(SurveyPdfWriter.logTag, "Error in addExecutiveSummarypage: " + e.getMessage());   
        }
    	cancel();
    	return true;
    }

}
