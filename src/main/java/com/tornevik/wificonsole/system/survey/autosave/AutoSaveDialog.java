/*
 * Edits the auto save refresh rate, day count and record limit held in an AutoSaveSettings object.
 * Each show builds a new Dialog on the app's MainScreenActivity, wires the three fields and both
 * buttons, and fills the fields from the settings. OK stores each valid field; OK and Cancel both
 * dismiss the dialog and then run SurveyRecovery.checkUnsavedChanges.
 */
package com.tornevik.wificonsole.system.survey.autosave;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.SurveyRecovery;

/**
 * Set refresh rate for how often to automatically save survey data
 */
public class AutoSaveDialog
{
	private MainScreenActivity activity;
	/**
	 * Replaced on every show; the button handlers assume show has already run.
	 */
	private Dialog dialog;
	
	private EditText refreshField;
	private EditText daysField;
	private EditText maxRecordsField;
	private AutoSaveSettings settings;
	
	public AutoSaveDialog(AutoSaveSettings settings)
	{
		this.settings = settings;
	}
	
	/**
	 * onSave true parses the fields into settings, false writes the settings into the fields. Per
	 * field, empty text is skipped; value starts at -1, so text such as abc or -5 leaves it
	 * negative and shows a toast, while 0 is neither stored nor reported.
	 */
	private void syncFields(boolean onSave)
	{
		if(onSave)
		{
			if(refreshField.getText().toString().length() > 0)
			{
				int value = -1;
				
				try
				{
					value = Integer.parseInt(refreshField.getText().toString());
					
					if(value > 0)
					{
						settings.setRefreshRate(value);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				if(value < 0)
				{
					Toast.makeText(activity, "Invalid refresh rate: " +  
						refreshField.getText().toString(), 
					Toast.LENGTH_LONG).show();
				}
			}
			
			if(daysField.getText().toString().length() > 0)
			{
				int value = -1;
				
				try
				{
					value = Integer.parseInt(daysField.getText().toString());
					
					if(value > 0)
					{
						settings.setDays(value);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				if(value < 0)
				{
					Toast.makeText(activity, "Invalid number of days : " +  
						daysField.getText().toString(), 
					Toast.LENGTH_LONG).show();
				}
			}
			
			if(maxRecordsField.getText().toString().length() > 0)
			{
				int value = -1;
				
				try
				{
					value = Integer.parseInt(maxRecordsField.getText().toString());
					
					if(value > 0)
					{	
						settings.setMaxRecords(value);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				if(value < 0)
				{
					Toast.makeText(activity, "Invalid maximum number of records to keep: " +  
						maxRecordsField.getText().toString(), 
					Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			refreshField.setText("" + settings.getRefreshRate());
			daysField.setText("" + settings.getDays());
			maxRecordsField.setText("" + settings.getMaxRecords());
		}
		
	}
	
	/**
	 * Needs the Dialog created by show; syncFields(false) comes last because it reads the fields
	 * looked up here.
	 */
	private void buildDialog()
	{
		dialog.setContentView(LayoutResources.wificonsole_dlg_auto_save);
		dialog.setTitle("Configure Auto Save");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Keeps the soft keyboard hidden when the dialog opens.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		refreshField = (EditText)dialog.findViewById(ResourceIds.autosaveFreshRateEditText);
		daysField = (EditText)dialog.findViewById(ResourceIds.autosaveDaysKeepEditText);
		maxRecordsField = (EditText)dialog.findViewById(ResourceIds.autosaveMaxRecordsKeepEditText);
		
	    Button btnOk = (Button)dialog.findViewById(ResourceIds.btnAutoSaveOk);
        btnOk.setOnClickListener(new AutoSaveOkListener(this));
        Button btnCancel = (Button)dialog.findViewById(ResourceIds.btnAutoSaveCancel);
        btnCancel.setOnClickListener(new AutoSaveCancelListener(this));
        syncFields(false);
	}
	
	// called by listener
	final void onOkClicked()
	{
		syncFields(true);
    	dialog.dismiss();
    	SurveyRecovery.checkUnsavedChanges(activity);
	}
	
	// called by listener
	final void onCancelClicked()
	{
		dialog.dismiss();
		SurveyRecovery.checkUnsavedChanges(activity);
	}
	
	public void show()
	{
		// A new Dialog per call means the fields are refilled from the current settings every
		// time.
		activity = (MainScreenActivity) MainScreenActivity.appContext;
		dialog = new Dialog(activity);
		buildDialog();
		
		// Built either way, but shown only while the activity is not finishing.
		if (!activity.isFinishing())
		{
			dialog.show();
		}
	}
}
