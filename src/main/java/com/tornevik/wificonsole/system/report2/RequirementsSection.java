/*
 * Queued step that writes the performance criteria part of the executive summary. It adds a
 * heading, then a two-column table that pairs requirement labels with threshold values from the
 * writer's settings. It ends with the heading that introduces the filter list. A DocumentException
 * marks the save as failed, and the step cancels itself in every case.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;

import java.text.DecimalFormat;

class RequirementsSection extends QueuedAction {
	final SurveyPdfWriter generator;

	RequirementsSection(SurveyPdfWriter generator) {
		super();
		this.generator = generator;
	}

    public boolean perform() {
    	try {
	        Chunk phrase6=new Chunk("The WiFi performance is checked against the following configured performance requirements", generator.boldFont);
	    	generator.addBlock(phrase6);
	    	
	        String[] perRequirements = {"Requirements", "Criteria"};
	        // With two columns, cells fill row by row, so each label cell must be followed by its
	        // value cell.
	        PdfPTable informationTable = new PdfPTable(perRequirements.length);
	        informationTable.setWidthPercentage(95.0f);
	        // The widths are relative, giving the label column about 56% of the table (150 of
	        // 270).
	        int[] w2 = {150, 120};
	        informationTable.setWidths(w2);
	        informationTable.setHorizontalAlignment(0);
	        for (int i = 0; i < perRequirements.length; i++) {
	            String header = perRequirements[i];
	            PdfPCell cell = new PdfPCell();
	            cell.setGrayFill(0.9f);
	            cell.setHorizontalAlignment(0);
	            cell.setVerticalAlignment(1);
	            cell.setPhrase(new Phrase(header,generator.boldFont));
	            informationTable.addCell(cell);
	        }
	        // Both header cells are already in the row, so completeRow only closes it without
	        // adding padding cells.
	        informationTable.completeRow();
            informationTable.addCell(new Phrase(" RSSI greater than (dBm)",generator.boldFont));
            informationTable.addCell(new Phrase(""+generator.settings.getThresholds().getRssi(),generator.boldFont));
            informationTable.addCell(new Phrase(" SNR greater than",generator.boldFont));
            informationTable.addCell(new Phrase(""+generator.settings.getThresholds().getSnr(),generator.boldFont));
            // At most one decimal and no trailing zero: 75.0 prints as 75% and 72.56 as 72.6%.
            DecimalFormat df = new DecimalFormat("#.#");
            informationTable.addCell(new Phrase(" QoS Score greater than",generator.boldFont));
            informationTable.addCell(new Phrase(df.format(generator.settings.getThresholds().getQosScore())+"%",generator.boldFont));
            informationTable.addCell(new Phrase(" Co-Channel APs less than",generator.boldFont));
            informationTable.addCell(new Phrase(""+generator.settings.getThresholds().getCoChannelApCount(),generator.boldFont));
            informationTable.addCell(new Phrase(" Number of supported client devices",generator.boldFont));
            informationTable.addCell(new Phrase(""+generator.settings.getThresholds().getClientCount(),generator.boldFont));
            informationTable.addCell(new Phrase(" Per client throughput (Mbps) greater than ",generator.boldFont));
            informationTable.addCell(new Phrase(""+generator.settings.getThresholds().getThroughput(),generator.boldFont));
            informationTable.addCell(new Phrase(" Support voice clients ",generator.boldFont));
            // The boolean thresholds print as Yes or No rather than true or false.
            informationTable.addCell(new Phrase(""+(generator.settings.getThresholds().isVoiceSupported()? "Yes" : "No"),generator.boldFont));
            informationTable.addCell(new Phrase(" Support video clients ",generator.boldFont));
            informationTable.addCell(new Phrase(""+(generator.settings.getThresholds().isVideoSupported()? "Yes" : "No"),generator.boldFont));
	        informationTable.setSpacingBefore(5.0f);
            informationTable.setSpacingAfter(10.0f);
            generator.document.add(informationTable);
	        
	        // This heading ends the step; the filter table itself is not written here.
	        Chunk phrase7=new Chunk("The report is generated with the following filters:", generator.boldFont);
	    	generator.addBlock(phrase7);
    	}
	        catch (DocumentException ex) {
	             generator.saveSucceeded = false;
	             Log.d(SurveyPdfWriter.logTag, "Error in addExecutiveSummarypage: " + ex.getMessage());   
	         }
    	        	cancel();
    	        	return true;
    }

}
