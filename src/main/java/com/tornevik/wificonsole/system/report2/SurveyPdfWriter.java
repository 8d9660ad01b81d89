/*
 * Builds a multi-chapter wireless site-survey PDF with the com.lowagie (iText) library, using the
 * live survey data, heatmap views and filters held by the main activity. generatePdf opens the
 * document on a file in the PDF folder, writes the front page and reserves table-of-contents
 * pages, then schedules QueuedAction steps for the executive summary and the per-floor chapter.
 * The add* helpers that those steps call write headings, paragraphs, tables and view snapshots
 * into the shared document, while the snapshot* methods change the heatmap or overlay display and
 * start IdleTimer subclasses with a timeout. Chapter and section counters, rowIndex,
 * pendingSections and saveSucceeded are state shared by all these steps. showSavingProgress
 * changes the display for generation, and onSaveFinished undoes those changes and reports the
 * result.
 */
package com.tornevik.wificonsole.system.report2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.awt.Color;
import com.lowagie.text.Chapter;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Chunk;
import com.tornevik.wificonsole.overlay.ApMatcher;
import com.tornevik.wificonsole.heatmap.HeatmapConfig;
import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ShowCssChartActivity;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.system.SiteFloorInfo;
import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.survey.SurveyNote;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.ftp.FtpReport;
import com.tornevik.wificonsole.system.survey.iperf.IperfSurveyReport;
import com.tornevik.wificonsole.system.survey.activeping.ActivePingReport;
import com.tornevik.wificonsole.system.survey.css.CssTableFragment;
import com.tornevik.wificonsole.system.survey.css.cache.CssDataCache;
import com.tornevik.wificonsole.system.survey.css.cache.CssStats;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.IdleTimer;
import com.tornevik.wificonsole.util.UriUtil;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the open Document, its PdfWriter and all formatting and progress state for one report;
 * generatePdf replaces the document and sets saveSucceeded back to true, so each run starts from
 * that point.
 */
public class SurveyPdfWriter {
	
	/**
	 * Step that addPerFloorChapter schedules after all of the per-floor sections.
	 */
	private QueuedAction finishSection = new StopSurveyAction(this);
	public String reportName;
	static int maxRowsPerPage = 120;
	/**
	 * 15 * 60 * 1000 = 900000 ms; used by the performance, coverage and SNR snapshots, while the
	 * path and AP snapshots use a 60-second timeout.
	 */
	private static long snapshotTimeout = 15 * 60 * 1000; // 15 minutes
	static String logTag = "SaveSurveyToPdf";
	protected com.lowagie.text.Document document;
	public MainScreenActivity activity;
	protected Handler handler;
	protected ProgressDialog progressDialog;
	/**
	 * Set to true at the start of generatePdf and cleared by any helper that fails; onSaveFinished
	 * uses it to choose between the success dialog and the failure toast.
	 */
	protected boolean saveSucceeded;
	/**
	 * Report options: filter, project texts, images, note and detail flags; read by nearly every
	 * section writer.
	 */
	protected ReportConfig settings;

	// Table fonts
	protected static com.lowagie.text.Font headerFont = com.lowagie.text.FontFactory.getFont("Helvetica", 7.0F, 1);
	/**
	 * Style 1 is bold and 0 is normal in this font library, so table headers and table bodies
	 * differ only in weight at 7 points.
	 */
	protected static com.lowagie.text.Font bodyFont = com.lowagie.text.FontFactory.getFont("Helvetica", 7.0F, 0);
	
	// Document fonts, colors
	private com.lowagie.text.pdf.CMYKColor cyanColor;
	/**
	 * CMYK components run from 0 to 255 in this color class; the values are assigned in the
	 * constructor.
	 */
	private com.lowagie.text.pdf.CMYKColor yellowColor;
	private com.lowagie.text.pdf.CMYKColor redColor;
	private com.lowagie.text.pdf.CMYKColor brownColor;
	private com.lowagie.text.pdf.CMYKColor greyColor;
	private com.lowagie.text.Font titleFont;
	private com.lowagie.text.Font chapterFont;
	protected com.lowagie.text.Font sectionFont;
	private com.lowagie.text.Font alertFont;
	private com.lowagie.text.Font smallRedFont;
	private com.lowagie.text.Font captionFont;
	private com.lowagie.text.Font whiteFont;
	private com.lowagie.text.pdf.CMYKColor fontColor;
	protected com.lowagie.text.Font subsectionFont;
	protected static com.lowagie.text.Font boldFont;
	com.lowagie.text.Font plainFont;
	private com.lowagie.text.Font boldTableFont;

	/**
	 * These fields keep the steps that later code needs to reach again; addCssChart cancels
	 * performanceSection when the chart request fails.
	 */
	QueuedAction introductionSection;
	QueuedAction overallSection;
	QueuedAction surveyDetailSection;
	QueuedAction detailSection;
	QueuedAction networkSection;
	QueuedAction performanceSection;
	
	/**
	 * Drives the per-floor loops: when false, each table gets one row taken from rowIndex; when
	 * true, rows are taken by floor number.
	 */
	private boolean multiFloor = false;
	/**
	 * Evaluated once, when the instance is created, from the field above: false gives 1, true
	 * would give 20. Changing multiFloor later does not update it.
	 */
	int floorCount = (multiFloor) ? 20 : 1;
	
	AlertDialog saveDialog;
	
	// Paging variables
	int rowIndex;  // index of the next row to be added to a set of tables
	int pendingSections;  // count of PdfActions dependent on external results (AsyncTask, etc.)
	/**
	 * Set by code outside this class; nothing in this class reads or writes it.
	 */
	boolean chartPending;
	/**
	 * Created in generatePdf; findRowAt returns the named template table that should receive a
	 * given row, or null.
	 */
	TableReport templateTables;
	
	// Table of contents variables
	private int chapterNumber;
	/**
	 * Reset to 0 by addSectionTitle and incremented by addSubsectionTitle, giving numbers such as
	 * "2.3".
	 */
	private int sectionNumber;
	/**
	 * Receives chapter and section entries so that the table of contents can list them; created in
	 * generatePdf.
	 */
	TocReport tableBuilder;
	protected PdfWriter pdfWriter;

	// CSS chart snapshot
	Runnable cssChartRunnable;
	/**
	 * Static because onCssChartResult is static; it is set from the activity result and set to
	 * null before each new chart request, so a path from an earlier run is not picked up.
	 */
	static String cssSnapshotPath = null;
	
	// Pause before refreshing screen, in milliseconds
	private static long pollInterval = 50;
	
	/**
	 * Posted 500 ms after generatePdf has scheduled its steps.
	 */
	Runnable showResultRunnable = new ProgressCountdown(this);


	public SurveyPdfWriter(MainScreenActivity activity) {
		// Uses a default ReportConfig when the caller passes no settings.
		this(activity, new ReportConfig());
	}
	
	public SurveyPdfWriter(MainScreenActivity activity, ReportConfig settings) {
		this.activity = activity;
		reportName = "";
		pendingSections = 0;
		this.settings = settings;
		
		// new Handler() needs a Looper on the calling thread; if it throws, the error is ignored
		// and handler stays null, so the postDelayed calls need a thread that has one.
		try {
			handler = new Handler();
		} catch (Exception e) {
		}
		
		// A4 with margins of 30 left, 30 right, 60 top and 30 bottom; generatePdf replaces this
		// document with a default one before writing.
		document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 30.0F, 30.0F, 60.0F, 30.0F);
		
		cyanColor = new com.lowagie.text.pdf.CMYKColor(0, 255, 255, 0);
		yellowColor = new com.lowagie.text.pdf.CMYKColor(255, 255, 20, 70);
		redColor = new com.lowagie.text.pdf.CMYKColor(255, 0, 20, 70);
		brownColor = new com.lowagie.text.pdf.CMYKColor(150, 122, 122, 48);
		greyColor = new com.lowagie.text.pdf.CMYKColor(25, 25, 25, 0);
		titleFont = com.lowagie.text.FontFactory.getFont("Helvetica", 24.0F, 1, yellowColor);
		chapterFont = com.lowagie.text.FontFactory.getFont("Helvetica", 18.0F, 1, brownColor);
		alertFont = com.lowagie.text.FontFactory.getFont("Helvetica", 14.0F, redColor);
		smallRedFont = com.lowagie.text.FontFactory.getFont("Helvetica", 9.0F, redColor);
		whiteFont = com.lowagie.text.FontFactory.getFont("Helvetica", 14.0F, new com.lowagie.text.pdf.CMYKColor(255, 255, 255, 255));
		sectionFont =  com.lowagie.text.FontFactory.getFont("Helvetica", 14.0F, 1, yellowColor);
		subsectionFont =  com.lowagie.text.FontFactory.getFont("Helvetica", 12.0F, 1, yellowColor);
		captionFont =  com.lowagie.text.FontFactory.getFont("Helvetica", 10.0F, 1, yellowColor);
		plainFont = com.lowagie.text.FontFactory.getFont("Helvetica", 9.0F);
		// boldTableFont and boldFont are built from fontColor, which the constructor does not set.
		boldTableFont = com.lowagie.text.FontFactory.getFont("Helvetica", 9.0F, 1, fontColor);
		boldFont = com.lowagie.text.FontFactory.getFont("Helvetica", 9.0F, 1, fontColor);
	}

	/**
	 * Each small private add* wrapper creates one step bound to this writer and calls schedule on
	 * it; the step class decides what is written, not the wrapper's name.
	 */
	private void addOverallStatistics() {
		QueuedAction addOverallStatistics = new OverallResultsAction(this);
		addOverallStatistics.schedule();
	}

	private void addIntroductionText() {
		QueuedAction addIntroductionText = new SurveyPointsTableAction(this);
		addIntroductionText.schedule();
	}

	private void addIntroductionNotes() {
		QueuedAction addIntroductionNotes = new NetworkSummaryTableAction(this);
		addIntroductionNotes.schedule();
	}

	private void addOverallSummary() {
		QueuedAction addOverallSummary = new DeploymentTableStep(this);
		addOverallSummary.schedule();
	}

	final void snapshotSurveyPath() {
		// Prepares the display for the survey-path snapshot: heatmap hidden, AP matches reset,
		// overlays shown, then a 60-second SnapShotPathTimeout started with an interval of 10.
		Log.d(logTag, "SnapShot_SurveyPath starts at " + new Date());		
		// Save checkbox status of filters
		settings.getFilter().saveState();
		activity.wifiData.setHeatmapVisible(false);
		activity.wifiData.displayManager.resetMatches();
		activity.wifiData.setOverlaysVisible(true);
		IdleTimer timer = new SnapShotPathTimeout(this); 
		timer.setTimeout(60 * 1000);
		timer.start2(10);
	}
	
	final void snapshotAccessPoints() {
		// Hides overlays and heatmap and turns off survey points and "filter all APs" in the
		// report filter. It then applies that filter to the display manager before starting the
		// 60-second SnapShotApTimeout.
		Log.d(logTag, "SnapShot_APs starts at " + new Date());
		// Save checkbox status of filters
		settings.getFilter().saveState();
		activity.wifiData.setOverlaysVisible(false);	
		activity.wifiData.setHeatmapVisible(false);
		settings.getFilter().setShowSurveyPoints(false);
		settings.getFilter().setFilterAllAPs(false);
			
		// Apply filter
		activity.wifiData.displayManager.applyFilters(settings.getFilter());
		IdleTimer timer = new SnapShotApTimeout(this); 
		timer.setTimeout(60 * 1000);
		timer.start2(pollInterval);
	}

	// Change color mode to performance
	final void snapshotPerformance() {
		Log.d(logTag, "SnapShot_Performance starts at " + new Date());
		// Save checkbox status of filters
		settings.getFilter().saveState();
		// The heatmap is hidden before the scale type changes and shown after it, so it is drawn
		// again under the new scale; the same pattern is used for coverage and SNR.
		activity.wifiData.setHeatmapVisible(false);
		// Change scaleType to performance and run timer
		HeatmapConfig.getInstance().setScaleType(6);
		activity.wifiData.setHeatmapVisible(true);
		IdleTimer timer = new SnapShotPerformanceTimeout(this); 
		// The heatmap snapshots get the 15-minute timeout; the path and AP snapshots get 60
		// seconds.
		timer.setTimeout(snapshotTimeout);
		timer.start2(pollInterval);
	}
	
	// Change color mode to coverage (signal level)
	final void snapshotCoverage() {
		Log.d(logTag, "SnapShot_Coverage starts at " + new Date());
		// Save checkbox status of filters
		settings.getFilter().saveState();
		activity.wifiData.setHeatmapVisible(false);
		// Change scaleType to coverage and run timer
		HeatmapConfig.getInstance().setScaleType(0);
		activity.wifiData.setHeatmapVisible(true);
		IdleTimer timer = new SnapShotCoverageTimeout(this); 
		timer.setTimeout(snapshotTimeout);
		timer.start2(pollInterval);
	}

	// Change color mode to SNR
	final void snapshotSnr() {
		Log.d(logTag, "SnapShot_SNR starts at " + new Date());
		// Save checkbox status of filters
		settings.getFilter().saveState();
		activity.wifiData.setHeatmapVisible(false);
		// Change scaleType to SNR and run timer
		HeatmapConfig.getInstance().setScaleType(5);
		activity.wifiData.setHeatmapVisible(true);
		IdleTimer timer = new SnapShotSnrTimeout(this); 
		timer.setTimeout(snapshotTimeout);
		timer.start2(pollInterval);
	}

	/**
	 * Schedules in this order: overall results, deployment table, survey reset, then the
	 * performance, coverage and SNR snapshot steps (kept in fields), and FinishOnlyStep.
	 */
	private void addOverallSection() {
		addOverallStatistics();
		addOverallSummary();
		QueuedAction resetStep = new ResetSurveyStep(this);
		resetStep.schedule();
		surveyDetailSection = new SnapshotPerformanceStep(this);
		surveyDetailSection.schedule();
		detailSection = new SnapshotCoverageStep(this);
		detailSection.schedule();
		networkSection = new SnapshotSnrStep(this);
		networkSection.schedule();
		QueuedAction finishStep = new FinishOnlyStep(this);
		finishStep.schedule();
	}

	private void addSurveyPointDetails() {
		QueuedAction surveyPointDetails = new SummaryChoiceStep(this);
		surveyPointDetails.schedule();
	}

	private void addFloorDetails() {
		QueuedAction floorDetails = new NetworkSummaryStep(this);
		floorDetails.schedule();
	}
	
	private void addNetworkDetails() {
		QueuedAction addNetworkDetails = new SurveyNotesStep(this);
		addNetworkDetails.schedule();
	}

	/**
	 * CssChartStep is scheduled only while the activity is scanning; it is kept in
	 * performanceSection so that addCssChart can cancel it when launching the chart fails.
	 */
	private void addFilterSection() {
		if (activity.wifiData.isScanning()) {
			performanceSection = new CssChartStep(this);
			performanceSection.schedule();
		}
	}

	private void addFloorSection() {
		QueuedAction floorSection = new ChannelUtilizationStep(this);
		floorSection.schedule();
	}

	/**
	 * Survey notes, the optional CSS chart and channel utilization come first; SummaryChoiceStep
	 * is added only when detailed survey points are requested.
	 */
	private void addDetailSections() {
		addNetworkDetails();
		addFilterSection();			
		addFloorSection();
		if (settings.isDetailSurveyPoints())
		   addSurveyPointDetails();
	}

	/**
	 * Adds NetworkSummaryStep under the same isDetailSurveyPoints condition as SummaryChoiceStep
	 * in addDetailSections.
	 */
	private void addNetworkSection() {
	   if (settings.isDetailSurveyPoints())
		   addFloorDetails();
	}


	final void addPerFloorChapter() {
		// Resets the view (indoor only) and the display settings, unsuspends them, then schedules
		// title, introduction, overall, detail and network sections, with finishSection scheduled
		// last.
		Log.d(logTag, "  starts at " + new Date());
		clearMatrixAndRefresh();
		// Defaults are restored so that display changes left by a previous snapshot do not carry
		// into this floor.
		activity.wifiData.settings.resetToDefaults();
		activity.wifiData.settings.setSuspended(false);

		Log.d(logTag, " addPerFloorChapter_Title starts at "+ new Date());
		addOverviewSection();

		Log.d(logTag, " addPerFloorChapter_Introduction starts at "+ new Date());
		addIntroductionChapter();

		Log.d(logTag, " addPerFloorChapter_OverallSection starts at "+ new Date());
		addOverallSection();

		Log.d(logTag, " addPerFloorChapter_DetailSectionSurvey starts at "+ new Date());
		addDetailSections();

		Log.d(logTag," addPerFloorChapter_DetailSectionNetwork starts at "+ new Date());
		addNetworkSection();
		 
		Log.d(logTag,"  ends at "+ new Date());
		
		finishSection.schedule();		
	}

	final void addSurveyNotes() {
		int noteCount = activity.wifiData.noteList.size();
		// Nothing is written when the note list is empty.
		if (noteCount >= 1) {
			// Builds "There is 1 note." or, for example with 3 notes, "There are 3 notes."; an
			// error here is ignored so that the table and attachments are still attempted.
			try {
				String floorName = activity.wifiData.getDataStore().getCurrentFloor().getFloorName();
				String sectionName = "Notes on " + floorName;
				String introduction = "There ";
				introduction += (noteCount > 1) ? "are " : "is ";
				introduction += noteCount + (" note") +  (noteCount > 1 ? "s." :".");
				addSubsectionTitle(sectionName);
				addParagraph(introduction);
				addLine();
			} catch (Exception e) {
			}

			try {
				String[] headers;
		        headers = new String[] {"Note", "Text", "Attachment"};
				PdfPTable t;
				PdfPCell cell;
				t = new PdfPTable(headers.length);
				t.setWidthPercentage(95.0F);
				// Relative widths 25:50:25, so the text column takes half of the 95% table width.
				t.setWidths(new int[] {25, 50, 25});
				t.setHorizontalAlignment(0);
				for (String header : headers) {
					cell = new PdfPCell();
					cell.setGrayFill(0.9F);
					cell.setPhrase(new com.lowagie.text.Phrase(header, headerFont)); 
					t.addCell(cell);
				}
				t.completeRow();

				for (SurveyNote note : activity.wifiData.noteList) {
					// Each row reads "note<index> at <time>", then the description, then the
					// attachment name.
					t.addCell(new com.lowagie.text.Phrase("note" + note.getIndex() + " at " + note.getTime2(), bodyFont));
					t.addCell(new com.lowagie.text.Phrase(note.getDescription(), bodyFont));
					t.addCell(new com.lowagie.text.Phrase(note.getImageLink(), bodyFont));
					t.completeRow();	
				}
				t.setSpacingBefore(5.0F);
				t.setSpacingAfter(10.0F);
				document.add(t);
			} catch (Exception e) {
				saveSucceeded = false;
				Log.d(logTag, "Error in addSurveyPoints: " + e.getMessage());
			}

			//add snapshot and note for each surveypoint
			for (SurveyNote note : activity.wifiData.noteList) {
				addSurveyNoteAttachment(note);
			}
		}
	}

	final PdfPTable currentSurveyTable() {
		// Checks FTP first, then iperf, then ping, so when more than one is selected the first
		// match wins; returns null when none is selected.
		PdfPTable table = null;
		if (SurveyConfigDialog.getInstance().isFtpSelected()) {
			table = FtpReport.addFrontPageImage();
		} else if (SurveyConfigDialog.getInstance().isIperfSelected()) {
			table = IperfSurveyReport.addFrontPageImage();
		} else if (SurveyConfigDialog.getInstance().isPingSelected()) {
  		    table = ActivePingReport.addFrontPageImage();
		}
		return table;
	}

	private void addCssSection() {
		QueuedAction webEx = new ExecutiveSummaryStep(this);
		webEx.schedule();
	}

	final void addCssChart() {
		// Counted as pending before the chart activity starts, because the snapshot path only
		// arrives later through onCssChartResult.
		pendingSections++;
		
		try {
			Intent cssChartIntent = new Intent (activity, ShowCssChartActivity.class);
			cssChartIntent.putExtra("GET_CSS_SNAPSHOT", true);
			activity.startActivityForResult(cssChartIntent, 107);
			cssSnapshotPath = null;
			// The waiter is posted 300 ms after the chart activity has been requested.
			cssChartRunnable = new ChartBitmapWaiter(this);
			handler.postDelayed(cssChartRunnable, 300); 
		} catch (Exception e) {
			// Undoes the increment above and cancels the CssChartStep, so a failed launch does not
			// leave a section counted as pending.
			pendingSections--; 
			performanceSection.cancel();
			Log.d(logTag, "Error in addCssChart: " + e.getMessage());
		}	
	}
	
	final void addCssStatistics() {
		// Incremented and decremented within this same call; the try below catches table errors,
		// so that path still reaches the decrement.
		pendingSections++;
		
        String floorName  = activity.wifiData.getDataStore().getCurrentFloor().getFloorName();
        addSubsectionTitle("Continuous Site Survey on " + floorName);
        addParagraph("The following table summarizes the statistics of the continuous site survey.");

        String[] names;
        PdfPTable t;
        PdfPCell cell;
        // Column titles come from the CSS table screen; each data row below adds six cells, and
        // completeRow fills any columns left in the row.
        names = CssTableFragment.columnTitles;
        t = new PdfPTable(names.length);
        t.setWidthPercentage(95.0F);
        try {
        		t.setHorizontalAlignment(0);
        		for (String name : names) {
	        		cell = new PdfPCell();
	        		cell.setGrayFill(0.9F);
	        		cell.setPhrase(new com.lowagie.text.Phrase(name, headerFont)); 
	     			t.addCell(cell);
        		}
        		t.completeRow();
	        	// Labels with null statistics are skipped. Each row holds the display label, the
	        	// key, latest, min, max and the mean formatted with "#.#", for example 12.34 gives
	        	// "12.3" and 5.0 gives "5".
	        	for (String label : (java.util.Set<String>) CssDataCache.getInstance().getNames()) {
	        		CssStats stats = CssDataCache.getInstance().getStats(label);
	        		if (stats != null) {
		        		t.addCell(new com.lowagie.text.Phrase(CssDataCache.getInstance().getLabel(label), bodyFont));
		        		t.addCell(new com.lowagie.text.Phrase(label, bodyFont));
		        		t.addCell(new com.lowagie.text.Phrase(""+stats.getLatest(), bodyFont));
		        		t.addCell(new com.lowagie.text.Phrase(""+stats.getMin(), bodyFont));
		        		t.addCell(new com.lowagie.text.Phrase(""+stats.getMax(), bodyFont));
		        		DecimalFormat f = new DecimalFormat("#.#");
		        		t.addCell(new com.lowagie.text.Phrase("" + f.format(stats.getMean()), bodyFont));
		        		t.completeRow();	
	        		}
	        	}
			    t.setSpacingBefore(5.0F);
			    t.setSpacingAfter(10.0F);
			    document.add(t);
     	   } catch (Exception e) {
     			e.printStackTrace();
     	   }
     	   pendingSections--;
	}
	
	
	
	private void openFileExplorer()
	{
		Intent FileExplorerIntent = new Intent(activity, FileExplorerActivity.class);
		FileExplorerIntent.putExtra("strLastAccessedDirectory", MainScreenActivity.pdfFolderPath);
		FileExplorerIntent.putExtra("fileType", ".pdf,.csv");
		activity.startActivityForResult(FileExplorerIntent, 108);
	}
	
	/**
	 * Only indoor surveys are reset: the configuration is refreshed, an identity Matrix clears pan
	 * and zoom on the main view, and the heatmap view is reset.
	 */
	private void clearMatrixAndRefresh() {
	   	if (!SurveyConfigDialog.getInstance().isOutdoorSelected()) {
	   		ConfigLoader.refresh();
	   		activity.mainView.setMatrix(new Matrix());
	   		activity.wifiData.heatmapView.reset();
	   	}
	}
	
	private PdfPTable surveyTableFor(ActiveSurveyData parent) {
		// Returns null when there is no parent survey, when it has no data, or when it is none of
		// FTP, iperf or ping.
		PdfPTable table = null;
		if (parent != null && parent.hasData()) {
			if (parent.isFtp()) {
    		  table = FtpReport.buildResultsTable(parent.getData());
			} else if (parent.isIperf()) {
    		  table = IperfSurveyReport.createChart(parent.getData());
			} else if (parent.isPing()) {
    		  table = ActivePingReport.buildSummaryTable(parent.getData());
			} 
		}
		return table;
	}
	
	private com.lowagie.text.Image bitmapToPdfImage(Bitmap snapshot) {
		// Encodes the bitmap as JPEG at quality 100 and loads the bytes as a PDF image. Any
		// failure, including a null bitmap, returns null and marks the report as failed.
		com.lowagie.text.Image image = null;
		try {
		   ByteArrayOutputStream stream = new ByteArrayOutputStream();
		   snapshot.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		   image = com.lowagie.text.Image.getInstance(stream.toByteArray());
		} catch (Exception e) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addImage: " + e.getMessage());
		}
		return image;
	}
	
	private com.lowagie.text.Image imagePathForNote(String folderPath, SurveyNote note) {
		return attachmentImage(folderPath, note.getImageLink());
	}
	
	/**
	 * The attachment name is resolved relative to folderPath, and the absolute path is handed to
	 * getAttachmentImage.
	 */
	private com.lowagie.text.Image attachmentImage(String folderPath, String attachment) {
		File attachmentSrc = new File(folderPath, attachment);
		String attachmentPath = attachmentSrc.getAbsolutePath();
		com.lowagie.text.Image image = getAttachmentImage(attachmentPath);
	 	return image;
	}
	
	private com.lowagie.text.Image scaledImage(byte[] snapshot) {
		// Returns null on any failure without touching saveSucceeded; callers treat null as a
		// failed snapshot.
		com.lowagie.text.Image image = null;
		try {
			image = com.lowagie.text.Image.getInstance(snapshot);
			// Rotate very wide images
			if (image.getPlainWidth() > 3.5f * image.getPlainHeight()) {
		        image.setRotationDegrees(-90f);
			}
			// Scales to fit within 500 by 730 points while keeping the aspect ratio.
			image.scaleToFit(500, 730);
		} catch (Exception e) {
			image = null;
		}
		
		return image;
	}
	
	/**
	 * Adds one row per floor to the executive-summary performance template, with the floor name,
	 * the point count and five percentages colored by colorByScore.
	 */
	void addPerformanceSummaryTable(int pointCount, int goodCount, int fairCount,
			int jamCount, int badCount, int voidCount)    {
       
        PdfPTable t;
        PdfPCell colorCell;
		SiteFloorInfo floorInfo = activity.wifiData.getDataStore().getCurrentFloor();
 		// With floorCount 1 this is the number of survey points, which findRowAt uses together
 		// with the row index to pick the table.
 		int totalRowCount = floorCount*activity.wifiData.surveyPoints.size();
 		
        for (int floorNumber = 0; floorNumber < floorCount; floorNumber++) {
        	t = templateTables.findRowAt("performanceTableExecutiveSummary", rowIndex, totalRowCount);
        	if (multiFloor)
        		t = templateTables.findRowAt("performanceTableExecutiveSummary", floorNumber, totalRowCount);
        	// When findRowAt returns null for a row, that row is not written.
        	if (t != null) {
       	    	t.addCell(new com.lowagie.text.Phrase(String.valueOf(floorInfo.getFloorName()) + ((multiFloor) ? String.valueOf(floorNumber) : ""), boldFont)); 
	   	   		t.addCell(new com.lowagie.text.Phrase(" " + pointCount, boldFont));
	   	   		int percent;
	   	   		// pointCount 0 gives five "N/A" cells instead of dividing by zero.
	   	   		if (pointCount > 0) {
	   	   			// Integer division truncates: pointCount 7 and goodCount 5 give 500 / 7 = 71,
	   	   			// shown as "71%" on an orange cell.
	   	   			percent = goodCount * 100 / pointCount;
	    	   		colorCell = new PdfPCell(new com.lowagie.text.Phrase(percent + "%", boldFont));
	    	   		colorByScore(colorCell, percent);
	   	   		    t.addCell(colorCell);
	   	   			percent = fairCount * 100 / pointCount;
	    	   		colorCell = new PdfPCell(new com.lowagie.text.Phrase(percent + "%", boldFont));
	    	   		colorByScore(colorCell, percent);
	   	   		    t.addCell(colorCell);
	   	   			percent = jamCount * 100 / pointCount;
	    	   		colorCell = new PdfPCell(new com.lowagie.text.Phrase(percent + "%", boldFont));
	    	   		colorByScore(colorCell, percent);
	   	   		    t.addCell(colorCell);
	   	   			percent = badCount * 100 / pointCount;
	    	   		colorCell = new PdfPCell(new com.lowagie.text.Phrase(percent + "%", boldFont));
	    	   		colorByScore(colorCell, percent);	   			
	   	   		    t.addCell(colorCell);
	   	   			percent = voidCount * 100 / pointCount;
	    	   		colorCell = new PdfPCell(new com.lowagie.text.Phrase(percent + "%", boldFont));
	    	   		colorByScore(colorCell, percent);	   			
	   	   		    t.addCell(colorCell);
	   	   		} else {
	   	   			t.addCell(new com.lowagie.text.Phrase("N/A", boldFont));
	   	   			t.addCell(new com.lowagie.text.Phrase("N/A", boldFont));
	   	   			t.addCell(new com.lowagie.text.Phrase("N/A", boldFont));
	   	   			t.addCell(new com.lowagie.text.Phrase("N/A", boldFont));
	   	   			t.addCell(new com.lowagie.text.Phrase("N/A", boldFont));
	   	   		}
	   	   		
	   	   		t.completeRow();
        	}
        }
	}

	/**
	 * Called with the activity result; only request code 107 with result code 1 and a non-null
	 * intent sets the snapshot path. Any other result leaves it null.
	 */
	public static void onCssChartResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 107 && resultCode == 1 && intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				cssSnapshotPath = extras.getString("RESULT_CSS_SNAPSHOT_FILEPATH");
			}			
		} 
	}

	/**
	 * Bands: 90-100 green, 80-89 yellow, 60-79 orange, 0-59 red; anything outside 0..100 gets
	 * white. Since scores are integers, the bands leave no gaps.
	 */
	void colorByScore(PdfPCell colorCell, int score) {
		Color white = com.lowagie.text.html.WebColors.getRGBColor("#FFFFFF");
   	    Color green = com.lowagie.text.html.WebColors.getRGBColor("#66FF63");
   	    Color yellow = com.lowagie.text.html.WebColors.getRGBColor("#EBF18F");
   	    Color orange = com.lowagie.text.html.WebColors.getRGBColor("#FFBF7F");
   	    Color red = com.lowagie.text.html.WebColors.getRGBColor("#FF0000");

   	    if ((score <= 100) && (score >= 90)) {
		   colorCell.setBackgroundColor(green);
	    } else if ((score <= 89) && (score >= 80)) {
		   colorCell.setBackgroundColor(yellow);
	    } else if ((score <= 79) && (score >= 60)) {
		   colorCell.setBackgroundColor(orange);
	    } else if ((score <= 59) && (score >= 0)) {
		   colorCell.setBackgroundColor(red);
	    } else {
		   colorCell.setBackgroundColor(white);
	    }
	}
	
	void addImage(com.lowagie.text.Image image) {
		// A null image is skipped without marking the report as failed.
		if (image != null)
		try {
			document.add((com.lowagie.text.Element) image);
			Log.d(logTag, "image added");
		} catch (Exception e) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addImage: " + e.getMessage());
		}
	}
	
	/**
	 * Writes a two-column table (widths 150:120) that lists the report filter's band, AP types,
	 * hide-all flag, SSID, channels and the summary-only option.
	 */
	void addFilterTable(Filters filter) {
	   try {
	        PdfPTable t;
	        PdfPCell cell;
	        String[] headers;
	        headers = new String[] {"Filters", "Selected"};
			t = new PdfPTable(headers.length);
			t.setWidthPercentage(95.0F);
			t.setHorizontalAlignment(0);
			t.setWidths(new int[] {150, 120});
			t.setHorizontalAlignment(0);
			for (String header : headers) {
				cell = new PdfPCell();
				cell.setGrayFill(0.9F);
				cell.setHorizontalAlignment(0);
				cell.setVerticalAlignment(1);
				cell.setPhrase(new com.lowagie.text.Phrase(header, boldFont)); 
				t.addCell(cell);
			}
			t.completeRow();

			t.addCell(new com.lowagie.text.Phrase(" Band", boldFont));
			String band = " " + filter.getApRadioLabel(); 
			t.addCell(new com.lowagie.text.Phrase(band, boldFont));
			t.addCell(new com.lowagie.text.Phrase(" AP Types", boldFont));
			t.addCell(new com.lowagie.text.Phrase(" " + filter.getApManageLabel(), boldFont));
			t.addCell(new com.lowagie.text.Phrase(" Hide All APs", boldFont));
			t.addCell(new com.lowagie.text.Phrase(" " + filter.getFilterAllAPsLabel(), boldFont));
			t.addCell(new com.lowagie.text.Phrase(" Selected SSID", boldFont));
		    t.addCell(new com.lowagie.text.Phrase(" " + filter.getSsidLabel(), boldFont));
			t.addCell(new com.lowagie.text.Phrase(" Selected Channels", boldFont));
		    t.addCell(new com.lowagie.text.Phrase(" " + filter.getChannelsLabel(), boldFont));
			t.addCell(new com.lowagie.text.Phrase(" Apply Filter Only to the Summary Section", boldFont));
		    t.addCell(new com.lowagie.text.Phrase(" " + (settings.isApplySummaryOnly() ? "Yes" : "No"), boldFont));

		    t.setSpacingBefore(5.0F);
		    t.setSpacingAfter(10.0F);
		    document.add(t);
	   } catch (com.lowagie.text.DocumentException ex) {
		   saveSucceeded = false;
		   Log.d(logTag, "Error in addExecutiveSummarypage: " + ex.getMessage());
	   }
	}

	void addFloorTable(SiteFloorInfo floorInfo) {
        PdfPTable t;
 		int totalRowCount = floorCount*activity.wifiData.surveyPoints.size();
        for (int floorNumber = 0; floorNumber < floorCount; floorNumber++) {
        	// Uses the same row selection as addPerformanceSummaryTable, but with the "floorTable"
        	// template.
        	t = templateTables.findRowAt("floorTable", rowIndex, totalRowCount);
        	if (multiFloor)
        		t = templateTables.findRowAt("floorTable", floorNumber, totalRowCount);
        	if (t != null) {
				// Starts at 0 because it is still read after the catch; if getApCount throws, the
				// AP count and the point count both stay 0.
				int apsBeforeFilter = 0;
				int siteSurveyPoints;
				try {
					apsBeforeFilter = activity.wifiData.getApCount();
					siteSurveyPoints = activity.wifiData.getPointCount();
				} catch (Exception e) {
					siteSurveyPoints = 0;
				}
	    		t.addCell(new com.lowagie.text.Phrase(" " + floorInfo.getFloorName(), boldFont));
	    		t.addCell(new com.lowagie.text.Phrase(" " + siteSurveyPoints, boldFont));
			    t.addCell(new com.lowagie.text.Phrase(" " + activity.wifiData.getSsidCount(), boldFont));
			    t.addCell(new com.lowagie.text.Phrase(" " + apsBeforeFilter, boldFont));
			    t.addCell(new com.lowagie.text.Phrase(" " + activity.wifiData.getBssidCount(), boldFont));
			    // Cells are floor name, survey points, SSIDs, APs, BSSIDs and the main view's
			    // image size text.
			    t.addCell(new com.lowagie.text.Phrase(" " + activity.getMainView().getImageSizeText(), boldFont));
			    t.completeRow();
        	}
        }
	}
	
	private void addSurveyNoteAttachment(SurveyNote note) {
		// The attachment folder is the external storage root followed by csvFolder.
		String csvFolder = MainScreenActivity.csvFolder;
		String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + csvFolder;
		if (note.hasImageLink()) { 
			com.lowagie.text.Image image = imagePathForNote(folderPath, note);
			if (image != null) {
				try {
					// A failure while writing the spacer or the caption is ignored; the image is
					// still scaled and added.
					document.add(new com.lowagie.text.Paragraph(" "));
					addBlock(new Chunk("Note " + note.getIndex() + " attachment :" + note.getImageLink(),
								com.lowagie.text.FontFactory.getFont("Helvetica", 12.0F, 0, new com.lowagie.text.pdf.CMYKColor(255, 255, 0, 64))));
				} catch (Exception e) {
				}

				scaleImageWidth(image);
				addImage(image);
			}
		}
	}

	/**
	 * A null capture or any exception clears saveSucceeded and logs the error.
	 */
	void addWiFiQualityMap(View wifiQualityMap) {
		try {
			addParagraph("The following snapshot shows the WiFi quality of " +
				activity.wifiData.getDataStore().getCurrentFloor().getFloorName());
			com.lowagie.text.Image wifiQualityMapSnapshot = captureView(wifiQualityMap);
			if (wifiQualityMapSnapshot != null) {
				document.add((com.lowagie.text.Element) wifiQualityMapSnapshot);
			} else {
				saveSucceeded = false;
			}
		} catch (Exception e) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addWiFiQualityMapSnapshot: " + e.getMessage());
		}	
	}
	
	/**
	 * Only values above 500 are changed, and the second argument keeps the height to width ratio:
	 * 1000 and 800 become 500 and 400.
	 */
	void scaleImageWidth(com.lowagie.text.Image image) {
		// Only images wider than 500 points are scaled down.
		if (image.getWidth() > 500.0F) {
			image.scaleAbsolute(500.0F, image.getHeight() * 500.0F / image.getWidth());
		}
	}

	void addSnrSnapshot(View snrSnapshot) {
		try {
			addParagraph("The following snapshot shows the SNR heatmap of " +
				activity.wifiData.getDataStore().getCurrentFloor().getFloorName());
			com.lowagie.text.Image snrSnapshotImage = captureView(snrSnapshot);
			if (snrSnapshotImage != null) {
				document.add((com.lowagie.text.Element) snrSnapshotImage);
			} else {
				saveSucceeded = false;
			}
		} catch (Exception e) {
			// Unlike addWiFiQualityMap, an exception here is only logged and saveSucceeded keeps
			// its value; a null capture still clears it. The same holds for the other snapshot
			// writers below.
			Log.d(logTag, "Error in addSNRSnapshot: " + e.getMessage());
		}	
	}

	void addFloorMapSnapshot(View floorMapSnapshot) {
		try {
			addParagraph("The following snapshot shows the heat map of coverage.");
			com.lowagie.text.Image floorMapSnapshotImage = captureView(floorMapSnapshot);
			if (floorMapSnapshotImage != null) {
				document.add((com.lowagie.text.Element) floorMapSnapshotImage);
			} else {
				saveSucceeded = false;
			}
		} catch (Exception e) {
			Log.d(logTag, "Error in addFloorMapSnapshot: " + e.getMessage());
		}	
	}

	void addSectionTitle(String name) {
		// Each chapter starts on a new page; the counter is incremented first, so the first
		// chapter after a reset to 0 is "1.".
		document.newPage();
		chapterNumber++;
		sectionNumber = 0;
		name = chapterNumber + ". " + name;
		// The numbered title is also used as the name of a local destination in the document.
		Chunk title = new Chunk(name, sectionFont).setLocalDestination(name);	
		new Chapter(new com.lowagie.text.Paragraph(title), 1).setNumberDepth(1);
		
 		// The table-of-contents entry is recorded before the title is written.
 		tableBuilder.onChapter(pdfWriter, document, 10f, new com.lowagie.text.Paragraph(name));
		addBlock(title);
	}
	
	void addSurveyPointsSnapshot(View surveyPointsSnapshot) {
		try {
			addParagraph("The following snapshot shows the survey points and survey path.");
			com.lowagie.text.Image surveyPointsSnapshotImage = captureView(surveyPointsSnapshot);
			if (surveyPointsSnapshotImage != null) {
				document.add((com.lowagie.text.Element) surveyPointsSnapshotImage);
			} else {
				saveSucceeded = false;
			}
		} catch (Exception e) {
			Log.d(logTag, "Error in addFloorMapSnapshot: " + e.getMessage());
		}	
	}

	void addApsSnapshot(View apsSnapshot) {
		try {
			addParagraph("The following snapshot shows detected APs and their estimated locations."
					+ " The number of APs before filtering is " + activity.wifiData.getApCount()
					+ " (" + activity.wifiData.getBssidCount() + " BSSIDs).");
			com.lowagie.text.Image apsSnapshotImage = captureView(apsSnapshot);
			if (apsSnapshotImage != null) {
				document.add((com.lowagie.text.Element) apsSnapshotImage);
			} else {
				saveSucceeded = false;
			}
		} catch (Exception e) {
			Log.d(logTag, "Error in addFloorMapSnapshot: " + e.getMessage());
		}
	}

	void addSubsectionTitle(String name) {
		// Incremented before formatting, so the first subsection of chapter 2 is "2.1"; a blank
		// chunk is written first as spacing.
		sectionNumber++;
		addBlock(new Chunk(" "));
		name = chapterNumber + "."  + sectionNumber + " " + name;
		Chunk title = new Chunk(name, subsectionFont);
		addBlock(title);
		com.lowagie.text.Paragraph tocTitle = new com.lowagie.text.Paragraph(name); 
		// Registered in the table of contents at level 2, below the chapter entries.
		tableBuilder.onSection(pdfWriter, document, 10f, 2, tocTitle);
	}

	// Adds a line of text followed by a blank line
	void addParagraph(String text) {
		addBlock(new Chunk(text, boldFont));
		addBlock(new Chunk(" "));
	}

    void addLine()
    {
        try{
            com.lowagie.text.Image imagSnapshot;
    	    // Loads the line drawable, stretches it to 523 by 1 points and centers it; a null
    	    // image from bitmapToPdfImage throws here and is caught below.
    	    imagSnapshot=bitmapToPdfImage(BitmapFactory.decodeResource(activity.getBaseContext().getResources(), DrawableIds.line));
		    imagSnapshot.scaleAbsolute(523.0F, 1.0F);
		    imagSnapshot.setAlignment(1);
	        addImage(imagSnapshot);
        } catch( Exception e){
    		saveSucceeded = false;
            Log.d(logTag, "Error in addLine: " + e.getMessage());
        }

    }

	private void addSurveyPointsChapter() {
	   // With 0 or 1 survey points the per-floor chapter is added directly, and pendingSections is
	   // held up while it is scheduled; otherwise FloorSurveyScheduler is scheduled.
	   if (activity.wifiData.surveyPoints.size() < 2) {
		   pendingSections++;
		   addPerFloorChapter();
		   pendingSections--;
	   } else {
		   QueuedAction chooseFloor = new FloorSurveyScheduler(this);
		   chooseFloor.schedule();
	   }
	}	
    void addSurveyPointsDetail()  {
        try {
        	SiteFloorInfo floorInfo = activity.wifiData.getDataStore().getCurrentFloor();
        	// The loop bound comes from the edition cap, not from the size of the point list.
        	int truncatedSurveyPointsSize = Edition.getInstance().getCappedSurveyPoints();
	        String[] headers = new String[] {"AP SSID", "RSSI (dBm)", "SNR", "MAC (BSSID)", "Channel", "Authentication", "Encryption", "Radio Type"};
 			String sectionName = "Details by Site Survey Points for " + floorInfo.getFloorName();
 			addSubsectionTitle(sectionName);
			try {
				Chunk par = new Chunk("A * next to a SSID indicates a connected AP.", 
						com.lowagie.text.FontFactory.getFont("Helvetica", 9.0F, 2, new com.lowagie.text.pdf.CMYKColor(255, 255, 0, 64)));
				document.add(par);
			} catch (com.lowagie.text.DocumentException ex) {
				// A note is optional
			}

	   	   	for (int point = 0; point < truncatedSurveyPointsSize; point++) {
	   	   		SurveyPoint point0 = (SurveyPoint) activity.wifiData.surveyPoints.get(point);
	   	   		// Unplaced points get no paragraph or table, but their list position still counts
	   	   		// in the "(n)" label.
	   	   		if (point0.isUnplaced()) {
	   	   			continue;
	   	   		}
	   	   		ArrayList<WifiAp> scans;
	   	   		// When the filter applies only to the summary, every scan is listed here;
	   	   		// otherwise the report filter is applied to this point's scans.
	   	   		if (settings.isApplySummaryOnly()) {
	   	   			scans = point0.getScans();
	   	   		} else {
	   	   			scans = settings.getFilter().filterAPs(point0.getScans(), false);
	   	   		}
	   	   		int apCount = scans.size();

	   			String position = point0.toPreciseString();
	   			String apString = " ";
	   			WifiAp strongest = SurveyPoint.strongestScan(scans);
	   			if (strongest != null) {
	   				// Falls back to the BSSID when the SSID is null or empty.
	   				String ssid = (strongest.ssid != null && !strongest.ssid.isEmpty()) ? strongest.ssid : strongest.bssid;
	   				apString = ". The strongest AP is " + ssid + ".";
	   			}
			  	int ssidCount = ApMatcher.countSsids(settings.getFilter(), point0);
			  	// Points are numbered from 1, so index 0 is shown as "Survey Point (1)".
			  	addParagraph("Survey Point (" + String.valueOf(point + 1) + ") at [" + position + "] : "
			  			+ point0.networkCount + " APs  (" + ssidCount + " SSIDs " + String.valueOf(apCount) + " BSSIDs" + ") in range" + apString);
			  	// Points with a valid parent survey get their active-survey table first, followed
			  	// by a "Passive Survey Results" heading.
			  	if (point0.isParentValid()) {
			  		addParagraph("Results of active survey by " + point0.getParentSurvey().getTypeName());
			  		PdfPTable surveyTable = surveyTableFor(point0.getParentSurvey());
			  	    document.add(surveyTable);	  
			  	    addParagraph("Passive Survey Results: ");
			  	}
			  	// The AP table is written only when at least one scan remains after filtering.
			  	if (apCount > 0) {
			        PdfPTable t;
			        PdfPCell cell;
					t = new PdfPTable(headers.length);
					t.setWidthPercentage(95.0F);
					t.setWidths(new int[] {45, 20, 20, 30, 18, 38, 25, 25});
					t.setHorizontalAlignment(0);
					for (String header : headers) {
						cell = new PdfPCell();
						cell.setGrayFill(0.9F);
						cell.setPhrase(new com.lowagie.text.Phrase(header, headerFont)); 
						t.addCell(cell);
					}
					t.completeRow();
		
					DecimalFormat f = new DecimalFormat("#.#");
		        	for (int ap = 0; ap < apCount; ap++) {
		        		WifiAp scan = (WifiAp) scans.get(ap);
		        		String hiddenAP = "";
		        		// An asterisk is appended when scan.hidden is set.
		        		if (scan.hidden)
		        			hiddenAP = " *";
		   	   			t.addCell(new com.lowagie.text.Phrase(scan.ssid + hiddenAP, bodyFont)); // SSID
			   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.level), bodyFont)); // RSSI
			   	   		// SNR is RSSI minus the device noise floor, for example -65 - (-95) = 30.
			   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(f.format(scan.level - DeviceInfo.getInstance().getNoiseFloor())), bodyFont)); // SNR
			   	   		t.addCell(new com.lowagie.text.Phrase(scan.bssid.toUpperCase(), bodyFont)); // MAC
			   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.channel), bodyFont)); // Channel
			   	   		t.addCell(new com.lowagie.text.Phrase(scan.security, bodyFont)); // Authentication
			   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.cipher), bodyFont)); // Encryption
			   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.getRadioType()), bodyFont)); // Radio Type
			   	   		t.completeRow();
		        	}
				    t.setSpacingBefore(5.0F);
				    t.setSpacingAfter(10.0F);
				    document.add(t);
			  	}
	   	   	}
	   } catch (Exception e) {
		   saveSucceeded = false;
		   Log.d(logTag, "Error in addSurveyPoints: " + e.getMessage());
	   }
    }
    
	void addApsInformation() {
        try {
	        String[] headers = new String[] {"AP SSID", "RSSI (dBm)", "MAC (BSSID)", "Frequency (MHz)", "Channel", "Authentication", "Encryption", "Radio Type"};
			PdfPTable t;
	        PdfPCell cell;
			t = new PdfPTable(headers.length);
			t.setWidthPercentage(95.0F);
			t.setWidths(new int[] {50, 20, 27, 30, 18, 30, 25, 25});
			t.setHorizontalAlignment(0);
			for (String header : headers) {
				cell = new PdfPCell();
				cell.setGrayFill(0.9F);
				cell.setPhrase(new com.lowagie.text.Phrase(header, headerFont)); 
				t.addCell(cell);
			}
			t.completeRow();
	
			// Rows list the filtered map results, while the counts in the paragraph below come
			// from the unfiltered totals.
			ArrayList<WifiAp> scans = settings.getFilter().filterAPs(activity.wifiData.mapResults, false);
			int apCount = scans.size();
        	for (int ap = 0; ap < apCount; ap++) {
        		WifiAp scan = (WifiAp) scans.get(ap);
   	   			t.addCell(new com.lowagie.text.Phrase(scan.ssid, bodyFont)); // SSID
	   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.level), bodyFont)); //RSSI
	   	   		t.addCell(new com.lowagie.text.Phrase(scan.bssid.toUpperCase(), bodyFont));
	   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.frequency), bodyFont)); // Frequency (MHz)
	   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.channel), bodyFont)); // Channel
	   	   		t.addCell(new com.lowagie.text.Phrase(scan.security, bodyFont)); // Authentication
	   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.cipher), bodyFont)); // Encryption
	   	   		t.addCell(new com.lowagie.text.Phrase(String.valueOf(scan.getRadioType()), bodyFont)); // Radio Type
	   	   		t.completeRow();
        	}
		    // The table is built before the heading, but it is added to the document after the
		    // heading and paragraph, so it still appears below them.
		    t.setSpacingBefore(5.0F);
		    t.setSpacingAfter(10.0F);

   			String sectionName = "AP information on " + activity.wifiData.getDataStore().getCurrentFloor().getFloorName();
   			int totalApCount = activity.wifiData.getApCount();
   			String additionalPS = (totalApCount > 1) ? "s" : "";
   			int bssidCount = activity.wifiData.getBssidCount();
   			// Examples: 1 AP and 0 BSSIDs give "The number of AP is 1"; 3 APs and 4 BSSIDs give
   			// "The number of APs is 3 (4 BSSIDs)".
   			String apString = "The number of AP" + additionalPS + " is " + totalApCount + 
   			          ((bssidCount < 1) ? "" : " (" + bssidCount + " BSSID"  + ((bssidCount > 1) ? "s" : "") +  ")"); 
		    addSubsectionTitle(sectionName);
			addParagraph(apString);
		    document.add(t);
	   } catch (com.lowagie.text.DocumentException ex) {
		   saveSucceeded = false;
		   Log.d(logTag, "Error in addAPs: " + ex.getMessage());
	   } catch (Exception ex) {
		   saveSucceeded = false;
		   Log.d(logTag, "Error in addAPs: " + ex.getMessage());
	   }
	}
	
	private void addOverviewSection() {
		QueuedAction webEx = new SiteResultsAction(this);
		webEx.schedule();
	}

	/**
	 * Schedules the intro chapter, the survey-points table, the network summary table, then the
	 * first and second sections, keeping the last two in fields.
	 */
	private void addIntroductionChapter() {
		QueuedAction webEx = new IntroChapterAction(this);
		webEx.schedule();
		addIntroductionText();
		addIntroductionNotes();
		introductionSection = new FirstSectionAction(this);
		introductionSection.schedule();
		overallSection = new SecondSectionAction(this);
		overallSection.schedule();
	}

	// Draws the view into a bitmap the size of the main view and converts it to a PDF image.
	protected com.lowagie.text.Image captureView(View v) {
		// The bitmap takes the main view's image size, not the size of v, and JPEG encoding drops
		// any transparency before scaledImage fits the result.
		Bitmap bitmap = Bitmap.createBitmap(activity.mainView.getImageWidth(), activity.mainView.getImageHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap); 
		v.draw(c);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return scaledImage(stream.toByteArray());
	}
	
	protected String generatePdf (String... params) {
        // params[0] is the file name; the file is created in the PDF folder.
        reportName = params[0];  		
		saveSucceeded = true;
        File outputDirectory = new File(MainScreenActivity.pdfFolderPath);

        // A default Document replaces the one made in the constructor, discarding its A4 size and
        // margins.
        document = new com.lowagie.text.Document();
		try {  
			pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(outputDirectory + "/" + reportName));
			// Makes images keep their place in the content order instead of being moved after the
			// text that follows them.
			pdfWriter.setStrictImageSequence(true);
			tableBuilder = new TocReport(pdfWriter, document);
			templateTables = new TableReport(pdfWriter, document);
		
			com.lowagie.text.Rectangle rect;
			// This rectangle defines the drawing region
			rect = new com.lowagie.text.Rectangle(50.0F, 20.0F, 523.0F, 820.0F);
			pdfWriter.setBoxSize("art", rect);

			PageDecorator pageDecorator = new PageDecorator();
			pdfWriter.setPageEvent(pageDecorator);
			pageDecorator.setLabel(settings.getProject());
		    
			document.open();
			addFrontpage();
			// Integer division happens before rounding: 20 points give 100 / 42 = 2, plus 1 = 3
			// pages; 5 points give 0 + 1 = 1 page.
			int estimatedTOCPages = Math.round(5 * activity.wifiData.surveyPoints.size() / 42) + 1;
			tableBuilder.writeToc(estimatedTOCPages);
		} catch (FileNotFoundException e) {
			saveSucceeded = false;
			Log.d(logTag, "Error in SaveSurveyToPdf: " + e.getMessage());
		} catch (com.lowagie.text.DocumentException ex) {
			saveSucceeded = false;
			Log.d(logTag, "Error in SaveSurveyToPdf: " + ex.getMessage());
		} catch (Exception e) {
			saveSucceeded = false;
			e.printStackTrace();
		}
		
		addExecutiveSummary();
		
		addSurveyPointsChapter();
		
		// The result runnable is posted 500 ms later; this method returns null in every case.
		handler.postDelayed(showResultRunnable, 500);

		return null;
	}
	
	/**
	 * Writes the front page: image, centered title, a divider line, a centered two-column info
	 * table 232 points wide and the logo, with blank paragraphs for spacing.
	 */
	protected void addFrontpage() {
		try {
			document.add(new com.lowagie.text.Paragraph(" "));
			addFrontPageImage();
			String generatedByCompany = settings.getGeneratedBy();
			String generatedForCompany = settings.getGeneratedFor();
			String generatedDate = settings.getGeneratedAt();
			String generatedByPerson = settings.getConductedBy();
			String project = settings.getProject();
			document.add(new com.lowagie.text.Paragraph(" "));
			document.add(new com.lowagie.text.Paragraph(" "));
			com.lowagie.text.Paragraph p = new com.lowagie.text.Paragraph("WIRELESS LAN SITE SURVEY REPORT", titleFont);
			p.setAlignment(1);
			document.add(p);
			document.add(new com.lowagie.text.Paragraph(" ", com.lowagie.text.FontFactory.getFont("Helvetica", 10.0F)));

			addLine();
			document.add(new com.lowagie.text.Paragraph(" "));
			PdfPTable table1 = new PdfPTable(2);
			try {
				table1.setWidths(new int[]{115, 115});
				table1.setTotalWidth(232.0F);
				table1.setHorizontalAlignment(1);
				table1.setLockedWidth(true);
				// Default cells have a fixed height of 25 points and no border.
				table1.getDefaultCell().setFixedHeight(25.0F);
				table1.getDefaultCell().setVerticalAlignment(6);
				table1.getDefaultCell().setBorder(0);

				table1.addCell(new com.lowagie.text.Phrase("   Project ", whiteFont));
				table1.addCell(new com.lowagie.text.Phrase(project, smallRedFont));
				table1.addCell(new com.lowagie.text.Phrase("   Generated by ", whiteFont));
				table1.addCell(new com.lowagie.text.Phrase(generatedByCompany, smallRedFont));
				table1.addCell(new com.lowagie.text.Phrase("   Generated for ", whiteFont));
				table1.addCell(new com.lowagie.text.Phrase(generatedForCompany, smallRedFont));
				table1.addCell(new com.lowagie.text.Phrase("   Conducted by ", whiteFont));
				table1.addCell(new com.lowagie.text.Phrase(generatedByPerson, smallRedFont));
				table1.addCell(new com.lowagie.text.Phrase("   Generated at ", whiteFont));
				table1.addCell(new com.lowagie.text.Phrase(generatedDate, smallRedFont));
			} catch (com.lowagie.text.DocumentException ex) {
				// Wrapping in ExceptionConverter turns the failure into an unchecked exception, so
				// the DocumentException catch below does not handle it and it reaches the caller.
				throw new com.lowagie.text.ExceptionConverter(ex);
			}
			
			document.add(table1);
			document.add(new com.lowagie.text.Paragraph(" "));
			addCompanyLogo();
			document.add(new com.lowagie.text.Paragraph(" "));
		} catch (com.lowagie.text.DocumentException ex) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addFrontpage: " + ex.getMessage());
		}
	}

    /**
     * Each chunk is wrapped in its own paragraph; a write failure marks the report as failed.
     */
    protected void addBlock(Chunk title) {
		com.lowagie.text.Paragraph p = new com.lowagie.text.Paragraph("");
		p.add(title);
		try {
			document.add(p);
		} catch (com.lowagie.text.DocumentException ex) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addBlock: " + ex.getMessage());
		}
	}

    protected void onSaveFinished(String pdfFilePath) {

    	// The outdoor map resumed in showSavingProgress is destroyed here.
    	if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
    		OutdoorSurveyFragment.getInstance().destroyMap(); 
    	}

    	// Reset heat maps and dismiss settings dialog
		try {
    	    // Undoes showSavingProgress: dismisses the dialog, turns the PDF rate off, shows
    	    // survey points again, reloads data and restores the heatmap state and visibility.
    	    progressDialog.dismiss();
	    	activity.wifiData.heatmapView.setPdfRate(false);
	    	activity.wifiData.settings.setShowSurveyPoints(true);
	        activity.wifiData.reloadSurveyData();
    	    HeatmapConfig.getInstance().restoreState();
    		activity.wifiData.heatmapView.restoreVisibility();
    		activity.wifiData.heatmapView.setHeatMapValid(false);
    		// On success, a dialog shows the saved path, with OK and View buttons; otherwise a
    		// short toast reports the failure.
    		if (saveSucceeded) {
    			AlertDialog viewResultDialog = new AlertDialog.Builder(activity).create();
    	   		viewResultDialog.setTitle("Report is saved");
    			viewResultDialog.setIcon(DrawableIds.ic_menu_info_details);
    	   		viewResultDialog.setMessage( "The report is saved to " +
    	   		                             MainScreenActivity.pdfFolderPath + "/" + reportName);
    		    viewResultDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new NoOpOkListener(this));	    	
    		    viewResultDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"View",new SaveSurveyClickListener(this));
    		    viewResultDialog.show();
    		    viewResultDialog.setOnCancelListener(new NoOpCancelListener(this));
    		} else {
    			Log.d(logTag, "Failed to save survey data to PDF");
    			MainScreenActivity.showToast(activity.getBaseContext(), "Failed to save survey data to PDF", Toast.LENGTH_SHORT);
    		}
		} catch (IllegalArgumentException e) {
			String errorMessage = "Error in SaveSurveyToPdf: " + e.getMessage();
			Log.d(logTag, errorMessage);
			MainScreenActivity.showToast(activity.getBaseContext(), errorMessage, Toast.LENGTH_SHORT);
		} catch (Exception e) {
			String errorMessage = "Error in SaveSurveyToPdf: " + e.getMessage();
			Log.d(logTag, errorMessage);
			MainScreenActivity.showToast(activity.getBaseContext(), errorMessage, Toast.LENGTH_SHORT);
		}

    }

    protected void addNote() {
    	// Writes a header naming the person and company from the settings, then the user note in a
    	// smaller style, then a blank paragraph; errors are only printed.
    	String note_notes = "Below is the note entered by " + settings.getConductedBy() + " of " + settings.getGeneratedBy();

    	try {
            com.lowagie.text.Paragraph note = new com.lowagie.text.Paragraph(note_notes,
            		com.lowagie.text.FontFactory.getFont("Helvetica", 9.0F, 4));
            document.add(note);
            note = new com.lowagie.text.Paragraph(settings.getNote(),
            		com.lowagie.text.FontFactory.getFont("Helvetica", 8.0F, 2));
            document.add(note);
	        note = new com.lowagie.text.Paragraph(" ");
	        document.add(note);       
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
	public void runOnUiThread(String saveResult) {		
		// Runs SaveSurveyToPdfTask on the activity's UI thread with the given result string.
		activity.runOnUiThread(new SaveSurveyToPdfTask(this, saveResult));
	}
	
	protected void addExecutiveSummaryPage()  {
	   // Builds two sentences from the settings, for who performed the survey and who generated
	   // the report when, and writes them followed by a blank line.
	   try { 
		   String survey_notes = "This survey is performed by " + settings.getGeneratedBy() + " for " +
		                         settings.getGeneratedFor() + ". ";
		   survey_notes += "The report is generated by " + settings.getConductedBy() + " of " +
		                   settings.getGeneratedBy() + " at " + settings.getGeneratedAt() + ".";
		   		 
		   addBlock(new Chunk(survey_notes, boldFont));
		   document.add(new com.lowagie.text.Paragraph(" "));
	} catch (com.lowagie.text.DocumentException ex) {
		saveSucceeded = false;
		Log.d(logTag, "Error in addExecutiveSummarypage: " + ex.getMessage());
	}
	
	}
	
	public void viewPdf(String file) { 
    	try {
           	Intent target = new Intent();
           	target.setAction(Intent.ACTION_VIEW);
    		// NEW_TASK is needed because the viewer is started from the base context and not from
    		// an activity.
    		target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		
           	Uri data = UriUtil.toUri(file);

           	// Nothing is started when the path cannot be turned into a Uri.
           	if (data != null) {
	       	    target.setDataAndType(data, "application/pdf");
	       	    // The file to read/view could reside in external storage
               	target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    		activity.getBaseContext().startActivity(target);
           	}

	   	} catch (Exception e) {
	   		// Can't start the viewer, so skip the attempt.
	   	}    		
	}
	
	/**
	 * Writes a blank line, a divider and an italic one-line footer; a write failure marks the
	 * report as failed.
	 */
	protected void addFooter() {
		try {
			document.add(new com.lowagie.text.Paragraph(" "));
			addLine();
			Chunk thanks = new Chunk("Thank you for using Acme",
                             com.lowagie.text.FontFactory.getFont("Helvetica", 9.0F, 2,
                            		 new com.lowagie.text.pdf.CMYKColor(255, 0, 0, 64)));
			thanks.append("       http://www.acme.example");
			com.lowagie.text.Paragraph footer = new com.lowagie.text.Paragraph(thanks);
			document.add(footer);
		} catch (com.lowagie.text.DocumentException ex) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addFooter: " + ex.getMessage());
		}
	}

	/**
	 * pushState, saveVisibility and setPdfRate(true) here are undone by restoreState, restoreVisibility
	 * and setPdfRate(false) in onSaveFinished.
	 */
	protected void showSavingProgress() {
		// resume the outdoor map
		if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
			OutdoorSurveyFragment.getInstance().resumeMap(); 
		}
		
		// Set heatmap and filter for pdf generation
		activity.wifiData.heatmapView.setPdfRate(true);
		// Display settings are reset and then copied from the report filter, so the snapshots use
		// the report's filter choices.
		activity.wifiData.settings.resetToDefaults();
		activity.wifiData.settings.copyFrom(settings.getFilter());
   	    HeatmapConfig.getInstance().pushState();
		activity.wifiData.heatmapView.saveVisibility();

   		progressDialog = new ProgressDialog(activity);
   		progressDialog.setMessage("Saving survey data to PDF...");
   		progressDialog.setIndeterminate(false);
   	    // The dialog can be cancelled with Back but not by touching outside it.
   	    progressDialog.setCancelable(true);
   	    progressDialog.setCanceledOnTouchOutside(false);
   	    progressDialog.show();
	}

	public void showSaveDialog() {		
		LayoutInflater inflater = activity.getLayoutInflater();
 		View layout = inflater.inflate(LayoutResources.wificonsole_save_to_pdf, null);
		AlertDialog.Builder savePdfDialog = new AlertDialog.Builder(activity);
		// The inflated layout is given to the Yes listener, which reads the user's input from it.
		savePdfDialog.setPositiveButton("Yes", new SaveReportListener(this, layout));
		savePdfDialog.setNegativeButton("No", new NoOpDialogListener(this));
		saveDialog=savePdfDialog.create();
 		saveDialog.setView(layout);
 		saveDialog.setTitle("Save as...");
 		saveDialog.setCancelable(true);
		
        // The dialog is not shown when the activity is finishing, since its window may already be
        // gone.
        if (!activity.isFinishing()) {
  		   saveDialog.show();
        }
	}
	
	
    /**
     * Loads the attachment as a PDF image, or returns null if it is not an image.
     */ 
    final com.lowagie.text.Image getAttachmentImage(String attachmentPath) {
    					
		com.lowagie.text.Image image = null;
    	try {
       	    BitmapFactory.Options options=new BitmapFactory.Options();
            Log.d(logTag, "attachment: " + attachmentPath);
            // decodeFile fills outWidth and outHeight, and sets them to -1 when the file cannot be
            // decoded, which is how non-image attachments are detected.
            Bitmap newPostImage = BitmapFactory.decodeFile(attachmentPath, options); 

   	        if ((options.outWidth != -1) && (options.outHeight != -1)) {
	            Log.d(logTag, attachmentPath + " is an image");			
		        image = bitmapToPdfImage(newPostImage);
   	        }
       	} catch (Exception e) { 
       		Log.d(logTag, "error in getAttachmentImage: " + e.getMessage());
       	}
      	return image;
    }
    
    public void openFileExplorerForSave()
	{
		openFileExplorer();
	}
    
    final void showPdfAfterDelay(String pdfFilePath) {  
    	// Shows the edition reminder first, then posts FloorNameSectionTask with the file path
    	// after 100 ms.
    	Edition.getInstance().showReminderIfOverLimit();
    	Runnable showPdfTask = new FloorNameSectionTask(this, pdfFilePath);
    	handler.postDelayed(showPdfTask, 100); 
    }
    
	private void addFloorPlanSection() {
		// Do nothing if no note is added.
	   if (settings.hasNote()) {
		   QueuedAction floorPlanSection = new AddNoteStep(this);
		   floorPlanSection.schedule();
	   }
	}

	private void addCoverSection() {
		QueuedAction coverSection = new ExecutiveSummaryBuilderSection(this);
		coverSection.schedule();
	}

	private void addPerformanceSection() {
		QueuedAction perfSection = new FloorTableSection(this);
		perfSection.schedule();
	}
	
	private void addCoverageSection() {
		QueuedAction coverageSection = new RequirementsSection(this);
		coverageSection.schedule();
	}

	private void addSnrSection() {
		QueuedAction snrSection = new SurveyResultsSection(this);
		snrSection.schedule();
	}

	private void addChannelSection() {
		QueuedAction channelSection = new PerformanceSummarySection(this);
		channelSection.schedule();
	}

	private void addApSection() {
		QueuedAction apSection = new ChapterOverviewSection(this);
		apSection.schedule();
	}

	
	private void addExecutiveSummary() {
		// Resetting the counter to 0 makes this chapter "1. Executive Summary".
		chapterNumber = 0;
		addSectionTitle("Executive Summary");
		// Order: ExecutiveSummaryBuilderSection, AddNoteStep (only with a note),
		// FloorTableSection, PerformanceSummarySection, RequirementsSection, SurveyResultsSection,
		// ExecutiveSummaryStep (only when active survey is selected), ChapterOverviewSection.
		addCoverSection();
		addFloorPlanSection();
		addPerformanceSection();
		addChannelSection();
		addCoverageSection();
		addSnrSection();
		if (SurveyConfigDialog.getInstance().isActiveSelected())
		   addCssSection();
		addApSection();
	}
	
	private void addFrontPageImage() {
		try {
		    Bitmap newHomepageImage = null;
		    // Uses the built-in drawable unless the settings name a custom file; if that file
		    // cannot be decoded, the bitmap is null and no image is written.
		    if(settings.usesDefaultFrontPageImage()){		
		        newHomepageImage = BitmapFactory.decodeResource(activity.getBaseContext().getResources(), DrawableIds.homepage_image);
		    } else {
		    	newHomepageImage = BitmapFactory.decodeFile(settings.getCustomerFrontPageImage()); 
		    }
		    if (newHomepageImage != null){
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				newHomepageImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				com.lowagie.text.Image homepageImageSnapshot = com.lowagie.text.Image.getInstance(stream.toByteArray());		
				if (homepageImageSnapshot != null) {
					// Stretched to exactly 523 by 430 points whatever its aspect ratio, and
					// centered.
					homepageImageSnapshot.scaleAbsolute(523.0F, 430.0F);
					homepageImageSnapshot.setAlignment(1);
	                document.add((com.lowagie.text.Element) homepageImageSnapshot);
		        }
		    }
		} catch (IOException e) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addFrontPageImage: " + e.getMessage());
		} catch (com.lowagie.text.DocumentException ex) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addFrontPageImage: " + ex.getMessage());
		}
	}

	private void addCompanyLogo() {
		try {
		    Bitmap newLogoImage = null;
		    try {
			    if(settings.usesDefaultLogoImage()){		
			        newLogoImage = BitmapFactory.decodeResource(activity.getBaseContext().getResources(), DrawableIds.company_logo);
			    } else {
			    	newLogoImage = BitmapFactory.decodeFile(settings.getCustomerLogoImage()); 
			    }
			    // A missing or unreadable logo ends the method without marking the report as
			    // failed.
			    if (newLogoImage == null){
	            	return;
			    }
		    } catch (Exception e) {
		    	Log.d("strLogTag1", "unable to load the logo image file");
		    	return;  // No logo image specified
		    }
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			newLogoImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			com.lowagie.text.Image logoImageSnapshot = com.lowagie.text.Image.getInstance(stream.toByteArray());		
			if (logoImageSnapshot != null) {
           	    // Fixed at 140 by 29 points and placed at an absolute position of (423, 37) from
           	    // the bottom-left of the page, outside the text flow.
           	    logoImageSnapshot.scaleAbsolute(140.0F, 29.0F); // width, height
    		    logoImageSnapshot.setAbsolutePosition(423.0F, 37.0F);
		         document.add((com.lowagie.text.Element) logoImageSnapshot);
    	    }
		} catch (IOException e) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addAcmeLogo: " + e.getMessage());
		} catch (com.lowagie.text.DocumentException ex) {
			saveSucceeded = false;
			Log.d(logTag, "Error in addAcmeLogo: " + ex.getMessage());
		}
	}

	

}
