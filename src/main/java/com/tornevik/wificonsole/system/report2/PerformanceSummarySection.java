package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.aj;
import com.a.b.ak;
import com.a.b.d.a;
import com.a.b.g.dt;
import com.a.b.g.dw;
import com.a.b.k;
import com.a.b.o;
import com.a.b.r;

import java.util.ArrayList;

/**
 * Queued step that writes the colour legend, then sets up the per-floor performance tables with
 * their header rows.
 */
class PerformanceSummarySection extends QueuedAction {
	final SurveyPdfWriter generator;

	PerformanceSummarySection(SurveyPdfWriter generator) {
		super();
		this.generator = generator;
	}

    public boolean perform() {
    	try {
	        aj phrase4=new aj("Summary of survey results in percentage of surveyed points that have passed " +
	                "various performance requirements. (The RSSI field counts only the filtered APs.)",generator.boldFont);
	    	generator.document.a(phrase4);
	
			// A 5-point Helvetica font keeps the four legend labels inside their narrow cells.
			o font_5 = r.a(
					"Helvetica",
					5.0f);
	
	    	dw colorTable = new dw(8);
	    	colorTable.b(50.0f);
	    	colorTable.d(2);
	        // Eight columns: four 40-wide labels, each followed by a 2-wide spacer, with the last
	        // spacer 18 wide. The eight cells added below fill exactly one row.
	        int[] w1 = {40, 2, 40, 2, 40, 2, 40, 18};
			colorTable.a(w1);
	        // A blank white spacer cell, reused after each label.
	        dt cell=new dt(new ak(""));
	        cell.e(0);
	        cell.a(1);
	        cell.a(2.9f);
	        cell.a(a.a("#FFFFFF"));
	        dt cell1=new dt(new ak("Excellent (90%-100%)",font_5));
	        // Each sample score lies inside its label's range: 99 (90-100), 89 (80-89), 79 (60-79)
	        // and 9 (<60).
	        generator.colorByScore(cell1, 99);
	        cell1.e(0);
	        cell1.a(1);
	        cell1.a(2.9f);
	        colorTable.a(cell1);
	        colorTable.a(cell);
	        cell1=new dt(new ak("Good (80%-89%)", font_5));
	        cell1.e(0);
	        cell1.a(2.9f);
	        cell1.a(1);
	        generator.colorByScore(cell1, 89);
	        colorTable.a(cell1);
	        colorTable.a(cell);
	        cell1=new dt(new ak("Fair (60%-79%)",font_5));
	        cell1.e(0);
	        cell1.a(2.9f);
	        cell1.a(1);
	        generator.colorByScore(cell1, 79);
	        colorTable.a(cell1);
	        colorTable.a(cell);
	        cell1=new dt(new ak("Poor (<60%)",font_5));
	        cell1.e(0);
	        cell1.a(2.9f);
	        cell1.a(1);
	        generator.colorByScore(cell1, 9);
	        colorTable.a(cell1);
	        colorTable.a(cell);
	        colorTable.c(5.0f);
	        colorTable.L();
	        generator.document.a(colorTable);
	        // Seven headers, which match the seven widths in w2.
	        String[] perRequirements = {"Floor", "Points", "RSSI (dBm)", "SNR", "QoS Score", "Co-Channel APs", "Throughput/Client(Mbps)"};
	        // Same row reservation as the floor table: floorCount times the number of floors.
	        int numRow=generator.floorCount*generator.activity.wifiData.getDataStore().getFloorMap().size();
			generator.templateTables.addTable("performanceTableExecutiveSummary", perRequirements.length, 525, 800, numRow, generator.plainFont);
			ArrayList<dw> temp=generator.templateTables.getRows("performanceTableExecutiveSummary");
	        int[] w2 = {70, 25, 40, 30, 50, 55, 85};
	        
	        for (int j = 0; j < temp.size(); j++) {
		        dw table = temp.get(j);
		        table.b(95.0f);
	            table.d(0);
	            
				table.a(w2);
	        
	            for (int i = 0; i < perRequirements.length; i++) {
	                String header = perRequirements[i];
	                dt cell3 = new dt();
	                cell3.o(0.9f);
	                cell3.a(0);
	                cell3.b(1);
	                cell3.a(new ak(header,generator.boldFont));
	                table.a(cell3);
		        }
	            table.L();
	        }
   	} catch (k ex) {
            // Both exception paths mark the save as failed but let the step finish, so later
            // sections still run.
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
