/*
 * Turns the ping survey held by the ActivePingSurvey singleton into PDF report sections and CSV
 * export lines, filling the section hooks of ActiveSurveyReport. The statistics arrive as double
 * arrays. Slots 0 to 3 of the stats array feed the Latest figures and slots 4 to 7 feed the
 * averages, in the order min, max and average RTT, then packet loss. Max and min figures come from
 * separate arrays. Each table row and CSV group adds a jitter figure computed as max RTT minus min
 * RTT. Settings come from PingSettings, and failures are printed or stored in errorMessage instead
 * of thrown.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.Chunk;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyReport;

import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Ping report built on the inherited document, fonts, errorMessage and helpers such as
 * addSubsectionTitle and addBlock.
 */
public class ActivePingReport extends ActiveSurveyReport{
	private static String reportName3= "ActiveSurveyPingReport";
    public ActivePingReport(MainScreenActivity activity) {
		super(activity);
	}
    
    /**
     * Builds a five-column PDF table with a grey header row and one data row: the first four
     * values of pingsummary plus their jitter. Returns null when the array is null or has fewer
     * than five entries. A DocumentException is printed and the table built so far is still
     * returned.
     */
    public static PdfPTable buildSummaryTable(double[] pingsummary){
    	if (pingsummary == null || pingsummary.length < 5) {
    		return null;
    	}
    	DecimalFormat df = new DecimalFormat("0.0");
    	String[] headers = new String[]{ "Min RTT(s)", "Max RTT(s)", "Avearge RTT(s)",
    			"Packet Lost(%)", "Jitter(s)"};
			
		// Equal relative widths of 60 give each of the five columns a fifth of the table.
		int[] headerWidths = new int[headers.length];
		for (int i = 0; i < headerWidths.length; i++) {
			headerWidths[i] = 60;
		}
		PdfPTable table = null;
    	try {

			table = new PdfPTable(headers.length);
			// The table spans 95% of the page width, and alignment 0 places it at the left margin.
			table.setWidthPercentage(95.0f);
			table.setHorizontalAlignment(0);

			table.setSpacingBefore(5.0f);
			table.setSpacingAfter(10.0f);
			table.setWidths(headerWidths);

			table.setHorizontalAlignment(0);
			for (int i = 0; i < headers.length; i++) {
				String columnName = headers[i];
				PdfPCell cell = new PdfPCell();
				cell.setGrayFill(0.9f);
				cell.setVerticalAlignment(1);
				cell.setPhrase(new Phrase(columnName, headerFont));
				table.addCell(cell);
			}
			table.completeRow();
			
				// Add items to the table
				for (int j = 0; j < 4; j++) {
					// The "0.0" pattern keeps one decimal and a leading zero, e.g. 12.345 becomes
					// "12.3" and 0.04 becomes "0.0".
					Phrase dataCell = new Phrase("" + df.format(pingsummary[j]), bodyFont);
					table.addCell(dataCell);
				}
				// Jitter is the spread between max (index 1) and min (index 0), e.g. min 10.0 and
				// max 25.5 give 15.5.
				double jitter= pingsummary[1]-pingsummary[0];
				Phrase dataCell = new Phrase("" + df.format(jitter), bodyFont);
				table.addCell(dataCell);
			table.completeRow();
    	} catch (com.lowagie.text.DocumentException e) {
			e.printStackTrace();
		}
    	return table;
    }
    
    /**
     * Builds a two-column Properties/Settings table from the current PingSettings values: host,
     * buffer size, echo count, timeout and test type. Any exception is printed, and the partly
     * built table, or null if the table was never created, is returned.
     */
    public static PdfPTable addFrontPageImage() {
    	String[] headers = new String[] { "Properties", "Settings" };
    	PdfPTable table = null;
    	try {
			// Create a table
			table = new PdfPTable(headers.length);
			table.setWidthPercentage(95.0f);
			table.setHorizontalAlignment(0);

			table.setSpacingBefore(5.0f);
			table.setSpacingAfter(10.0f);

			// Relative widths of 150:120 give the property column about 56% of the table.
			int[] headerWidths = new int[headers.length];
			headerWidths[0] = 150;
			headerWidths[1] = 120;
			table.setWidths(headerWidths);

			table.setHorizontalAlignment(0);
			for (int i = 0; i < headers.length; i++) {
				String columnName = headers[i];
				PdfPCell cell = new PdfPCell();
				cell.setGrayFill(0.9f);
				cell.setVerticalAlignment(1);
				cell.setPhrase(new Phrase(columnName, boldFont));
				table.addCell(cell);
			}

			table.completeRow();
			
			table.addCell(new Phrase("Active Survey Type", boldFont));
			table.addCell(new Phrase("Ping", boldFont));
			table.completeRow();
			
			table.addCell(new Phrase("Ping IP ", boldFont));
			String ipAddress = PingSettings.getInstance().getHost();
			table.addCell(new Phrase(ipAddress, boldFont));
			table.completeRow();
			
			table.addCell(new Phrase("Buffer Size (Byte)", boldFont));
			String numbufferSizePings= PingSettings.getInstance().getBufferSize();
			table.addCell(new Phrase(numbufferSizePings, boldFont));
			table.completeRow();
			
			table.addCell(new Phrase("Number of Echo", boldFont));
			String numEches= PingSettings.getInstance().getEchoCount();
			table.addCell(new Phrase(numEches, boldFont));
			table.completeRow();
			
			table.addCell(new Phrase("Timeout (ms)", boldFont));
			String timeOut= PingSettings.getInstance().getTimeout();
			table.addCell(new Phrase(timeOut, boldFont));
			table.completeRow();
			
			table.addCell(new Phrase("Test Type", boldFont));
			// isPeriodic picks the label: true gives "Repeated" and false gives "One Time".
			String isPeriod = PingSettings.getInstance().isPeriodic() ? "Repeated" : "One Time";
			table.addCell(new Phrase(isPeriod, boldFont));
			
			table.completeRow();
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		return table;
    }
    
    @Override
	protected void writeCsvHeader(FileWriter writer){
    	// "#.#" drops a trailing zero and keeps at most one decimal, e.g. 12.0 gives "12" and 3.46
    	// gives "3.5".
    	DecimalFormat df = new DecimalFormat("#.#");
    	StringBuilder row = new StringBuilder();
    	try{
    		String[] title1 = new String[]{ "Latest", "Avg", "Max", "Min"};
    		String[] title2 = new String[]{"MinRTT(ms)", "MaxRTT(ms)", "Avg RTT(ms)","Packet Lost (%)", "Jitter (ms)"};
    		String csvHeader = "";
    	    // The outer loop picks the prefix, so all five Latest_ names come before the first
    	    // Avg_ name, each followed by a comma.
    	    for (String pingData: title1){
    			for(String ping :title2){
    				csvHeader += pingData + "_" + ping + ",";
    			}
    		}
    	    writer.write(csvHeader + "\n");
    	}catch (Exception e){
			errorMessage = "Error occured while exporting survey data to csv file: " + e.getMessage();
			return;
		}
    	try{
    		// copyOfRange excludes the end index, so indexes 0 to 3 are taken. If the stats array
    		// is shorter, the missing slots are padded with 0.0.
    		double[] results = Arrays.copyOfRange(ActivePingSurvey.getInstance().getStatsArray(), 0, 4);
			for (int i = 0; i < results.length; i++) {
				row.append(df.format(results[i]) + ",");
			}
			double jitter = results[1] - results[0];
			row.append(df.format(jitter) + ",");
			
			// Slots 4 to 7 hold the averaged figures for the Avg group.
			double[] avgresults = Arrays.copyOfRange(ActivePingSurvey.getInstance().getStatsArray(), 4, 8);
			for (int i = 0; i < results.length; i++) {
				row.append(df.format(avgresults[i]) + ",");
			}
			double avgjitter = avgresults[1] - avgresults[0];
			row.append(df.format(avgjitter) + ",");
			
			// Max and min arrays are appended whole, so the line matches the header only while
			// each array holds four values.
			double[] maxresults = ActivePingSurvey.getInstance().getMaxValues();
			for (int i = 0; i < maxresults.length; i++) {
				row.append(df.format(maxresults[i]) + ",");
			}
			double maxjitter = maxresults[1] - maxresults[0];
			row.append(df.format(maxjitter) + ",");
			
			double[] minresults = ActivePingSurvey.getInstance().getMinValues();
			for (int i = 0; i < minresults.length; i++) {
				row.append(df.format(minresults[i]) + ",");
			}
			
			double minjitter = minresults[1] - minresults[0];
			// The last value carries no trailing comma.
			row.append(df.format(minjitter));
			
			// Any exception while building or writing, e.g. an index past the end of an array,
			// stores errorMessage and drops the line.
			writer.write(row.toString() + "\n");
		} catch (Exception e){
			errorMessage = "Error occured while exporting survey data to csv file: " + e.getMessage();
			
		}
    }
    @Override
	public void writeCsvRow(FileWriter writer, SurveyPoint data, int index) {
		DecimalFormat df = new DecimalFormat("#.#");
		StringBuilder row = new StringBuilder();
		try {
			ActiveSurveyData parent = data.getParentSurvey();
			if(parent==null ||!parent.isPing()){
				return;
			}
			double[] results = parent.getData();
			row.append("" + index);
			row.append("," + data.timestamp); 
			row.append("," + data.mapX); 
			row.append("," + data.mapY); 
			for (int i = 0; i < 4; i++) { 
				row.append("," + df.format(results[i])); 
				}
			row.append("," + df.format(results[1] - results[0]));
		} catch (Exception e) {
			errorMessage = "Error occured while exporting survey data to csv file: " + e.getMessage();
			return;
		}
			
			// The write has its own try, so an I/O failure is recorded separately from a build
			// failure.
			try {
				writer.write(row.toString() + "\n");
			} catch (Exception e) { 
				errorMessage = "Error occured while exporting survey data to csv file: " + e.getMessage();
				
			}
		
	}
    @Override
	 public void writeCsvColumns(FileWriter writer) {
			try {
				writer.write("Ping\n");
				String columns = "Point Index, Time, Location-x, Location-y, MinRTT(ms), MaxRTT(ms), Avg RTT(ms),"
						+"Packet Lost (%), Jitter (ms)";
				writer.write(columns + "\n");
			} catch (Exception e) {
				errorMessage = "Error occured while exporting survey data to csv file: " + e.getMessage();
			}
		}
    
    @Override
    protected void addFloorPlanSection() {
    	
		addSubsectionTitle("2.1 Results of the Active Survey");
		// The first title is blank because column 0 holds the row labels.
		String[] columns = new String[] { "", "Min RTT (ms)", "Max RTT (ms)", "Avg RTT (ms)","Packet Lost (%)", "Jitter (ms)"};
		DecimalFormat df = new DecimalFormat("#.#");
		try {

			PdfPTable table = new PdfPTable(columns.length);
			// The label column is two thirds as wide as each data column (40 against 60).
			int[] columnWidths = { 40, 60, 60, 60, 60, 60};
			addPdfTableHeader(table, null, columns, columnWidths);
			// latest pings
			double[] latestpings = Arrays.copyOfRange(ActivePingSurvey.getInstance().getStatsArray(), 0, 4);
				table.addCell(new Phrase("Latest",boldFont));
				for (int i = 0; i < latestpings.length; i++) {	
					table.addCell(new Phrase("" + df.format(latestpings[i]), boldFont));
				}
				double latestjitter = latestpings[1] - latestpings[0];
				table.addCell(new Phrase("" + df.format(latestjitter), boldFont));
				table.completeRow();
			
			// average pings
			double[] avgpings = Arrays.copyOfRange(ActivePingSurvey.getInstance().getStatsArray(), 4, 8);
				table.addCell(new Phrase("Average", boldFont));
				for (int i = 0; i < latestpings.length; i++) {				
					table.addCell(new Phrase(df.format(avgpings[i]), boldFont));
				}
				double avgjitter = avgpings[1] - avgpings[0];
				table.addCell(new Phrase("" + df.format(avgjitter), boldFont));
				table.completeRow();
			
			// max pings
			double[] maxpings = ActivePingSurvey.getInstance().getMaxValues();
				table.addCell(new Phrase("Max", boldFont));
				for (int i = 0; i < maxpings.length; i++) {
					table.addCell(new Phrase(df.format(maxpings[i]), boldFont));
				}
				double maxjitter = maxpings[1] - maxpings[0];
				table.addCell(new Phrase("" + df.format(maxjitter), boldFont));
				table.completeRow();
			
			//min pings
			double[] minpings = ActivePingSurvey.getInstance().getMinValues();	
				table.addCell(new Phrase("Min", boldFont));
				for (int i = 0; i < minpings.length; i++) {
					table.addCell(new Phrase(df.format(minpings[i]), boldFont));
				}
				
				double minjitter = minpings[1] - minpings[0];
				table.addCell(new Phrase("" + df.format(minjitter), boldFont));
				table.completeRow();
		
			// The table reaches the document only if every row was built without throwing; any
			// exception skips the whole table.
			document.add(table);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    

    
    @Override
	protected void addCoverSection() {
		
	}

	@Override
	protected void addPerformanceSection() {
		addSubsectionTitle("1.2 Configurations of the Active Survey");
		
		try {
			PdfPTable table= addFrontPageImage();
			 document.add(table);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	protected void addCoverageSection() {
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		
		try {
			String starttime = formater.format(new Date(ActivePingSurvey.getInstance().getStartTime()));
			String endtime = formater.format(new Date(ActivePingSurvey.getInstance().getEndTime()));
			String info = "The Active Survey started from " + starttime+ " and ended at "+ endtime;
	           addBlock(new Chunk(info, boldFont));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	protected String addSnrSection() {
		return "1. Summary of the Active Survey by Ping";
		
	}

	@Override
	protected String addChannelSection() {
		return "1.1 Introduction";
		
	}

	@Override
	protected String addApSection() {
		return "2. Results of the Active Survey by Ping";
		
	}

}
