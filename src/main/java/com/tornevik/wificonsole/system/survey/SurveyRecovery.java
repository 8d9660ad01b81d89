/*
 * Lists the survey records stored in SQLite in a checkable dialog and lets the user recover or
 * delete them, and also prunes old records by age. loadRecordList resets selectedCount and posts a
 * RecoveryLoader to the UI thread, which calls loadRecordNames, filterByName and
 * showRecoveryDialog in that order. The dialog's listeners call back into restoreRecord,
 * deleteRecord and deleteRecordAt with the same ContentValues list. Recovery either posts the
 * record to the UI thread or starts a RetrieveSurveyDataFromSqliteTask. selectedCount is state
 * shared between this class and its listeners.
 */
package com.tornevik.wificonsole.system.survey;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.DialogUtils;
import com.tornevik.wificonsole.util.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A survey recovery list.
 */
public class SurveyRecovery extends RetrieveSurveyRecordListTask {

	private static String LOG_TAG = "RetrieveSurveyFromSqlite";
	
	/**
	 * The activity passed in, kept with the concrete MainScreenActivity type so that its inflater,
	 * wifiData, appSettings and reportManager can be reached.
	 */
	MainScreenActivity activity2;
	
    public SurveyRecovery(MainScreenActivity mainActivity) {
        super(mainActivity);
        activity2 = mainActivity;
    }

    /**
     * Builds the recovery list dialog with one checkable row per record and shows it.
     */
    void showRecoveryDialog(List recordNames, List recordList) {
        // The listeners read rows by index, so row i must correspond to entry i of recordList for
        // the right record to be acted on.
        CheckedTextView txtSurveyName[] = new CheckedTextView[recordNames.size()];
        LayoutInflater layoutinflater = activity2.getLayoutInflater(); 
        View view = layoutinflater.inflate(LayoutResources.wificonsole_dlg_recovery_list, null);
       
        // For example, three names give the title "3 Record(s)".
        String title = String.valueOf(recordNames.size())+ " Record(s)";
        Dialog dlg = new Dialog(activity2);
        dlg.setContentView(view);
         
        dlg.setTitle(title);
        dlg.setCancelable(true);
        DialogUtils.fitDialogToView(view, dlg);
          
        // The dialog is shown only while the activity is not finishing. The button and row setup
        // below runs either way, because views are looked up in the content view already set on
        // the dialog.
        if(!activity2.isFinishing()) {
        	dlg.show();
		}

		LinearLayout linearButton = dlg.findViewById(ResourceIds.linearLayoutForRecoveryListButton);
		 
		// "Recover" button
		Button btnRecover = linearButton.findViewById(ResourceIds.btnRecoveryRecover);
		btnRecover.setOnClickListener(new RecoverClickListener(this, txtSurveyName, dlg, recordList));
		// Recover starts disabled. The Select All listener enables it only when exactly one record
		// ends up selected.
		btnRecover.setEnabled(false);
		 
		// "Config"
		Button config = linearButton.findViewById(ResourceIds.btnRecoveryConfig);
		config.setOnClickListener(new ConfigClickListener(this, dlg));
        
		// "Select All"
		ToggleButton select = linearButton.findViewById(ResourceIds.btnRecoverySelectAll);
        select.setOnCheckedChangeListener(new SelectAllListener(this, recordNames, txtSurveyName, btnRecover));

        // "Delete"
        Button deleteAll = linearButton.findViewById(ResourceIds.btnRecoveryDelete);
        deleteAll.setOnClickListener(new DeleteClickListener(this, txtSurveyName, recordList, dlg));
  
        // To Add Multiple Rows of TextView Checked In Dialog
		LinearLayout linearLayout = dlg.findViewById(ResourceIds.linearLayoutForRecoveryList);
		LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT
		);
        // Every row shares this one params object, which gives each row a 10-pixel top gap.
        mTextParams.setMargins(0, 10, 0, 0);
			 
		for (int i = 0; i < recordNames.size(); i++) {
			@SuppressLint("InflateParams") CheckedTextView listItem = layoutinflater.inflate(LayoutResources.wificonsole_checkedtextview, null)
			        .findViewById(ResourceIds.simpleCheckedTextView);
			listItem.setClickable(true);
        
			// The platform's multiple-choice check drawable is read from the theme for each row,
			// and the TypedArray is recycled straight after the read.
			int[] attr = new int[] { android.R.attr.listChoiceIndicatorMultiple };
			TypedArray a = activity2.getBaseContext().getTheme().obtainStyledAttributes(attr);
			Drawable dwStandardCheck = a.getDrawable(0);
			a.recycle();
				        
			listItem.setLayoutParams(mTextParams);
			// The row is stored before the addView attempt, so its array slot is filled even if
			// adding it to the layout fails and only a toast is shown.
			txtSurveyName[i] = listItem;
			listItem.setCheckMarkDrawable(dwStandardCheck);
			listItem.setText((CharSequence) recordNames.get(i));
			try {
				linearLayout.addView(listItem);
			} catch (Exception e) {
				MainScreenActivity.showToast(activity, "Error: "+e.getMessage(), Toast.LENGTH_LONG);
			}
			listItem.setOnClickListener(new SelectionToggleListener(this, btnRecover, select));
		}
 	}
	
    /**
     * Number of rows currently checked. loadRecordList resets it to 0 and the select-all and row
     * listeners change it. DeleteClickListener reads it to choose between silent bulk deletion and
     * a single reported delete.
     */
    int selectedCount;
    
    /**
     * Returns every survey name from the records table (column 0) and appends one ContentValues
     * built from columns 0 to 5 to recordList for each row, so both lists share indices. The
     * result is empty when the table instance is null or the database cannot be opened. If a read
     * fails partway, the rows read so far are kept, and the cursor is closed in every case.
     */
    List loadRecordNames(List recordList) {
    	List result = new ArrayList();
    	SurveyRecordsTable surveyRecordsTable = SurveyRecordsTable.getInstance();
    	if (surveyRecordsTable != null && isDatabaseAvailable()) {
    		Cursor cursor = null;
    		try {
    			cursor = surveyRecordsTable.queryAll();
    			// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
    			// runs.
    			cursor.moveToFirst();
    			for( ; !cursor.isAfterLast(); cursor.moveToNext()) {
    				String surveyName = cursor.getString(0);
    				result.add(surveyName);
    				String surveyType = cursor.getString(1);
    				String surveyCustomTab = cursor.getString(2);
    				int surveyVersion = cursor.getInt(3);
    				String surveyData1 = cursor.getString(4);
    				String surveyData2 = cursor.getString(5);
                    recordList.add(surveyRecordsTable.buildValues(surveyName, surveyType, surveyCustomTab, surveyVersion, surveyData1, surveyData2));
					
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		} 
    		finally {
				if (cursor != null) {
					cursor.close();
				}
			}
    	}
    	
    	return result;
    }
 
	
    @Override
    protected String loadRecordList(String... args) {
    	// The first argument, when present, is the name filter. A null or empty argument array
    	// means no filtering.
    	String filterByName = args != null && args.length > 0 ? args[0] : null;
    	// Reset the selection count
    	selectedCount = 0;
    	// Both loading and the dialog are done by RecoveryLoader on the UI thread. This method
    	// itself always returns null.
    	activity.runOnUiThread(new RecoveryLoader(this, filterByName));
    	
		return null;
	}
    
    /**
     * Keeps the names that contain filter as a case-sensitive substring, in their original order.
     * For example, the filter "lab" keeps "lab_1" but drops "Lab_2". A null filter returns the
     * same list object unchanged.
     */
    List filterByName(String filter, List names) {
    	List result = names;
        if (filter != null) {
            List filtered = new ArrayList();
            Iterator iterator = names.iterator();
            while (iterator.hasNext()) {
                String str = (String)iterator.next();
                if (str.contains(filter)) {
                    filtered.add(str);
                }
            }
            result = filtered;
        } 
        return result;
    }
    
	/**
	 * With no survey data, zoom is re-enabled, the data is cleared and the main view's backup task
	 * is posted after 50 ms. Otherwise a SurveyActionDialog asks whether to save.
	 */
	public static void checkUnsavedChanges(MainScreenActivity mainActivity) {
		if (!mainActivity.wifiData.hasSurveyData()) {
			MapModeState.getInstance().setZoomEnabled(true);
			mainActivity.wifiData.clearAll();
			mainActivity.refreshHandler.postDelayed(mainActivity.mainView.backupTask, 50);
		} else {
			new SurveyActionDialog(mainActivity, "Save WiFi Data",
					"You have unsaved changes. Do you want to save it?", mainActivity).show();
		}
    }
   
    /**
     * Starts a RetrieveSurveyDataFromSqliteTask loaded with the record's ContentValues. On
     * Honeycomb and later it runs on the thread pool rather than the default serial executor;
     * earlier versions use plain execute. Failures are only printed.
     */
    final void launchRestoreTask(int recordIndex, List recordList) {
		try {
			RetrieveSurveyDataFromSqliteTask task = new RetrieveSurveyDataFromSqliteTask(activity, recordIndex);
			task.setValues((ContentValues) recordList.get(recordIndex));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				task.execute(new String[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	private void recoverRecord(int recordIndex, List recordList) {
		try {
			ContentValues surveyData = (ContentValues)recordList.get(recordIndex);
			// The record name is split on "_" so that the outdoor fragment can match its parts.
			String[] surveyName = surveyData.getAsString("SurveyRecordName").split("_");
			// A matching outdoor record is shown on the UI thread only when outdoor mode is not
			// selected in the config dialog. Every other record goes through the restore task.
			if (OutdoorSurveyFragment.getInstance().matchesTag(surveyName)  
					&& !SurveyConfigDialog.getInstance().isOutdoorSelected()) {
				showRecordOnUi(recordIndex, recordList);
			} else {
				launchRestoreTask(recordIndex, recordList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Probes by opening a readable database and closing it at once. When opening throws
     * SQLiteException, it shows a short toast and returns false.
     */
    private boolean isDatabaseAvailable() {
    	boolean result = false;
		SQLiteDatabase database = null;
		
		try {
			database = activity2.appSettings.getReadableDatabase();
			
		} catch (SQLiteException ex) {
			MainScreenActivity.showToast(activity2.getBaseContext(), "Error: Can not open SQLite DB", Toast.LENGTH_SHORT);
		}
		
		if (database != null) {
			database.close();
		}
		
		result = database != null;
		
		return result;
    }
    

	/**
	 * Does nothing unless there are more than maxRecords records. Otherwise it silently handles
	 * each record whose name-encoded time is older than maxAgeDays. Any error is printed and ends
	 * the pass.
	 */
	public void deleteOldRecords(int maxAgeDays, int maxRecords) {
		try {
        	ArrayList recordList = new ArrayList();
        	List records = loadRecordNames(recordList);
			if (records.size() > maxRecords) {
                Date date = new Date();
                long now = date.getTime();
                // The 1000L keeps the product in long arithmetic. For 30 days it is 2,592,000,000
                // ms, which would overflow an int. For 7 days the threshold is 604,800,000 ms.
                long thresholdMillis = 1000L*3600*24*maxAgeDays;
                for (int i = 0; i < records.size(); i++) {
					long elapsedMillis = now - recordTime((String)records.get(i));
                    if (elapsedMillis > thresholdMillis) {
                        deleteRecordAt(i, recordList, true);
                    }
                }
            }
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }

	}
	
	/**
	 * Reads the last "_"-separated part of the name as a timestamp. A part longer than 12
	 * characters is parsed with the MMddyyyyHHmmSSS pattern, and any other part with MMddyyyyHHmm.
	 * A null name, a name without "_", or a part that fails to parse yields the current time, so
	 * that record counts as zero age in deleteOldRecords.
	 */
	long recordTime(String str) {
        SimpleDateFormat newsdf = new SimpleDateFormat("MMddyyyyHHmmSSS");
        SimpleDateFormat oldsdf = new SimpleDateFormat("MMddyyyyHHmm");
        Date date = new Date();

		try {
			if (str != null && str.contains("_")) {
				String[] stringArrayHelper = str.trim().split("_");
				String dateString = stringArrayHelper[stringArrayHelper.length - 1];
				try {
					if (dateString.length() > 12) {
						date = newsdf.parse(dateString);
					} else {
						date = oldsdf.parse(dateString);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date.getTime();
	}

	public void restoreRecord(int recordIndex, List recordList) {
		recoverRecord(recordIndex, recordList);
	}
    
    public int deleteRecord(int recordIndex, List recordList) {
    	return deleteRecordAt(recordIndex, recordList, false);
    }

  
    /**
     * Returns what SaveSurveyToSqliteTask.getRecordId gives for the record's SurveyRecordName, or
     * -1 if any step throws. When not silent, a negative value is reported as the name not being
     * found in the database. Any other value is shown in a message as the number of points deleted
     * from that record.
     */
    public int deleteRecordAt(int recordIndex, List recordList, boolean silent) {
    	int i = -1;
    	try {
    		String str;
    		SaveSurveyToSqliteTask saveTask = 
                    new SaveSurveyToSqliteTask(activity2);
			i = saveTask.getRecordId(str = ((ContentValues) recordList
					.get(recordIndex)).getAsString("SurveyRecordName"));
    		if (!silent) {
	    		if (i < 0) {
	    			MessageDialog messageDialog = new MessageDialog(activity2, "Unable to find " + str + " in the database");
					messageDialog.show();
	    		} else {
	    			MessageDialog messageDialog1 = new MessageDialog(activity2, "Deleted " + i + " point(s) in record \"" + str + "\"");
    				messageDialog1.show();
	    		}
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return i;
	}
    
    /**
     * Recovers the record on the UI thread.
     */
    public void showRecordOnUi(int reportId, List recordList) {
    	// runOnUiThread runs the runnable at once when the caller is already on the UI thread, and
    	// queues it otherwise.
    	DelayedSaveRunnable delayedsaverunnable = new DelayedSaveRunnable(this, reportId, recordList);
    	activity2.runOnUiThread(delayedsaverunnable);
    }    
    
    /**
     * Shows the progress indicator.
     */
    @Override
    protected void onPreExecute() {
       activity2.wifiData.setProgressVisible(true);
    }

    /**
     * Hides the progress indicator.
     */
	@Override
	protected void onPostExecute(Object result) {
		// loadRecordList returns null, and the String cast lets null pass through to hideProgress.
		hideProgress((String)result);
	}

	/**
	 * Hides the progress indicator.
	 */
	protected void hideProgress(String result) {
		activity2.wifiData.setProgressVisible(false);
	}
	
	@Override
	protected void cancelRequest() {
		// Cancelling the request stops the report manager's scanning.
		activity2.reportManager.stopScanning();
	}
	
}
