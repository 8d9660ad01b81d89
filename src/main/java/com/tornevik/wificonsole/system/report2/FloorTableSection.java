/*
 * Queued step that starts the executive summary's floor table. It writes a bold line with the
 * floor count, then gives each template table named floorTable a gray header row. The tables are
 * sized for floorCount times the number of floors in rows and are left for other code to fill.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;

class FloorTableSection extends QueuedAction {
	final SurveyPdfWriter generator;

	FloorTableSection(SurveyPdfWriter generator) {
		this.generator = generator;
	}

    public boolean perform() {
    	
        try {
            String s = "s";
        	// Only more than one floor adds the s, so 1 floor gives "includes 1 floor:" and 3
        	// floors give "includes 3 floors:".
        	if (generator.activity.wifiData.getDataStore().getFloorMap().size() > 1) {
        		s = "s";
        	} else {
        		s = "";
        	}
        	String floorName = ("This survey includes " + generator.activity.wifiData.getDataStore().getFloorMap().size() 
        			+ " floor" + s + ":");
            
	        Chunk phrase1=new Chunk(floorName, generator.boldFont);
	    	generator.addBlock(phrase1);
	    	String unit = ConfigLoader.getInstance().getUnit();
			// The last header shows the configured distance unit on both sides of the x.
			String[] infoRequirements = {"Floor Name", "Survey Points", "SSIDs", "APs", "BSSIDs", "Dimension (" + unit + " x" + unit + ")"};
            
            int numRow=generator.floorCount*generator.activity.wifiData.getDataStore().getFloorMap().size();
            generator.templateTables.addTable("floorTable", infoRequirements.length, 525, 800, numRow, generator.plainFont);
			// Six widths, one per header; setWidths throws a DocumentException if the count does
			// not match the columns, which is handled below.
			int[] w3 = {80, 60, 40, 40, 100, 80};
			
			ArrayList<PdfPTable> tables=generator.templateTables.getRows("floorTable");
			for (PdfPTable informationTable : tables) {
				informationTable.setWidthPercentage(95.0f);
				informationTable.setHorizontalAlignment(0);
				informationTable.setSpacingAfter(10.0f);
		        informationTable.setWidths(w3);
				informationTable.setHorizontalAlignment(0);
				for (int i = 0; i < infoRequirements.length; i++) {
		            String header = infoRequirements[i];
		            PdfPCell cell = new PdfPCell();
		            cell.setGrayFill(0.9f);
		            cell.setVerticalAlignment(1);
		            cell.setPhrase(new Phrase(header,generator.boldFont));
		            informationTable.addCell(cell);
		        }
		        informationTable.completeRow();
			} 
        }
        catch (DocumentException ex) {
             // A DocumentException marks the whole save as failed, but the step still cancels
             // itself and returns true.
             generator.saveSucceeded = false;
             Log.d(SurveyPdfWriter.logTag, "Error in addExecutiveSummarypage: " + ex.getMessage());   
         }
    	cancel();
    	return true;
    }
}
