/*
 * Modal form for editing the shared FtpConfig. setupViews binds the layout's fields and buttons to
 * listener objects, then fills the form from the config. syncFields copies data in either
 * direction: false fills the form from the config, true copies the form into the config. show
 * records whether the config pointed at the default server so Cancel can restore it. Save copies
 * the form back, persists custom servers, and reports bad input through a dialog that reopens this
 * one; onSaved and onCancelled are empty hooks for subclasses.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.ApAssociationPanel;
import com.tornevik.wificonsole.util.DialogUtils;
import com.tornevik.wificonsole.util.IntRangeInputFilter;

public class FtpSettingsDialog 
{
	Dialog dialog;
	private EditText serverNameEdit;
	private EditText folderNameEdit;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private EditText fileSizeEdit;
	private EditText portEdit;
	
	private RadioButton repeatRadio;
	private RadioButton onetimeRadio;
	private RadioButton defaultRadio;
	private RadioButton customizedRadio;
	
	/**
	 * Set by show; CancelListener uses it to reload survey settings after the user may have
	 * switched to a customized server.
	 */
	boolean wasDefaultServer;
	
	FtpConfig config;
	
	public FtpSettingsDialog()
	{
		MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
		dialog = new Dialog(activity);
		config = FtpConfig.getInstance();
		setupViews();
		wasDefaultServer = false;
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden customized fields also give up their space in the
	 * layout.
	 */
	final void setCustomizedHidden(boolean hidden)
	{
		RelativeLayout layout = (RelativeLayout) dialog.findViewById(ResourceIds.active_ftp_setting_customized_layout);
		if (hidden)
			layout.setVisibility(View.GONE);
		else
			layout.setVisibility(View.VISIBLE);
	}
	
	final void syncFields(boolean persist)
	{
		// Looked up on every call because syncFields(false) runs from setupViews, and nothing else
		// assigns these two fields.
		repeatRadio = (RadioButton) dialog.findViewById(ResourceIds.active_ftp_radiogroup_mode_repeat);
		onetimeRadio = (RadioButton) dialog.findViewById(ResourceIds.active_ftp_radiogroup_mode_onetime);			
		try
		{					
			if (persist)
			{
				config.setServerName(serverNameEdit.getText().toString());
				// An empty port keeps the current one; a non-numeric port shows a toast, and the
				// remaining fields are still copied.
				if (portEdit.getText().toString().length() > 0)
				{
					try
					{
						config.setPort(Integer.parseInt(portEdit.getText().toString()));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						Toast.makeText((MainScreenActivity)MainScreenActivity.appContext, "Invalid port number: " +portEdit.getText().toString(), Toast.LENGTH_LONG).show();
					}
				}
				config.setFolderName(folderNameEdit.getText().toString());
				config.setUserName(userNameEdit.getText().toString());
				config.setPassword(passwordEdit.getText().toString());
				config.parseFileSize(fileSizeEdit.getText().toString() );
				if (repeatRadio.isChecked())
					config.setRepeatedMode(true);
				else if (onetimeRadio.isChecked())
					config.setRepeatedMode(false);
				
				// With the default radio checked, survey settings overwrite the typed server,
				// folder, user, password and port, while file size and repeat mode from the form
				// are kept.
				if(defaultRadio.isChecked())
				{
					config.loadFromSurvey();
				}
			}
			else
			{
				serverNameEdit.setText(config.getServerName());
				portEdit.setText("" +config.getPort());
				folderNameEdit.setText(config.getFolderName());
				userNameEdit.setText(config.getUserName());
				passwordEdit.setText(config.getPassword());
				
				// The filter limits file size input to 1..500000, and parseFileSize also drops
				// values that are not positive.
				fileSizeEdit.setFilters(new InputFilter[] {new IntRangeInputFilter("1","500000")});
				fileSizeEdit.setHint("Range of 1-500000");
				
				new AlertDialog.Builder(dialog.getContext()).
				setView(fileSizeEdit);	
							
				fileSizeEdit.setText(""+config.getFileSize());
				if (config.isRepeatedMode())
					repeatRadio.setChecked(true);
				else
					onetimeRadio.setChecked(true);
				
				if(config.isDefaultServer())
				{
					defaultRadio.setChecked(true);
					setCustomizedHidden(true);
				}
				else
				{
					customizedRadio.setChecked(true);
					setCustomizedHidden(false);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Only the save path rethrows, which lets onSave show the invalid-input dialog; a load
			// failure is only logged.
			if (persist)
				throw new RuntimeException(ex);
		}
	}
	
	private void setupViews()
	{
		// The content view must be set before any findViewById below, and syncFields(false) runs
		// last because it reads every bound view.
		dialog.setContentView(LayoutResources.wificonsole_dlg_active_survey_ftp_settings);
		dialog.setTitle("Set Active Survey FTP");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		serverNameEdit = (EditText) dialog.findViewById(ResourceIds.active_ftp_setting_server_name_edit);
		folderNameEdit = (EditText) dialog.findViewById(ResourceIds.active_ftp_setting_folder_name_edit);
		userNameEdit = (EditText) dialog.findViewById(ResourceIds.active_ftp_setting_user_name_edit);
		passwordEdit = (EditText) dialog.findViewById(ResourceIds.active_ftp_setting_password_edit);
		fileSizeEdit = (EditText) dialog.findViewById(ResourceIds.active_ftp_setting_file_size_edit);
		portEdit = (EditText) dialog.findViewById(ResourceIds.active_ftp_setting_port_number_edit);
		
		defaultRadio = (RadioButton) dialog.findViewById(ResourceIds.active_ftp_radiogroup_setting_default);
		defaultRadio.setOnClickListener(new DefaultRadioListener(this));
	
		customizedRadio = (RadioButton) dialog.findViewById(ResourceIds.active_ftp_radiogroup_setting_customized);
		customizedRadio.setOnClickListener(new CustomizedRadioListener(this));
		
		Button btnSave = (Button) dialog.findViewById(ResourceIds.active_ftp_setting_btn_save);
		btnSave.setOnClickListener(new SaveListener(this));
		
		Button btnCancel = (Button) dialog.findViewById(ResourceIds.active_ftp_setting_btn_cancel);
		btnCancel.setOnClickListener(new CancelListener(this));
		
		DialogUtils.setDialogLayout(LayoutResources.wificonsole_dlg_active_survey_ftp_settings, dialog);
		
		new ApAssociationPanel(dialog).initView();
		
		syncFields(false);
	}

	/**
	 * Dismisses first; on failure InvalidInputDialog shows this same dialog again with the typed
	 * values still in place, though config fields assigned before the failure keep their new
	 * values.
	 */
	final void onSave() 
	{
		dialog.dismiss();
		try
		{
			syncFields(true);
			// Default servers are not written to properties; their settings come from the survey
			// configuration instead.
			if (!config.isDefaultServer())
				config.saveToProperties();
			
			this.onSaved();
		}
		catch (Exception ex)
		{
			MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
			new InvalidInputDialog(this, activity, "Invalid Input", "Please enter a valid value.").show();
		}
	}

	public void onSaved() 
	{
	}

	public void onCancelled() 
	{
	}
	
	public void show()
	{
		 // Skipped while the activity is finishing, so no dialog is opened on a closing activity.
		 if (!((MainScreenActivity) MainScreenActivity.appContext).isFinishing())
		 {
			 wasDefaultServer = config.isDefaultServer();
			 dialog.show();
		 }
	}
}
