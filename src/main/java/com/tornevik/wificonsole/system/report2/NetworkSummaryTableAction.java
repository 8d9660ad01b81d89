/*
 * A queued report step that summarizes the Wi-Fi networks on the current floor. It groups the map
 * results by SSID through ApMatcher, using the report's filter, and adds a sentence with the
 * network count. When any group remains, it appends a two-column table of SSID and AP radio count
 * to the writer's document.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.tornevik.wificonsole.overlay.ApMatcher;
import com.tornevik.wificonsole.system.SiteFloorInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeMap;

class NetworkSummaryTableAction extends QueuedAction {


	final SurveyPdfWriter screen;


	NetworkSummaryTableAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}


	@Override
	public boolean perform() {	  
		   
           try {			   
        	   ArrayList currentNetworks =screen.activity.wifiData.mapResults;
       		// TreeMap keys are the SSIDs, so rows come out in key order. Each value is cast to a
       		// HashSet whose size fills the radio column.
       		TreeMap filteredNetworks=ApMatcher.groupBySsid(screen.settings.getFilter(), currentNetworks);		   
   		
    		  SiteFloorInfo currentFloor = screen.activity.wifiData.getDataStore().getCurrentFloor();
    		  
		    		String headerPhrase= "The following table summarizes the "+filteredNetworks.size()+" detected Wi-Fi networks on "+currentFloor.getFloorName(); 
		    		
		    		// An empty grouping replaces the count sentence, so 0 networks gives "There
		    		// are no detected Wi-Fi networks on" plus the floor name, and no table.
		    		if(filteredNetworks.isEmpty())
		    		  headerPhrase= "There are no detected Wi-Fi networks on "+currentFloor.getFloorName();  			   
				   
			  screen.addParagraph(headerPhrase);

		  
				  	if(!filteredNetworks.isEmpty()){
				  		
					   String[] headers={"SSID","AP Radios"};
					   PdfPTable table = new PdfPTable(headers.length);
					   table.setWidthPercentage(95f);//95  width ratio of the table row
					   table.setHorizontalAlignment(0);
					   // Relative widths 150:120 give the SSID column about 56% of the 95% table
					   // width.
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
						 // Closes the gray header row before the data rows are added.
						 table.completeRow();  				 				 		  
				  		
			               for (Object ssid : filteredNetworks.keySet()) { 			                  
				               String sp = " "+ssid;
								 table.addCell(new com.lowagie.text.Phrase(sp, SurveyPdfWriter.boldFont));					
								 // The radio count is the number of entries in that SSID's set,
								 // turned into text by appending an empty string.
								 table.addCell(new com.lowagie.text.Phrase(((HashSet)filteredNetworks.get(ssid)).size()+"", SurveyPdfWriter.boldFont));
								 table.completeRow();
				               }			   
					    table.setSpacingBefore(5f);
					    table.setSpacingAfter(10f);
					   screen.document.add(table);					   
				   }
				  
			   
			}catch(com.lowagie.text.DocumentException e) {
				// A failed add marks the whole save as failed and is logged. Control still falls
				// through to cancel and returns true.
				screen.saveSucceeded = false;
				Log.d(SurveyPdfWriter.logTag, "Error in networkSummaryTable: "+e.getMessage());
			}   
	       cancel();	  
			return true;

	}


}
