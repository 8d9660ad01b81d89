/*
 * Main report configuration screen: a singleton that owns a ReportConfig, shows its values in an
 * Android dialog and copies them back when the user confirms. Sub-dialogs are opened by dismissing
 * this dialog first. The note and threshold dialogs show it again through owner.dialog, and the
 * filter flow does so from onFiltersChanged. In the default mode, confirming also opens a
 * SurveyPdfWriter save dialog; detail mode hides the detail controls and only saves. show4 must
 * run before the view-based methods, because it sets the activity, the Dialog and every widget
 * field.
 */
package com.tornevik.wificonsole.system.report2;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tornevik.wificonsole.dialogs.FilterDialog;
import com.tornevik.wificonsole.dialogs.StopTimeDialogFragment;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.FilterListener;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.util.ConfigDatabase;

public class ReportDialog  implements FilterListener{
    /**
     * Recreated by every show4 call. Package-visible so that the sub-dialogs and listeners can
     * dismiss and reshow it.
     */
    Dialog dialog;
    private ReportConfig config;
    private EditText projectEdit;
    private EditText generatedForEdit;
    private EditText generatedByEdit;
    private EditText conductedByEdit;
    private EditText stopTimeEdit;
    private EditText frontPageImageEdit;
    private EditText logoImageEdit;
    private CheckBox summaryCheck;
    private CheckBox surveyPointsCheck;
    private CheckBox applySummaryCheck;
    /**
     * Shared instance returned by getInstance. It is replaced only when a new instance is
     * requested or none exists yet.
     */
    private static ReportDialog instance = null;
    /**
     * 0 is the default report mode and 1 is detail mode; setMode maps any other value to 0.
     */
    private int mode = 0;
    MainScreenActivity activity;
    /**
     * Working copies of the note and thresholds while the dialog is open; only syncFields(true)
     * copies them into config.
     */
    String note;
    PerformanceThresholds thresholds;
    
    public static ReportDialog getInstance(){
        return getInstance(false);
    }
    
    /**
     * Passing true discards the old instance and its config, so a new config is built and reloaded
     * from the database.
     */
    public static ReportDialog getInstance(boolean isNewInstance){
        if(isNewInstance || instance == null)
            instance = new ReportDialog();
        return instance;
    }
    
    /**
     * Building the ReportConfig reads MainScreenActivity.appContext, so the activity must be set
     * before the first instance is made.
     */
    public ReportDialog(){
        this.config = new ReportConfig();
        this.mode = 0;
    }
    
    public void enableDetailMode(){
        this.setMode(1);
    }
    
    private void setMode(int toMode){
        switch(toMode){
        case 1:
            this.mode = 1;
            break;
        default:
            this.mode = 0;
        }
    }
    
    /**
     * Called only with false, in detail mode. The threshold button uses GONE so that its space
     * collapses, while the other controls use INVISIBLE and keep their layout space.
     */
    private void setDetailControlsVisible(boolean visible){
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        int visibilityGone = visible ? View.VISIBLE : View.GONE;

        ((Button)dialog.findViewById(ResourceIds.btnPerformanceThreshold))
                .setVisibility(visibilityGone);
        ((Button)dialog.findViewById(ResourceIds.btnReportFilter))
                .setVisibility(visibility);
        dialog.findViewById(ResourceIds.txtDetailLevel)
        .setVisibility(visibility);
        this.summaryCheck
        .setVisibility(visibility);
        this.surveyPointsCheck
        .setVisibility(visibility);
        dialog.findViewById(ResourceIds.txtApplyReportSummary)
        .setVisibility(visibility);
        this.applySummaryCheck
        .setVisibility(visibility);
    }
    
    /**
     * true writes every widget, plus the note and thresholds, into config, and
     * config.setThresholds makes the thresholds the activity-wide tracker. false reads them back
     * and takes thresholds from that tracker.
     */
    private void syncFields(boolean syncObject){
        if(syncObject){
            this.config.setProject(this.projectEdit.getText().toString());
            this.config.setGeneratedBy(this.generatedByEdit.getText().toString());
            this.config.setConductedBy(this.conductedByEdit.getText().toString());
            this.config.setGeneratedFor(this.generatedForEdit.getText().toString());
            this.config.setCustomerFrontPageImage(this.frontPageImageEdit.getText().toString());
            this.config.setCustomerLogoImage(this.logoImageEdit.getText().toString());
            this.config.setGeneratedAt(this.stopTimeEdit.getText().toString());
            this.config.setDetailSummary(this.summaryCheck.isChecked());
            this.config.setDetailSurveyPoints(this.surveyPointsCheck.isChecked());
            this.config.setApplySummaryOnly(this.applySummaryCheck.isChecked());
            this.config.setNote(this.note);
            this.config.setThresholds(this.thresholds);
        }
        else{
            this.projectEdit.setText(this.config.getProject());
            this.generatedByEdit.setText(this.config.getGeneratedBy());
            this.generatedForEdit.setText(this.config.getGeneratedFor());
            this.conductedByEdit.setText(this.config.getConductedBy());
            this.stopTimeEdit.setText(this.config.getGeneratedAt());
            this.frontPageImageEdit.setText(this.config.getCustomerFrontPageImage());
            this.logoImageEdit.setText(this.config.getCustomerLogoImage());
            this.summaryCheck.setChecked(this.config.isDetailSummary());
            this.surveyPointsCheck.setChecked(this.config.isDetailSurveyPoints());
            this.applySummaryCheck.setChecked(this.config.isApplySummaryOnly());
            this.note = this.config.getNote();
            this.thresholds = this.config.getThresholds();
        }
    }

    private void buildView() {
        dialog.setContentView(LayoutResources.wificonsole_config_report);
        dialog.setTitle("Configure Site Survey Report");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        this.projectEdit = (EditText)dialog.findViewById(ResourceIds.editProject);
        this.generatedByEdit = (EditText)dialog.findViewById(ResourceIds.editGeneratedBy);
        this.conductedByEdit = (EditText)dialog.findViewById(ResourceIds.editConductedBy);

        this.generatedForEdit = (EditText)dialog.findViewById(ResourceIds.editGeneratedFor);
        this.logoImageEdit = (EditText)dialog.findViewById(ResourceIds.editReportCustomerLogoImage);
        this.frontPageImageEdit = (EditText)dialog.findViewById(ResourceIds.editReportCustomerFrontPageImage);

        this.stopTimeEdit = (EditText)dialog.findViewById(ResourceIds.editStopTime);
        this.stopTimeEdit.setOnClickListener(new StopTimeClickListener(this));

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        Button btnChangeFrontPageImage =  (Button)dialog.findViewById(ResourceIds.btnReportCustomerFrontPageImage);
        btnChangeFrontPageImage.setOnClickListener(new FrontPageImageListener(this));
        
        Button btnChangeLogoImage =  (Button)dialog.findViewById(ResourceIds.btnReportCustomerLogoImage);
        btnChangeLogoImage.setOnClickListener(new LogoImageListener(this));
        
        Button btnOk = (Button)dialog.findViewById(ResourceIds.btnReportOk);
        btnOk.setOnClickListener(new RunActionListener(this));

        Button btnClose = (Button)dialog.findViewById(ResourceIds.btnReportEmail);
        btnClose.setOnClickListener(new DismissAndExportListener(this));

        Button btnreport = (Button)dialog.findViewById(ResourceIds.btnReportOpen);
        btnreport.setOnClickListener(new DismissAndReportListener(this));

        Button btnfilter = (Button)dialog.findViewById(ResourceIds.btnReportFilter);
        btnfilter.setOnClickListener(new RefreshClickListener(this));
        
        Button btnNotes = (Button)dialog.findViewById(ResourceIds.btnReportNotes);
        btnNotes.setOnClickListener(new ClearClickListener(this));

        Button btnThreshold = (Button)dialog.findViewById(ResourceIds.btnPerformanceThreshold);
        btnThreshold.setOnClickListener(new CloseClickListener(this));
        
        this.summaryCheck = (CheckBox)dialog.findViewById(ResourceIds.checkBoxSummary);
        
        this.surveyPointsCheck = (CheckBox)dialog.findViewById(ResourceIds.checkBoxSurveyPoints);
        
        this.applySummaryCheck = (CheckBox)dialog.findViewById(ResourceIds.checkBoxApplyReportSummary);
        
        // The mode is read only here while the view is built, so enableDetailMode must be called
        // before show4.
        if(this.mode == 1){
            this.setDetailControlsVisible(false);
        }
        
        // Must follow every findViewById above, because it writes into those widgets.
        syncFields(false);
    }

    public void onSaved(){
        //override this to do something
    }
    
    /**
     * Copies the widgets into config before dismissing and saving, and ignores the saveProperties
     * result. Any exception ends the sequence silently, so onSaved is skipped if the sync, the
     * save or the PDF dialog throws.
     */
    void applyAndSave(){
        try{
            syncFields(true);//apply to config object
            dialog.dismiss();
            this.config.saveProperties();
            if(this.mode == 0){
                SurveyPdfWriter writer = new SurveyPdfWriter(activity, this.config);
                writer.showSaveDialog();
            }
            this.onSaved();
        }catch(Exception e){
            
        }
    }

    /**
     * Registers as a listener before opening the filter dialog so that onFiltersChanged can bring
     * this dialog back; the listener is removed again on the first change.
     */
    void generateReport(){
        this.config.getFilter().addListener(this);
        dialog.dismiss();
        new FilterDialog(activity, this.config.getFilter()).showFilterDialog();
    }

    void editNote(){
        dialog.dismiss();
        new NoteDialog(this, activity, "Enter a Note for the Report", this.note).show();
    }
    
    /**
     * The threshold dialog edits this same PerformanceThresholds object in place, so the fields
     * change even before onApplied hands it back.
     */
    void editThresholds(){
        dialog.dismiss();
        new ReportThresholdDialog(this, this.thresholds).show();
    }
    
    /**
     * Opens the gallery picker with request code 109, so the result goes to the activity's
     * onActivityResult. The extra carries the last floor-map directory stored in ConfigDatabase.
     */
    void pickFrontPageImage() {
        try {
            ConfigDatabase config = ConfigDatabase.getInstance();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra("strLastAccessedDirectory", config.getLastPath("ToLoadFloorMap").path);
            activity.startActivityForResult(intent, 109);
        }
        catch (Exception e) {
        }
    }
    
    /**
     * Works like pickFrontPageImage but wraps the intent in a chooser and uses request code 110.
     */
    void pickLogoImage() {
        try {
            ConfigDatabase config = ConfigDatabase.getInstance();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra("strLastAccessedDirectory", config.getLastPath("ToLoadFloorMap").path);
            activity.startActivityForResult(Intent.createChooser(intent, "Select an image file:"), 110);
        }
        catch (Exception e) {
        }
    }

    /**
     * Opens the stop-time fragment on top of this dialog, tagged with its class name.
     */
    void showReportFilter(){
        StopTimeDialogFragment dialog3 = new StopTimeDialogFragment(dialog);
        String strValue = StopTimeDialogFragment.class.getSimpleName();
        dialog3.show(activity.getSupportFragmentManager(), strValue);
    }

    @Override
    public void onFiltersChanged(Filters filter)
    {
        this.config.getFilter().removeListener(this);
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Rebuilds the Dialog and its widgets on every call and refills them from config. Edits left
     * unconfirmed when the dialog closed are dropped, while confirmed values persist in the
     * singleton. Exceptions are swallowed.
     */
    public void show4() {
        try {
            activity = (MainScreenActivity)MainScreenActivity.appContext;
            dialog = new Dialog(activity);
            buildView();
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
        catch (Exception e) {
            // do nothing
        }

    }
    
    /**
     * Writes into the widget that show4 created, so show4 must have run first; the value reaches
     * config only on the next syncFields(true).
     */
    public void setFrontPageImage(String path){
        this.frontPageImageEdit.setText(path);
    }
    
    public void setLogoImage(String path){
        this.logoImageEdit.setText(path);
    }

    public ReportConfig getConfig()
    {
        return this.config;
    }
}
