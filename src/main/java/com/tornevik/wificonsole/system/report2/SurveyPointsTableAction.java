package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.g.dt;
import com.a.b.g.dw;

class SurveyPointsTableAction extends QueuedAction {


	final SurveyPdfWriter screen;


	SurveyPointsTableAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}


	@Override
	public boolean perform() {		
		// Counts are read before the table is built, so the table shows the values at this moment.
		int surveyPoints = screen.activity.wifiData.getPointCount();
		int cssPoints = screen.activity.wifiData.countSurveyRuns();
		int activePoints = screen.activity.wifiData.countHighlightedPoints();

		   try {			   
			   
			   String[] headers={"Survey Points Types","Number of the Survey Points"};
			   dw table = new dw(headers.length);
			   table.b(95f);//95  width ratio of the table row
			   table.d(0);
			   // One width per header column, in header order.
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
				 
				 // Three label/value pairs follow, each pair filling one two-column row; counts
				 // become text via + "".
				 String sp = " Survey Points";
					table.a(new com.a.b.ak(sp, SurveyPdfWriter.boldFont));					
					table.a(new com.a.b.ak(surveyPoints+"", SurveyPdfWriter.boldFont));
					
					String css = " Continuous Survey (CSS) Points";
					table.a(new com.a.b.ak(css, SurveyPdfWriter.boldFont));					
					table.a(new com.a.b.ak(cssPoints+"", SurveyPdfWriter.boldFont));
					
					String ap = " Active Survey Results";
					table.a(new com.a.b.ak(ap, SurveyPdfWriter.boldFont));					
					table.a(new com.a.b.ak(activePoints+"", SurveyPdfWriter.boldFont));
				 
			   table.c(5f);
			   table.d(10f);
			   screen.document.a(table);
		   }catch(com.a.b.k e) {
			   screen.saveSucceeded = false;
				Log.d(SurveyPdfWriter.logTag, "Error in surveyPointsTable: "+e.getMessage());
			}

	       // Runs after success and failure alike, so this step always leaves the queue.
	       cancel();
		return true;

	}


}
