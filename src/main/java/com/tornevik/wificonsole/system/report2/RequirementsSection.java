package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.ak;
import com.a.b.g.dt;
import com.a.b.g.dw;
import com.a.b.g_2;
import com.a.b.k;

import java.text.DecimalFormat;

/**
 * Queued step that writes the table of configured thresholds, then the heading that introduces the
 * filter list.
 */
class RequirementsSection extends QueuedAction {
	final SurveyPdfWriter generator;

	RequirementsSection(SurveyPdfWriter generator) {
		super();
		this.generator = generator;
	}

    public boolean perform() {
    	try {
	        g_2 phrase6=new g_2("The WiFi performance is checked against the following configured performance requirements", generator.boldFont);
	    	generator.addBlock(phrase6);
	    	
	        // Two columns. After the header row, the cells are appended in pairs of label then
	        // value.
	        String[] perRequirements = {"Requirements", "Criteria"};
	        dw informationTable = new dw(perRequirements.length);
	        informationTable.b(95.0f);
	        int[] w2 = {150, 120};
	        informationTable.a(w2);
	        informationTable.d(0);
	        for (int i = 0; i < perRequirements.length; i++) {
	            String header = perRequirements[i];
	            dt cell = new dt();
	            cell.o(0.9f);
	            cell.a(0);
	            cell.b(1);
	            cell.a(new ak(header,generator.boldFont));
	            informationTable.a(cell);
	        }
	        informationTable.L();
            // Each label cell must be followed by its value cell. One unpaired cell would shift
            // every later row.
            informationTable.a(new ak(" RSSI greater than (dBm)",generator.boldFont));
            informationTable.a(new ak(""+generator.settings.getThresholds().getRssi(),generator.boldFont));
            informationTable.a(new ak(" SNR greater than",generator.boldFont));
            informationTable.a(new ak(""+generator.settings.getThresholds().getSnr(),generator.boldFont));
            // "#.#" keeps at most one decimal, so 72.46 shows as "72.5" and 80.0 as "80".
            DecimalFormat df = new DecimalFormat("#.#");
            informationTable.a(new ak(" QoS Score greater than",generator.boldFont));
            informationTable.a(new ak(df.format(generator.settings.getThresholds().getQosScore())+"%",generator.boldFont));
            informationTable.a(new ak(" Co-Channel APs less than",generator.boldFont));
            informationTable.a(new ak(""+generator.settings.getThresholds().getCoChannelApCount(),generator.boldFont));
            informationTable.a(new ak(" Number of supported client devices",generator.boldFont));
            informationTable.a(new ak(""+generator.settings.getThresholds().getClientCount(),generator.boldFont));
            informationTable.a(new ak(" Per client throughput (Mbps) greater than ",generator.boldFont));
            informationTable.a(new ak(""+generator.settings.getThresholds().getThroughput(),generator.boldFont));
            informationTable.a(new ak(" Support voice clients ",generator.boldFont));
            // Boolean thresholds are printed as "Yes" or "No".
            informationTable.a(new ak(""+(generator.settings.getThresholds().isVoiceSupported()? "Yes" : "No"),generator.boldFont));
            informationTable.a(new ak(" Support video clients ",generator.boldFont));
            informationTable.a(new ak(""+(generator.settings.getThresholds().isVideoSupported()? "Yes" : "No"),generator.boldFont));
	        informationTable.c(5.0f);
            informationTable.d(10.0f);
            generator.document.a(informationTable);
	        
	        // Only the heading is written here. The filter table itself comes from addFilterTable.
	        g_2 phrase7=new g_2("The report is generated with the following filters:", generator.boldFont);
	    	generator.addBlock(phrase7);
    	}
	        catch (k ex) {
	             // Exceptions of type k mark the save as failed. The step still cancels and
	             // returns true, so the queue moves on.
	             generator.saveSucceeded = false;
	             Log.d(SurveyPdfWriter.logTag, "Error in addExecutiveSummarypage: " + ex.getMessage());   
	         }
    	        	cancel();
    	        	return true;
    }

}
