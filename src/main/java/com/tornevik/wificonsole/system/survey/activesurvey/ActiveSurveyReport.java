/*
 * Drives export of survey data to a PDF or CSV file chosen in a "Save as..." dialog, and leaves
 * the report content to subclasses through abstract hooks. addExecutiveSummary opens the dialog,
 * and SavePdfClickListener sets reportName and calls addOverallStatistics for names ending ".csv"
 * or startSaveToPdf for other names. Each of these posts a task to the inherited handler after 100
 * ms: the CSV task writes the file through writeCsvHeader, and the PDF task builds an iText
 * document by calling the section hooks in a fixed order. Both paths end by opening the file in an
 * external viewer. Shared state (reportName, dialog, progressDialog, document, saveSucceeded) must
 * be set by the earlier step before the later one reads it.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.report2.PageDecorator;
import com.tornevik.wificonsole.system.report2.ReportConfig;
import com.tornevik.wificonsole.system.report2.SurveyPdfWriter;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.util.UriUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public abstract class ActiveSurveyReport extends SurveyPdfWriter {

	private static String	logTag2		= "ReportActiveSurvey";
	/**
	 * Package-private so the click listener can dismiss it through owner.dialog.
	 */
	AlertDialog dialog;
	/**
	 * writeCsv sets this only when the export throws.
	 */
	protected String errorMessage = "";
	
	public ActiveSurveyReport(MainScreenActivity activity) {
		super(activity);
	}

	public ActiveSurveyReport(MainScreenActivity activity, ReportConfig config) {
		super(activity, config);
	}

	/**
	 * Writes no content itself; it only opens the file-name dialog that starts the CSV or PDF
	 * export.
	 */
	public void addExecutiveSummary() {
		addLine();
	}

	/**
	 * Inflates the layout that holds the file-name field and passes that same view to
	 * SavePdfClickListener, which reads the name from it. The dialog is not shown while the
	 * activity is finishing, so no window is attached to an activity that is going away.
	 */
	private void addLine() {
		LayoutInflater li = activity.getLayoutInflater();
		View alertView = li.inflate(LayoutResources.wificonsole_save_to_pdf,
				null);

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

		alertDialogBuilder.setPositiveButton("Yes", 
				new SavePdfClickListener(this, alertView));
		
		alertDialogBuilder.setNegativeButton("No", 
				new CancelClickListener(this));
		dialog = alertDialogBuilder.create();
		dialog.setView(alertView);
		dialog.setTitle("Save as...");
		dialog.setCancelable(true);
		if (!activity.isFinishing())
			dialog.show();
	}

	/**
	 * Runs the CSV export through ExportCsvTask; reportName must already be set by the listener.
	 * Because the name ends in ".csv", viewPdf opens it as text/csv.
	 */
	final void addIntroductionText() {
		Log.d(logTag2, " ReportActiveSurvey starts at " + (new Date()));
		addParagraph(reportName);
		viewPdf(MainScreenActivity.pdfFolderPath + "/" + reportName);
		Log.d(logTag2, " ReportActiveSurvey ends at " + (new Date()));
	}

	// Writes the survey data as CSV into the report folder
	private void addParagraph(String fileName) {
		File csvFile = new File(MainScreenActivity.pdfFolderPath, fileName);
		try {
			// With append set to false, an existing file of the same name is overwritten. Only
			// writeCsvHeader is called here, so the subclass decides everything written to the
			// file, including whether it calls writeCsv.
			FileWriter writer = new FileWriter(csvFile, false);
			writeCsvHeader(writer);
			writer.close();
			Log.d(logTag2, "The survey data has been successfully exported to " + csvFile.getAbsolutePath());
		}
		catch (Exception e) {
			// The failure is only logged, and addIntroductionText still tries to open the file
			// afterwards.
			Log.d(logTag2, "The survey data failed to be exported to " + csvFile.getAbsolutePath() + "  error: "
					+ e.getMessage());
		}
	}

	final void addOverallStatistics() {
		ExportCsvTask runnable1 = new ExportCsvTask(
				this);
		// The delay lets the dialog close before the export runs on the handler's thread.
		handler.postDelayed(runnable1, 100);
	}

	void startSaveToPdf() {
		SaveSurveyToPdfTask runnable2 = new SaveSurveyToPdfTask(
				this);
		handler.postDelayed(runnable2, 100);
	}

	/**
	 * Shows the progress dialog first, because the unconditional dismiss near the end expects it
	 * to exist. saveSucceeded starts true and is cleared by file or document errors here, or by
	 * addPdfTableHeader. Other exceptions are only printed and leave it true. The dialog is
	 * dismissed and the viewer is launched whether or not the save worked.
	 */
	final void saveSurveyToPdf() {
		Log.d(logTag2, " ReportActiveSurvey starts at " + (new Date()));
		prepareReport();
		saveSucceeded = true;
		File folder = new File(MainScreenActivity.pdfFolderPath);
		document = new Document();
		FileOutputStream pdfStream = null;
		try {
			pdfStream = new FileOutputStream(folder + "/" + reportName);
			pdfWriter = PdfWriter.getInstance(document, pdfStream);
			pdfWriter.setStrictImageSequence(true);
			// The art box and page event are registered before document.open so that they apply
			// from the first page.
			Rectangle pageBox = new Rectangle(50.0F, 20.0F, 523.0F, 820.0F);
			pdfWriter.setBoxSize("art", pageBox);
			PageDecorator decorator = new PageDecorator();
			pdfWriter.setPageEvent(decorator);
			decorator.setLabel(settings.getProject());
			// Content is written in this order: front page, a page break, the survey-point
			// chapter, then the footer. Each of these methods needs the document to be open.
			document.open();
			addFrontpage();
			document.newPage();
			addSurveyPointsChapter();
			addFooter();
			document.close();
		}
		catch (FileNotFoundException e) {
			saveSucceeded = false;
			Log.d(logTag2, "Error in SaveSurveyToPdf: " + e.getMessage());
		}
		catch (DocumentException e) {
			saveSucceeded = false;
			Log.d(logTag2, "Error in SaveSurveyToPdf: " + e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Closes the stream even when an exception stops the code before document.close.
			if (pdfStream != null) {
				try {
					pdfStream.close();
				}
				catch (IOException ignored) {
				}
			}
		}
		progressDialog.dismiss();
		viewPdf(MainScreenActivity.pdfFolderPath + "/" + reportName);
		Log.d(logTag2, " ReportActiveSurvey ends at " + (new Date()));
	}

	/**
	 * Shows the progress dialog that saveSurveyToPdf dismisses when it is done.
	 */
	private void prepareReport() {
		// Cancelling only hides this dialog; the save itself keeps running.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Saving survey data to PDF...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Writes two blocks: the SNR-titled block (channel subsection, summary page, optional note,
	 * performance), then the AP-titled block (coverage, floor plan, cover).
	 */
	private void addSurveyPointsChapter() {
		addApsInformation();
		addSurveyPointsDetail();
	}

	private void addSurveyPointsDetail() {
		// addApSection runs before the title it returns is written, so any content it adds lands
		// ahead of that title.
		String sectionName0 = addApSection();
		addSectionTitle(sectionName0);
		addCoverageSection();
		addFloorPlanSection();
		addCoverSection();
	}

	private void addApsInformation() {
		String sectionName = addSnrSection();
		addSectionTitle(sectionName);
		addOverviewSection();
		// add notes
		addIntroductionChapter();
		addPerformanceSection();
	}

	private void addOverviewSection() {
		String subSectionTitle = addChannelSection();
		addSubsectionTitle(subSectionTitle);
		addExecutiveSummaryPage();
	}

	private void addIntroductionChapter() {
		// The note is added only when the settings hold one.
		if (settings.hasNote()) {
			addNote();
		}
	}

	/**
	 * Writes the header row of a PDF table.
	 */
	protected void addPdfTableHeader(PdfPTable aTable, PdfPCell cell,
			String[] columnNames, int[] colWidth) {
		try {
			// The table fills 95% of the width. If colWidth does not have one entry per column,
			// iText's setWidths raises DocumentException, which is caught below and marks the save
			// as failed.
			aTable.setWidthPercentage(95f);
			aTable.setHorizontalAlignment(0);
			aTable.setSpacingBefore(5f);
			aTable.setSpacingAfter(10f);
			aTable.setWidths(colWidth);
			aTable.setHorizontalAlignment(0);

			// The cell parameter is only reused as a local variable; each column gets a new cell,
			// and the caller's reference does not change.
			for (int i = 0; i < columnNames.length; i++) {
				String line = columnNames[i];
				cell = new PdfPCell();
				cell.setGrayFill(.9f);
				cell.setVerticalAlignment(1);
				cell.setPhrase(new Phrase(line, boldFont));
				aTable.addCell(cell);
			}

			// completeRow fills any columns left over when columnNames is shorter than the table.
			aTable.completeRow();
		} 
		catch (DocumentException e) {
			e.printStackTrace();
			saveSucceeded = false;
			Log.d(logTag2, "Error in addPDFTableHeader: " + e.getMessage());
		}
	}

	/**
	 * The only CSV hook called in this class. writeCsvColumns and writeCsvRow are called from
	 * writeCsv.
	 */
	protected abstract void writeCsvHeader(FileWriter paramFileWriter);

	public abstract void writeCsvRow(FileWriter writer, SurveyPoint surveyPoint,
			int colIndex);

	public abstract void writeCsvColumns(FileWriter writer);

	/**
	 * The row count comes from Edition's capped count, not from the list size, so the list must
	 * hold at least that many points, or get(i) throws and the error lands in errorMessage. With a
	 * cap of 3, the columns are written, then rows 1, 2 and 3 for points 0 to 2. A cap of 0 or
	 * less writes a single message line instead.
	 */
	public void writeCsv(FileWriter writer) {
		ArrayList<SurveyPoint> surveyPointList = ((MainScreenActivity) MainScreenActivity.appContext).wifiData.surveyPoints;
		try {
			int scanPoints = Edition.getInstance().getCappedSurveyPoints();
			// No reminder here: this runs in ExportSurveyToCsv's background task, which shows it
			// on the UI thread.
			if (scanPoints > 0) {
				writeCsvColumns(writer);
				for (int i=0; i<scanPoints; i++) {
					writeCsvRow(writer, (SurveyPoint)surveyPointList.get(i), i+1);				
				}
			}
			else {
				writer.write("There is no data point to be exported.");	
			}
		} 
		catch (Exception e) {
			errorMessage = "Error occured while exporting survey data to csv file: " + e.getMessage();
		}
	}

	/**
	 * The three String-returning hooks supply section and subsection titles that are written after
	 * the hook returns.
	 */
	protected abstract String addApSection();

	protected abstract String addChannelSection();

	protected abstract String addSnrSection();

	protected abstract void addCoverageSection();

	protected abstract void addPerformanceSection();

	protected abstract void addCoverSection();

	protected abstract void addFloorPlanSection();

	@Override
	public void viewPdf(String filePath) {
		try {	
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// If we could write the report, view it in the pdf/csv reader
			if (filePath.contains(".pdf")) {
				Uri path = UriUtil.toUri(filePath);
				if(path != null) {
					intent.setDataAndType(path, "application/pdf");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					activity.getBaseContext().startActivity(intent);
				}
			} 
			else if(filePath.contains(".csv")) {
				Uri path = UriUtil.toUri(filePath);
				if(path != null) {
					intent.setDataAndType(path, "text/csv");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);	
					activity.getBaseContext().startActivity(intent);
				}
			}
		}
		catch (Exception e) {
			Log.d(logTag2, "Error in viewPdf: " + e.getMessage());
			Toast.makeText(activity, "Unable to open the report " + filePath, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Exceptions from building or adding the title are printed and ignored, so the report
	 * continues without the title.
	 */
	protected void addSectionTitle(String s) {
		try {
			Chunk para = new Chunk(s, sectionFont);
			addBlock(para);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void addSubsectionTitle(String s) {
		try {
			Chunk section = new Chunk(s, subsectionFont);
			addBlock(section);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
