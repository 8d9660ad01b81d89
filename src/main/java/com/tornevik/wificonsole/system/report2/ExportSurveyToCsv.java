/*
 * Exports the capped survey points to a CSV file in the PDF folder as a background task.
 * onPreExecute shows the edition reminder and a progress dialog on the UI thread. doInBackground
 * takes the file name from its first argument and writes the file. onPostExecute closes the
 * progress dialog and shows either a result dialog or an error toast. The background write passes
 * its outcome to the UI step through resultMessage and exportFailed, not through the task's return
 * value.
 */
package com.tornevik.wificonsole.system.report2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.activeping.ActivePingReport;
import com.tornevik.wificonsole.system.survey.ftp.FtpReport;
import com.tornevik.wificonsole.system.survey.iperf.IperfSurveyReport;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.UriUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class ExportSurveyToCsv extends AsyncTask<String, Void, String> {

    /**
     * Created in onPreExecute and dismissed in showResultDialog, so the task has to be started
     * through execute or executeOnExecutor.
     */
    private ProgressDialog progressDialog;
    private MainScreenActivity activity;
    private static String logTag = "ExportSurveyToCsv";
    private String resultMessage;
    /**
     * Set only when the write fails; showResultDialog then shows resultMessage as a toast instead
     * of the dialog.
     */
    private boolean exportFailed;
    private ReportConfig dataSource;
    /**
     * Starts empty and is set from params[0] in doInBackground; the result dialog and
     * ViewCsvListener read it to build the file path.
     */
    String fileName;

    public ExportSurveyToCsv(MainScreenActivity activity,ReportConfig dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
        fileName="";
    }
    
    /**
     * True if any of the first cap points has an FTP parent survey. Stops early if surveyPoints
     * holds fewer than cap entries.
     */
    private boolean hasPerformanceData() {
		int cap = Edition.getInstance().getCappedSurveyPoints();
		ArrayList<SurveyPoint> fms = activity.wifiData.surveyPoints;
        for (int i = 0; i < cap && i < fms.size(); i++) {
           SurveyPoint sample=(SurveyPoint)fms.get(i);
           if (sample == null) {
        	   continue;
           }
           ActiveSurveyData stats = sample.getParentSurvey();
           if (stats == null) {
        	   continue;
           }
           if (stats.isFtp()) {
        	   return true;
           }
        }
        return false;
    }
    
    /**
     * Asks the system to open the file in an app that views text/csv. It returns quietly if
     * UriUtil gives no URI. Any exception while building or starting the intent is logged and
     * shown as a short toast.
     */
    public static void openCsvFile(String filename) {
		
		try {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// The intent is started from the base context rather than from an activity, which
			// needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	Uri uri = UriUtil.toUri(filename);
	    	if (uri == null) {
	    		return;
	    	}
	        intent.setDataAndType(uri, "text/csv");
	        // Grants the receiving app read access to the URI, which it needs when UriUtil returns
	        // a content URI.
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    MainScreenActivity mainActivity= (MainScreenActivity)MainScreenActivity.appContext;
		    mainActivity.getBaseContext().startActivity(intent);

		} catch (Exception ex) {
	        MainScreenActivity mainActivity= (MainScreenActivity)MainScreenActivity.appContext;
		    String errorMessage = "Unable to open " + filename + "  error:" + ex.getMessage();
		    Log.d(logTag, errorMessage);
		    MainScreenActivity.showToast(mainActivity.getBaseContext(), errorMessage, Toast.LENGTH_SHORT);
		}
    }
    
    /**
     * Same scan as hasPerformanceData, but it looks for a ping parent survey; null points and
     * points without a parent survey are skipped.
     */
    private boolean hasCoverageData() {
		int cap = Edition.getInstance().getCappedSurveyPoints();
		ArrayList<SurveyPoint> fms = activity.wifiData.surveyPoints;
        for (int i = 0; i < cap && i < fms.size(); i++) {
           SurveyPoint sample=(SurveyPoint)fms.get(i);
           if (sample == null) {
        	   continue;
           }
           ActiveSurveyData stats = sample.getParentSurvey();
           if (stats == null) {
        	   continue;
           }
           if (stats.isPing()) {
        	   return true;
           }
        }
        return false;
    }
    
    /**
     * Writes the whole CSV and records the outcome in resultMessage and exportFailed rather than
     * throwing. Points are limited by both the edition cap and the list size, so a cap of 3 with
     * 10 points exports only the first 3.
     */
    private void writeCsv(String filename) {
    	ArrayList<SurveyPoint> fms = activity.wifiData.surveyPoints;
		FileWriter fw = null;
		try {
			File file = new File(MainScreenActivity.pdfFolderPath, filename);
			fw = new FileWriter(file, false);
			
			int cap = Edition.getInstance().getCappedSurveyPoints();
			
			String s = "";
			// With a cap of zero or less, no header is written and the file holds only a one-line
			// notice.
			if (cap > 0) {
				s = s + "Point Index, Time, Location-x, Location-y, AP MAC, RSSI, SNR, Channel, SSID, Authentication, Encryption, Connected";
				s = s + "\n";
				fw.write(s);
				for (int i = 0; i < cap && i < fms.size(); i++) {
					if (fms.get(i) == null) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					// Null entries are skipped but still counted by i, so the index is the point's
					// list position plus one, not its row order.
					sb.append(""+(i+1));
					sb.append("," + ((SurveyPoint)fms.get(i)).timestamp);
					sb.append("," + ((SurveyPoint)fms.get(i)).mapX);
					sb.append("," + ((SurveyPoint)fms.get(i)).mapY);
					// This prefix of index, time and position is repeated on each AP row, so a
					// point with three APs left after the filter gives three rows and one with
					// none gives no row.
					ArrayList<WifiAp> filteredSnapshot=this.dataSource.getFilter().filterAPs(((SurveyPoint)fms.get(i)).getScans());
					
					for (WifiAp sr : filteredSnapshot) {
						s = "";
						s = s + sb.toString();
						s = s + ("," + sr.bssid);
						s = s + ("," + sr.level);
						// The SNR column is level minus the device's noise floor. For example,
						// -60 minus -101 gives 41.0.
						s = s + ("," + (sr.level - DeviceInfo.getInstance().getNoiseFloor()));
						s = s + ("," + sr.channel);
						s = s + ("," + sr.ssid);
						s = s + ("," + sr.security);
						s = s + ("," + sr.cipher);
						s = s + ("," + (sr.hidden ? "Connected" : ""));
						s = s + "\n";
						fw.write(s);
					}
				}
				
				// print out performance data
				if (hasPerformanceData()) {
					FtpReport csv = new FtpReport(activity);
					csv.writeCsv(fw);
				}
				
				// print out coverage data
				if (hasCoverageData()) {
					ActivePingReport csv = new ActivePingReport(activity);
					csv.writeCsv(fw);
				}
				
				// print out roaming data
				if (hasRoamingData()) {
					IperfSurveyReport csv = new IperfSurveyReport(activity);
					csv.writeCsv(fw);
				}
			} else {
				s = "There is no data point to be exported.";
				fw.write(s);
			}
			fw.close();
			// The success message is set only after close returns, so a failure while flushing
			// falls into the error branch.
			resultMessage = "The survey data has been successfully exported to " + file.getAbsolutePath();
		} catch (Exception ex) {
			// resultMessage reaches the user in place of the result dialog.
			exportFailed = true;
			resultMessage  = "Error occured while exporting survey data to csv file: " + ex.getMessage();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (Exception closeEx) {
					Log.d(logTag, "Unable to close csv file: " + closeEx.getMessage());
				}
			}
		}
    }

    /**
     * Same scan as hasPerformanceData, but it looks for an iperf parent survey.
     */
    private boolean hasRoamingData() {
		int cap = Edition.getInstance().getCappedSurveyPoints();
		ArrayList<SurveyPoint> fms = activity.wifiData.surveyPoints;
        for (int i = 0; i < cap && i < fms.size(); i++) {
           SurveyPoint sample=(SurveyPoint)fms.get(i);
           if (sample == null) {
        	   continue;
           }
           ActiveSurveyData stats = sample.getParentSurvey();
           if (stats == null) {
        	   continue;
           }
           if (stats.isIperf()) {
        	   return true;
           }
        }
        return false;
    }
    
    @Override
    protected String doInBackground(String... params) {
    	// Only the first argument is used, as a name inside the PDF folder; the null return means
    	// onPostExecute relies on the fields for the outcome.
    	fileName = params[0];

    	writeCsv(fileName);
    	
        return null;
    }
    
    /**
     * Runs from onPostExecute. It closes the progress dialog and tears down the outdoor map if
     * outdoor is selected, then offers OK or View, or shows the error if the write failed.
     */
    protected void showResultDialog(String result) {
    	progressDialog.dismiss();
 	   	if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
    		OutdoorSurveyFragment.getInstance().destroyMap();
    	}
    	if (exportFailed) {
	       Log.d(logTag, resultMessage);
	       MainScreenActivity.showToast(activity.getBaseContext(), resultMessage, Toast.LENGTH_SHORT);
	       return;
    	}
        try {
               AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
               alertDialog.setTitle("Report is saved to csv");
               alertDialog.setIcon(DrawableIds.ic_menu_info_details);
               // The shown path joins the folder and fileName, the same location writeCsv opened.
               alertDialog.setMessage("The report is saved to " + MainScreenActivity.pdfFolderPath+"/"+ fileName );
               alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ExportOkListener(this));
               // View sits on the negative button and opens the file through openCsvFile.
               alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "View", new ViewCsvListener(this));
               alertDialog.show();          
               alertDialog.setOnCancelListener(new ExportCancelListener(this));
        } catch (Exception e) {
	       // If the dialog cannot be built or shown, resultMessage, which holds the success text
	       // at this point, is shown as a toast instead.
	       Log.d(logTag, resultMessage);
	       MainScreenActivity.showToast(activity.getBaseContext(), resultMessage, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        showResultDialog(result);
    }

    @Override
    protected void onPreExecute() {
        // The reminder is a dialog, so it is shown here on the UI thread rather than from
        // writeCsv in the background.
        Edition.getInstance().showReminderIfOverLimit();
        // The dialog can be cancelled with back, but no cancel handler is set, so cancelling only
        // closes it while the write goes on.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Exporting survey data to a csv file...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
