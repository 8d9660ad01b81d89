package com.tornevik.wificonsole.system.survey.iperf;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.ApAssociationPanel;
import com.tornevik.wificonsole.util.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/*-------------------------------------------------
 | IPerfSettingsDialog - Abstracts iPerf preferences
 | menu.
 *------------------------------------------------*/

public class IPerfSettingsDialog {

		/**
		 * Offered in the drop-down; choosing one only fills the address field.
		 */
		private static final ArrayList serverList= new ArrayList<String>(
		    Arrays.asList("iperf.he.net", "iperf.scottlinux.com", "speedtest.serverius.net", "iperf.volia.net"));
		
	Dialog dialog;

	EditText serverAddressEdit;
	private EditText portEdit;
	private EditText bandwidthEdit;
	private EditText windowSizeEdit;
	private EditText durationEdit;
	SeekBar timeIntervalSeekBar;
	TextView timeIntervalValueText;
	private RadioButton repeatModeRadio;
	private RadioButton onetimeModeRadio;
	private RadioButton udpRadio;
	private RadioButton tcpRadio;
	private RadioButton iperf2Radio;
	private RadioButton iperf3Radio;
	private CheckBox reverseCheckBox;
	private TextView bandwidthLabel;
	private TextView windowSizeLabel;
	private TextView clientAddressText;
	
	private IPerfConfig config;
	
	/**
	 * Assumes appContext is a MainScreenActivity; the cast throws otherwise.
	 */
	public IPerfSettingsDialog(){
		MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
		dialog =  new Dialog(activity);
		
		this.config = IPerfConfig.getInstance();
		
		initViews();
	}
	
	// Maps a time interval of 2..20 seconds onto seekbar progress 0..99
	private int timeToProgress(String timeInterval) {
		int progress = 0;
		try{
			// Integer division truncates. For example, 11 gives 99*9/18 = 49. Non-numeric text
			// leaves progress at 0, which is 2 seconds.
			progress = progress + 99*(Integer.parseInt(timeInterval) - 2)/(18);
		}catch(Exception ex){ex.printStackTrace();}
		return  progress;
	}
	// Maps seekbar progress 0..99 back onto a time interval of 2..20 seconds
	 String progressToTime(int progress) {
		// Multiplies before dividing. Progress 49 gives 49*18/99 = 8, plus 2 = 10, so 11 read in
		// comes back as 10.
		return (progress - 0)*18/99 + 2 + "";
				
	}
	

	
	/**
	 * When commit is true, view contents are written into the config; otherwise the config is
	 * loaded into the views. The direction controls are always hidden, so direction only comes
	 * from the config. Any exception stops the remaining steps and is logged; when committing it
	 * is then rethrown.
	 */
	private void syncWithConfig(boolean commit)
	{
		RadioButton serverRadio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiobutton_direction_server);
		RadioButton clientRadio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiobutton_cdirection_client);

		TextView directionText = (TextView) dialog.findViewById(ResourceIds.active_iperf_direction_type);
		serverRadio.setVisibility(View.GONE);
		clientRadio.setVisibility(View.GONE);
		directionText.setVisibility(View.GONE);
	    repeatModeRadio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiogroup_mode_repeat);
	    onetimeModeRadio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiogroup_mode_onetime);
	    
	    try{
		
	    	// Save the content of views to configuration
	    	if(commit){
	    		config.setClientIp(clientAddressText.getText().toString());
	    		
	    		config.setBandwidth(bandwidthEdit.getText().toString());
	    		config.setDuration(durationEdit.getText().toString());
	    		config.setServerIp(serverAddressEdit.getText().toString());
	    		config.setTcpWindowSize(windowSizeEdit.getText().toString());
	    		// Read from the label, which TimeSeekBarListener keeps in step with the seekbar.
	    		config.setTimeInterval(timeIntervalValueText.getText().toString());
	    		
	    		
	    		if(serverRadio.isChecked())	config.setDirection(serverRadio.getText().toString());
	    		else if(clientRadio.isChecked())	config.setDirection(clientRadio.getText().toString());
	    		
                // Set iPerf version; the entered port is saved after it
	    		if(iperf2Radio.isChecked()){
	    			config.setIperf2();
	    			config.setServerPort(config.iperf2Port);
	    		}else if(iperf3Radio.isChecked()){
	    			config.setIperf3();
	    			config.setServerPort(config.iperf3Port);
	    		}
	    		config.setServerPort(portEdit.getText().toString());
                
	    		if(udpRadio.isChecked())
	    			config.setTestType(udpRadio.getText().toString());
	    		else if(tcpRadio.isChecked())
	    			config.setTestType(tcpRadio.getText().toString());
	    		
	    		if(repeatModeRadio.isChecked())
	    			config.setRepeatedMode(true);
	    		else if(onetimeModeRadio.isChecked())
	    			config.setRepeatedMode(false);
	    			
	    		// Save reverse mode
	    		config.setReverseMode(reverseCheckBox.isChecked());
	    	}
	    	// Load the content of configuration into views
	    	else {
				clientAddressText.setText(config.getClientIp());
				
				bandwidthEdit.setText(config.getBandwidth());
				durationEdit.setText(config.getDuration());
	    		serverAddressEdit.setText(config.getServerIp());
	    		portEdit.setText(config.getServerPort());
	    		windowSizeEdit.setText(config.getTcpWindowSize());
	    		
	    		// setProgress fires TimeSeekBarListener, which rewrites the interval label from
	    		// the progress.
	    		timeIntervalSeekBar.setProgress(timeToProgress(config.getTimeInterval()));
	    		
	    		
	    		if(config.getDirection().equalsIgnoreCase(serverRadio.getText().toString()))
	    			serverRadio.setChecked(true);
	    		else if(config.getDirection().equalsIgnoreCase(clientRadio.getText().toString()))
	    			clientRadio.setChecked(true);
	    		
	    		if(config.getTestType().equalsIgnoreCase(udpRadio.getText().toString()))
	    		{
	    			udpRadio.setChecked(true);
	    			updateProtocolFields(true);
	    		}
	    		else if(config.getTestType().equalsIgnoreCase(tcpRadio.getText().toString()))
	    		{
	    			tcpRadio.setChecked(true);
	    			updateProtocolFields(false);
	    		}
                
                // Restore iPerf version
                if(config.isIperf2()){
                	iperf2Radio.setChecked(true);
                } else if(config.isIperf3()){
                	iperf3Radio.setChecked(true);
                }
	    		
	    		if(config.isRepeatedMode())
	    			 repeatModeRadio.setChecked(true);
	    		else onetimeModeRadio.setChecked(true);
	    		
	    		// Restore reverse mode (only shown for iPerf3)
	    		reverseCheckBox.setChecked(config.isReverseMode());
	    		
	    	}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (commit) throw new RuntimeException(ex);
		}
	    
	}
	
	/**
	 * UDP shows bandwidth and hides window size; TCP does the opposite.
	 */
	final void updateProtocolFields(boolean isUdpSelected){
				
		if (isUdpSelected) 
		{
			 windowSizeLabel.setVisibility(View.GONE);
			 windowSizeEdit.setVisibility(View.GONE);	
			 
			 bandwidthLabel.setVisibility(View.VISIBLE);
			 bandwidthEdit.setVisibility(View.VISIBLE);
		}
		else{
	    	windowSizeEdit.setVisibility(View.VISIBLE); 
			windowSizeLabel.setVisibility(View.VISIBLE);
					
			bandwidthEdit.setVisibility(View.GONE);
			bandwidthLabel.setVisibility(View.GONE);
		}				
	}
		
	/**
	 * Sets up the dialog views and listeners, then loads
	 * the current configuration into them.
	 */
	private void initViews()
	{
	    dialog.setContentView(LayoutResources.wificonsole_dlg_active_survey_iperf_settings);
		dialog.setTitle("Configure iPerf");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		
		// Keeps the soft keyboard closed when the dialog opens.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		clientAddressText = (TextView)dialog.findViewById(ResourceIds.active_iperf_text_client_address_b);
		serverAddressEdit = (EditText)dialog.findViewById(ResourceIds.active_iperf_edittext_address);
		portEdit = (EditText)dialog.findViewById(ResourceIds.active_iperf_edittext_port);
		bandwidthEdit = (EditText)dialog.findViewById(ResourceIds.active_iperf_edittext_bandwidth);
		windowSizeEdit = (EditText)dialog.findViewById(ResourceIds.active_iperf_edittext_windows_size);
		// Hide TCP window size input field
		windowSizeEdit.setVisibility(View.GONE);
		
		TextView durationLable = (TextView)dialog.findViewById(ResourceIds.active_iperf_text_duration);
		durationEdit = (EditText)dialog.findViewById(ResourceIds.active_iperf_edittext_duration);
		timeIntervalValueText = (TextView)dialog.findViewById(ResourceIds.active_iperf_seekbartxt_time_intervel_value);
		repeatModeRadio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiogroup_mode_repeat);
		onetimeModeRadio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiogroup_mode_onetime);
		udpRadio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiogroup_testtype_udp);
		tcpRadio= (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiogroup_testtype_tcp);
		iperf2Radio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiobutton_version_iperf2);
		iperf3Radio = (RadioButton)dialog.findViewById(ResourceIds.active_iperf_radiobutton_version_iperf3);

		reverseCheckBox = (CheckBox)dialog.findViewById(ResourceIds.active_iperf_checkbox_reverse_mode);
		// Cleared here; syncWithConfig later sets it from the config.
		reverseCheckBox.setChecked(false);
		// Initially hide reverse checkbox (shown only for iPerf3)
		reverseCheckBox.setVisibility(View.GONE);
		
		// Add listener to reverse checkbox
		reverseCheckBox.setOnClickListener(new ReverseCheckListener(this));
		bandwidthLabel = (TextView)dialog.findViewById(ResourceIds.active_iperf_text_bandwidth);
		windowSizeLabel = (TextView)dialog.findViewById(ResourceIds.active_iperf_text_windows_size);
		// Hide TCP window size label
		windowSizeLabel.setVisibility(View.GONE);

		
		udpRadio.setOnClickListener(new UdpClickListener(this));
		
		tcpRadio.setOnClickListener(new TcpClickListener(this));
		
		iperf2Radio.setOnClickListener(new Iperf2ClickListener(this));
		iperf3Radio.setOnClickListener(new Iperf3ClickListener(this));
		
		ArrayAdapter adapter= new ArrayAdapter<String>(dialog.getContext(),
		android.R.layout.simple_spinner_dropdown_item, serverList);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ImageButton serverDropbutton=(ImageButton)dialog.findViewById(ResourceIds.active_iperf_btn_spinner_down );
		serverDropbutton.setOnClickListener(new SpinnerDropdownListener(this,adapter));
			
		timeIntervalSeekBar = (SeekBar)dialog.findViewById(ResourceIds.active_iperf_seekbar_time_intervel);		
		timeIntervalSeekBar.setOnSeekBarChangeListener(new TimeSeekBarListener(this));
		// This fires the seekbar listener. The setText after it restores the exact stored interval
		// rather than the rounded one.
		timeIntervalSeekBar.setProgress(timeToProgress(config.getTimeInterval()));
		timeIntervalValueText.setText(config.getTimeInterval());
		
		// Show/hide reverse checkbox based on selected iPerf version
		reverseCheckBox.setVisibility(iperf3Radio.isChecked() ? View.VISIBLE : View.GONE);
				
		// Setup listener for saving the configuration
		Button saveButton=(Button)dialog.findViewById(ResourceIds.active_iperf_setting_btn_save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		
		// Setup listener for cancelling the dialog
		Button cancelButton=(Button)dialog.findViewById(ResourceIds.active_iperf_setting_btn_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		DialogUtils.setDialogLayout(LayoutResources.wificonsole_dlg_active_survey_iperf_settings, dialog);
		
		ApAssociationPanel ap=new ApAssociationPanel(dialog);
		ap.initView();
		
		// Load the configuration into the views
		syncWithConfig(false);				
	}

	/**
	 * The dialog is dismissed before saving. On an exception, InvalidInputDialog reopens it when
	 * the message closes.
	 */
	private void applySettings() 
	{		
		dialog.dismiss();
		try{
			syncWithConfig(true);
		} catch(Exception ex){
			ex.printStackTrace();
			MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
			InvalidInputDialog invalid =
					new InvalidInputDialog(this, activity, "Invalid Input", "Please enter a valid value.");
			invalid.show();
		}
	}

	
	/**
	 * Action to be performed when user clicks on the iPerf2
	 * version radio button.
	 * Adjusts the default port to 5001 for iPerf2.
	 */
	final void selectIperf2Port(){
		// Hide reverse checkbox for iPerf2
		reverseCheckBox.setVisibility(View.GONE);
		// Change default port to iPerf2 standard port
		portEdit.setText(config.iperf2Port);
	}
	
	/**
	 * Action to be performed when user clicks on the iPerf3
	 * version radio button.
	 * Adjusts the default port to 5201 for iPerf3.
	 */
	final void selectIperf3Port(){
		// Show reverse checkbox for iPerf3
		reverseCheckBox.setVisibility(View.VISIBLE);
		// Change default port to iPerf3 standard port
		portEdit.setText(config.iperf3Port);
	}
	
	public void save() {
		applySettings();
	}
	
	/**
	 * Called by CancelClickListener after dismissing; nothing extra happens on cancel.
	 */
	public void onCancel()
	{}

	public void show() {
		// Skips showing while the activity is finishing, because a dialog cannot be attached to a
		// finishing activity's window.
		if (!((MainScreenActivity)MainScreenActivity.appContext).isFinishing()) {
			// Update reverse checkbox visibility before showing dialog
			reverseCheckBox.setVisibility(iperf3Radio.isChecked() ? View.VISIBLE : View.GONE);
			dialog.show();
		}
	}
}
