/*
 * Edit form for a PerformanceThresholds object, shown as an Android dialog on the main activity.
 * The constructor builds the view at once and fills every field from the thresholds. The OK
 * listener calls applyInput, which parses the fields back into the same object and then calls the
 * onApplied hook; the Cancel listener dismisses the dialog and calls onCancelled. Parse failures
 * become an InputErrorDialog, which reopens this dialog when dismissed. Subclasses override the
 * two hooks to hand control back to whoever opened the form.
 */
package com.tornevik.wificonsole.system.report2;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

public class PerformanceThresholdDialog {
    /**
     * Package-visible so that the listeners and InputErrorDialog can dismiss and reshow it.
     */
    Dialog dialog;

    private EditText rssiEdit;
    private EditText snrEdit;
    private EditText qosEdit;
    private EditText coChannelEdit;
    private EditText throughputEdit;
    private EditText clientEdit;
    private CheckBox videoCheck;
    private CheckBox voiceCheck;
    
    private PerformanceThresholds thresholds;
    
    /**
     * Requires MainScreenActivity.appContext to hold the main activity. The thresholds reference
     * is stored, so edits change the caller's object directly.
     */
    public PerformanceThresholdDialog(PerformanceThresholds thresholds){
        MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
        this.dialog = new Dialog(activity);
        this.thresholds = thresholds;
        buildView();
    }
       
    /**
     * true copies the text fields into thresholds, and false copies thresholds into the fields.
     * Writing stops at the first field that fails to parse, so earlier fields are already changed:
     * a bad co-channel entry leaves the new rssi, snr and QoS applied. Only the writing direction
     * rethrows, wrapped in IllegalArgumentException; errors while filling the view are ignored.
     */
    private void syncFields(boolean syncObject) {
        try {
            if (syncObject) {
                Float rssi = Float.parseFloat(this.rssiEdit.getText().toString());
                // setRssi recomputes snr from the noise floor, so the typed snr has to be set
                // after it to take effect.
                this.thresholds.setRssi(rssi);
                
                Float snr = Float.parseFloat(this.snrEdit.getText().toString());
                this.thresholds.setSnr(snr);
                
                Float qosScore = Float.parseFloat(this.qosEdit.getText().toString());
                this.thresholds.setQosScore(qosScore);
                
                Integer coChannelApCount = Integer.parseInt(this.coChannelEdit.getText().toString());
                this.thresholds.setCoChannelApCount(coChannelApCount);
                
                Float throughput = Float.parseFloat(this.throughputEdit.getText().toString());
                this.thresholds.setThroughput(throughput);
                
                Integer clientCount = Integer.parseInt(this.clientEdit.getText().toString());
                // On PerformanceThresholds this also changes the static default client count used
                // by every PerformanceMetrics created afterwards.
                this.thresholds.setClientCount(clientCount);
                
                this.thresholds.setVoiceSupported(this.voiceCheck.isChecked());
                this.thresholds.setVideoSupported(this.videoCheck.isChecked());
            }
            else{
                this.rssiEdit.setText("" + this.thresholds.getRssi());
                this.snrEdit.setText("" + this.thresholds.getSnr());
                this.qosEdit.setText("" + this.thresholds.getQosScore());
                this.coChannelEdit.setText("" + this.thresholds.getCoChannelApCount());
                this.throughputEdit.setText("" + this.thresholds.getThroughput());
                this.clientEdit.setText("" + this.thresholds.getClientCount());
                this.voiceCheck.setChecked(this.thresholds.isVoiceSupported());
                this.videoCheck.setChecked(this.thresholds.isVideoSupported());
            }
        } catch (Exception e) {
            //CHECKSTYLE:OFF
            if (syncObject) {
                throw new IllegalArgumentException(e);
            }
        }
        //CHECKSTYLE:ON
    }

    /**
     * Dismisses first so that either the error dialog or onApplied decides what is shown next. Any
     * exception, whether from parsing or from onApplied itself, leads to the error dialog.
     * Dismissing that dialog shows this one again with the user's text still in place.
     */
    final void applyInput() {
        this.dialog.dismiss();
        try {
            syncFields(true);
            onApplied();
        }
        catch (Exception e) {

            String strTitle = "Invalid Input";
            String strMessage = "Please enter a valid value.";
            MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
            new InputErrorDialog(this, activity, strTitle, strMessage).show();
        }
    }

    public void onApplied() {
        // override this method to do something
    }

    public void onCancelled() {
        // override this method to do something
    }
    
    private void buildView(){
        this.dialog.setContentView(LayoutResources.wificonsole_config_performance_requirement);
        this.dialog.setTitle("Performance Thresholds for Report");
        // The back key can still close the dialog this way without going through
        // ThresholdCancelListener; touches outside are ignored.
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(false);

        this.rssiEdit = (EditText)dialog.findViewById(ResourceIds.editMinRSSI);
        this.rssiEdit.setText("" + this.thresholds.getRssi());
        
        this.snrEdit = (EditText)dialog.findViewById(ResourceIds.editMinSNR);
        this.snrEdit.setText("" + this.thresholds.getSnr());
        
        this.qosEdit = (EditText)dialog.findViewById(ResourceIds.editQoSScore);
        this.qosEdit.setText("" + this.thresholds.getQosScore());
        
        this.coChannelEdit = (EditText)dialog.findViewById(ResourceIds.editNumberOfCoChannelAPs);
        this.coChannelEdit.setText("" + this.thresholds.getCoChannelApCount());
        
        this.throughputEdit = (EditText)dialog.findViewById(ResourceIds.editThroughput);
        this.throughputEdit.setText("" + this.thresholds.getThroughput());
        
        this.clientEdit = (EditText)dialog.findViewById(ResourceIds.editNumberOfClient);
        this.clientEdit.setText("" + this.thresholds.getClientCount());

        this.voiceCheck = (CheckBox)dialog.findViewById(ResourceIds.checkClientTypeVoice);
        this.voiceCheck.setChecked(this.thresholds.isVoiceSupported());
        
        this.videoCheck = (CheckBox)dialog.findViewById(ResourceIds.checkClientTypeVideo);
        this.videoCheck.setChecked(this.thresholds.isVideoSupported());

        Button btnOk = (Button)this.dialog.findViewById(ResourceIds.btnPerformanceRequirementOk);
        btnOk.setOnClickListener(new ThresholdOkListener(this));

        Button btnCancel = (Button)this.dialog.findViewById(ResourceIds.btnPerformanceRequirementCanel);
        btnCancel.setOnClickListener(new ThresholdCancelListener(this));

        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Refills every field from thresholds, repeating the values set above.
        syncFields(false);
    }
    
    /**
     * Skips showing while the activity is finishing, so no window is attached to a closing
     * activity.
     */
    public void show() {
        MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
        if (!activity.isFinishing()) {
            this.dialog.show();
        }
    }

    public PerformanceThresholds getThresholds() {
        return thresholds;
    }

}
