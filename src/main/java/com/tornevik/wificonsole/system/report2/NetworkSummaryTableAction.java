package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.g.dt;
import com.a.b.g.dw;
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
       		// Networks are grouped by SSID under the current filter; each value is a set whose
       		// size appears as the AP radio count.
       		TreeMap filteredNetworks=ApMatcher.groupBySsid(screen.settings.getFilter(), currentNetworks);		   
   		
    		  SiteFloorInfo currentFloor = screen.activity.wifiData.getDataStore().getCurrentFloor();
    		  
		    		// E.g. five groups give "summarizes the 5 detected Wi-Fi networks on" plus the
		    		// floor name.
		    		String headerPhrase= "The following table summarizes the "+filteredNetworks.size()+" detected Wi-Fi networks on "+currentFloor.getFloorName(); 
		    		
		    		// With no networks only this sentence is written and no table follows.
		    		if(filteredNetworks.isEmpty())
		    		  headerPhrase= "There are no detected Wi-Fi networks on "+currentFloor.getFloorName();  			   
				   
			  screen.addParagraph(headerPhrase);

		  
				  	if(!filteredNetworks.isEmpty()){
				  		
					   String[] headers={"SSID","AP Radios"};
					   dw table = new dw(headers.length);
					   table.b(95f);//95  width ratio of the table row
					   table.d(0);
					   int[] headerwidths = { 150,120 }; 
					   table.a(headerwidths); 
					   table.d(0);
					   
					   for (int i = 0; i < headers.length; i++) {
						    String header = headers[i];
						    dt cell = new dt();
						    cell.o(0.9f);
						    cell.a(0);
						    cell.b(1);
						    cell.a(new com.a.b.ak(header, SurveyPdfWriter.boldFont));
						    table.a(cell);
						}
						 table.L();  				 				 		  
				  		
			               // TreeMap keys list SSIDs in sorted order.
			               for (Object ssid : filteredNetworks.keySet()) { 			                  
				               // A leading space pads the SSID, like the labels in the survey
				               // points table.
				               String sp = " "+ssid;
								 table.a(new com.a.b.ak(sp, SurveyPdfWriter.boldFont));					
								 table.a(new com.a.b.ak(((HashSet)filteredNetworks.get(ssid)).size()+"", SurveyPdfWriter.boldFont));
								 table.L();
				               }			   
					    table.c(5f);
					    table.d(10f);
					   screen.document.a(table);					   
				   }
				  
			   
			}catch(com.a.b.k e) {
				screen.saveSucceeded = false;
				Log.d(SurveyPdfWriter.logTag, "Error in networkSummaryTable: "+e.getMessage());
			}   
	       // Runs after success and failure alike, so this step always leaves the queue.
	       cancel();	  
			return true;

	}


}
