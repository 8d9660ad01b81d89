/*
 * Produces the FTP variant of the active-survey report: a PDF with fixed numbered headings, a
 * test-settings table, the survey's time range and a Latest/Average/Max/Min results table, plus
 * CSV export of the summary and of each FTP survey point. All figures come from the
 * FtpThroughputStats and FtpConfig singletons rather than from arguments, so they reflect whatever
 * measurement was last stored when the report is built. The results table takes its column headers
 * from the dialog given to the two-argument constructor.
 */
package com.tornevik.wificonsole.system.survey.ftp;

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

/**
 * This class is responsible for generating a report of an active survey
 * performed by the FTP protocol.
 *
 */
public class FtpReport extends ActiveSurveyReport {
	private static String reportName2="ActiveSurveyFtpReport";


	/**
	 * Supplies the column headers for addFloorPlanSection; only the two-argument constructor sets
	 * it, and it stays null otherwise.
	 */
	private FtpSurveyDialog config=null; 
	
	public FtpReport(MainScreenActivity parent, FtpSurveyDialog config) {
		super(parent);
		this.config=config;
	}

	public FtpReport(MainScreenActivity parent) {
		super(parent);
	}



	@Override
	protected void addCoverageSection() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		String text="";		

		// Start and end are epoch milliseconds in FtpThroughputStats, stamped when polling begins
		// and when the FTP task finishes; any exception prints its trace and leaves the sentence
		// out.
		try {
			long dateStart=FtpThroughputStats.getInstance().getStartTime();
			text="The Active Survey started from " + sdf.format(new java.util.Date(dateStart)) + " and ended at " +
					sdf.format(new java.util.Date(FtpThroughputStats.getInstance().getEndTime()));
			addBlock(new Chunk(text, bodyFont));
		} catch (Exception e) {
			e.printStackTrace();
		}	

	}

	@Override
	protected void addPerformanceSection() {
		addSubsectionTitle("1.2 Configurations of the Active Survey");
		try{
			// The configuration subsection consists only of the settings table from
			// addFrontPageImage, added straight to the document.
			document.add(addFrontPageImage());	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds a one-row table of four values under upload/download time and throughput headers;
	 * returns null when res is null or holds fewer than four values, and values past index 3 are
	 * ignored.
	 */
	public static PdfPTable buildResultsTable(double[] res) {
		if(res==null || res.length<4) {
			return null;
		}
		// '0.0' always keeps one decimal: 7.26 prints as 7.3 and 4 as 4.0.
		DecimalFormat df = new DecimalFormat("0.0");

		String[] headers = new String[] {
			"Upload Time (s)", "Upload Throughput(KB/s)", "Download Time(s)", "Download Throughput(KB/s)"
		};
		PdfPTable table = null;
		try {
			table = new PdfPTable(headers.length);
			table.setWidthPercentage(95F);
			table.setHorizontalAlignment(0);
			table.setSpacingBefore(5F);
			table.setSpacingAfter(10F);
			
			// Relative widths out of 300: each throughput column gets 90 and each time column 60.
			int[] widths = new int[] {60, 90, 60, 90};
			table.setWidths(widths);
			table.setHorizontalAlignment(0);
			for(int i=0;i<headers.length;i++) {
				String header = headers[i];
				PdfPCell cell = new PdfPCell();
				cell.setGrayFill(0.9f);
				cell.setVerticalAlignment(1);
				cell.setPhrase(new Phrase(header, headerFont));
				table.addCell(cell);
			}
			table.completeRow();
			// Exactly four body cells, one per header, so the row is filled without padding.
			for(int i=0;i<4;i++) {				
				table.addCell(new Phrase(""+df.format(res[i]), bodyFont));
			}
			table.completeRow();						
		} catch (com.lowagie.text.DocumentException e) {
			e.printStackTrace();
		}
		return table;
	}
	
	/**
	 * Builds the two-column Properties/Settings table: survey type, server name, file size in KB
	 * and repeated or one-time mode, each read from FtpConfig at call time. An exception only
	 * prints its trace and returns the table with the rows added so far.
	 */
	public static PdfPTable addFrontPageImage() {
		PdfPTable table = null;
		try {
			String[] headers = new String[] {
					"Properties", "Settings"
			};
			
			table = new PdfPTable(headers.length);
			table.setWidthPercentage(95F);
			table.setHorizontalAlignment(0);
			table.setSpacingBefore(5F);
			table.setSpacingAfter(10F);
			int[] widths = new int[] {150, 120};
			table.setWidths(widths);
			table.setHorizontalAlignment(0);
			for(int i=0;i<headers.length;i++) {
				String header = headers[i];
				PdfPCell cell = new PdfPCell();
				cell.setGrayFill(0.9f);
				cell.setVerticalAlignment(1);
				cell.setPhrase(new Phrase(header, bodyFont));
				table.addCell(cell);
			}
			table.completeRow();
			table.addCell(new Phrase("Active Survey Type", bodyFont));
			table.addCell(new Phrase("FTP", bodyFont));
			table.completeRow();
			table.addCell(new Phrase("FTP Server ", bodyFont));
			String ftpServer=FtpConfig.getInstance().getServerName();
			table.addCell(new Phrase(ftpServer, bodyFont));
			table.completeRow();		
			table.addCell(new Phrase("File Size (KByte)", bodyFont));
			String fileSize=""+FtpConfig.getInstance().getFileSize();
			table.addCell(new Phrase(fileSize, bodyFont));
			table.completeRow();
			table.addCell(new Phrase("Test Mode", bodyFont));
			table.addCell(new Phrase((FtpConfig.getInstance().isRepeatedMode())?"Repeated":"One Time", bodyFont));
			table.completeRow();
			
		} catch (Exception e){
			e.printStackTrace();
		}
		return table;
	}
	

	@Override
	protected void writeCsvHeader(FileWriter fw) {
		// '#.#' keeps at most one decimal and drops a trailing zero: 3.46 prints as 3.5 and 5.0 as
		// 5.
		DecimalFormat twoDForm = new DecimalFormat("#.#");
		StringBuilder str = new StringBuilder();
		try {
			// Sixteen column names in four groups (latest, average, max, min), each ordered upload
			// time, upload throughput, download time, download throughput.
			str.append("Latest_Upload time(s), Latest_Upload Throughput(KB/s), " +
					"Latest_Download time(s), Latest_Download Throughput(KB/s)");
			str.append(",Avg_Upload time(s), Avg_Upload Throughput(KB/s), " +
					"Avg_Download time(s), Avg_Download Throughput(KB/s)");
			str.append(",Max_Upload time(s), Max_Upload Throughput(KB/s), " +
					"Max_Download time(s), Max_Download Throughput(KB/s)");
			str.append(",Min_Upload time(s), Min_Upload Throughput(KB/s), " +
					"Min_Download time(s), Min_Download Throughput(KB/s)");
			fw.write(str.toString()+"\n");
		} catch (Exception ex) {
			errorMessage = "Error occured while exporting survey data to csv file: " + ex.getMessage();
			return;
		}
		
		// A failure here sets errorMessage; the header line may stay written without its value line.
		try {
			str = new StringBuilder();
			
			// Indexes 0-3 of the stats array are taken as the latest values and 4-7 as the
			// averages; copyOfRange pads with 0.0 if the array is shorter than the range end.
			double[] latest = Arrays.copyOfRange(FtpThroughputStats.getInstance().getAllResults(),0,4);
			
			for (int j = 0; j < latest.length; j++) {
				// Every value, including the last, is followed by a comma, so the value line ends
				// with a trailing comma.
				str.append(twoDForm.format(latest[j]) + ",");
			}
			
			double[] avg=Arrays.copyOfRange(FtpThroughputStats.getInstance().getAllResults(),4,8);
			for (int j = 0; j < avg.length; j++) {
				str.append(twoDForm.format(avg[j]) + ",");
			}
			
			// The max and min arrays are written whole, so their lengths decide how many header
			// columns they fill.
			double[] max=FtpThroughputStats.getInstance().getMaxValues();
			for (int j = 0; j < max.length; j++) {
				str.append(twoDForm.format(max[j]) + ",");
			}
			
			double[] min=FtpThroughputStats.getInstance().getMinValues();
			for (int j = 0; j < min.length; j++) {
				str.append(twoDForm.format(min[j]) + ",");
			}
			fw.write(str.toString()+"\n");
		} catch (Exception e) {
			errorMessage = "Error occured while exporting survey data to csv file: " + e.getMessage();
		} 
		
	}

	@Override
	public void writeCsvColumns(FileWriter fw) {
		try {
			// The 'ftp' line tags the block ahead of the per-point column names, which expect four
			// position fields and four measurements per row.
			fw.write("ftp"+"\n");
			fw.write("Point Index, Time, Location-x, Location-y, "+ 
										"Upload time(s), Upload Throughput(KB/s)," + 
										"Download time(s), Download Throughput(KB/s)"+"\n");
		} catch (Exception ex) {
			errorMessage = "Error occured while exporting survey data to csv file: " + ex.getMessage();
			return;
		}

	}

	@Override
	public void writeCsvRow(FileWriter fw, SurveyPoint sp, int surveyPointIndex) {
		ActiveSurveyData ftpSurvey = null;
		DecimalFormat twoDForm = new DecimalFormat("#.#");
		StringBuilder lineStr;
		try {
			ftpSurvey = sp.getParentSurvey();
			// Points without a parent survey, or from a non-FTP survey, produce no line at all.
			if (ftpSurvey == null || !ftpSurvey.isFtp()) {
				return;
			}

			lineStr = new StringBuilder();
			lineStr.append("" + surveyPointIndex);
			lineStr.append("," + sp.timestamp);
			lineStr.append("," + sp.mapX);
			lineStr.append("," + sp.mapY);

			// Only the first half of getData() is written: with eight values, indexes 0-3 fill the
			// four measurement columns.
			for (int i = 0; i < ftpSurvey.getData().length/2; i++) {
				lineStr.append("," + twoDForm.format(ftpSurvey.getData()[i] ) );					
			}
		} catch (Exception ex) {
			// A failure while building the row sets errorMessage and writes nothing for this
			// point.
			errorMessage = "Error occured while exporting survey data to csv file: " + ex.getMessage();
			return;
		}
		try {
			// A failed write is ignored here and does not set errorMessage.
			fw.write(lineStr.toString() + "\n");
		} catch (Exception ex) {
		}
	}

	@Override
	protected String addSnrSection() {
		// Returns heading text only; this report uses the hook to title section 1.
		String title="1. Summary of the Active Survey by FTP";
		return title;
	}

	@Override
	protected String addChannelSection() {
		// Heading for subsection 1.1, returned the same way as the section 1 title.
		String title="1.1 Introduction";
		return title;
	}

	@Override
	protected String addApSection() {
		// Heading for section 2, which addFloorPlanSection fills with its results table.
		String title="2. Results of the Active Survey by FTP";
		return title;
	}

	@Override
	protected void addFloorPlanSection() {
		// The table has a label column followed by one column per header, with rows Latest,
		// Average, Max and Min.
		addSubsectionTitle("2.1 Results of the Active Survey");	
		String[] headers;
		headers = config.getHeaders();
		
		// One width per column, the label column included, all set to 60 so the columns are equal.
		int[] widths = new int[headers.length + 1];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = 60;
		}

		DecimalFormat twoDForm = new DecimalFormat("#.#");		
		try {
			
			PdfPTable table = new PdfPTable(headers.length + 1);
			// Empty corner cell above the row-label column, placed before the header cells.
			table.addCell(new Phrase("", bodyFont));
			
			addPdfTableHeader(table, null, headers, widths);
			
			double[] latest = Arrays.copyOfRange(FtpThroughputStats.getInstance().getAllResults(),0,4);			
			table.addCell(new Phrase("Latest", bodyFont));
			for (int i = 0; i < latest.length; i++) {				
				table.addCell(new Phrase(""+twoDForm.format(latest[i]), bodyFont));
			}
			// completeRow fills any cells still missing in the row, so a short value array leaves
			// blanks instead of shifting later rows.
			table.completeRow();
			
			table.addCell(new Phrase("Average", bodyFont));
			double[] avg=Arrays.copyOfRange(FtpThroughputStats.getInstance().getAllResults(),4,8);
			for (int i = 0; i < latest.length; i++) {				
				table.addCell(new Phrase(twoDForm.format(avg[i]), bodyFont));
			}
			table.completeRow();
			table.addCell(new Phrase("Max", bodyFont));
			double[] max=FtpThroughputStats.getInstance().getMaxValues();
			for (int i = 0; i < max.length; i++) {				
				table.addCell(new Phrase(twoDForm.format(max[i]), bodyFont));
			}
			table.completeRow();
			table.addCell(new Phrase("Min", bodyFont));
			double[] min=FtpThroughputStats.getInstance().getMinValues();
			for (int i = 0; i < min.length; i++) {				
				table.addCell(new Phrase(twoDForm.format(min[i]), bodyFont));
			}
			table.completeRow();
			
			document.add(table);	
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void addCoverSection() {
		
	}


}
