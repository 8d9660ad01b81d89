/*
 * Shows a list dialog of task labels and dispatches the chosen label to survey, report, database,
 * cloud and diagnostic actions on the main activity. showMenu builds the dialog, fills it from
 * buildMenuItems and attaches a MenuItemClickListener. That listener dismisses the dialog and
 * calls onMenuItemSelected with the label. Actions that discard or upload data go through
 * ConfirmDialog subclasses in this package. Load actions clear the survey data, reset the
 * remote-project flag and post a task on the activity's refresh handler.
 */
package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ListView;
import android.widget.Toast;

import com.tornevik.wificonsole.dialogs.MainMenuHandler;
import com.tornevik.wificonsole.dialogs.RogueApDialog;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.report2.ReportDialog;
import com.tornevik.wificonsole.system.report2.SurveyPdfWriter;
import com.tornevik.wificonsole.system.survey.CsvSurveySaver;
import com.tornevik.wificonsole.system.survey.DeploymentCsvExporter;
import com.tornevik.wificonsole.system.survey.PreSurveyPoint;
import com.tornevik.wificonsole.system.survey.SaveSurveyToDbTask;
import com.tornevik.wificonsole.system.wifi.ProgressTask;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.MenuListAdapter;
import com.tornevik.wificonsole.util.idsync.RetrieveIdTask;
import com.tornevik.wificonsole.util.idsync.SaveIdTask;
import com.tornevik.wificonsole.util.verification.DeviceVerificationTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Quick-access task menu shown as a list dialog.
 */
public class SystemMenu {
    private static String TAG = "SystemMenu";
    /**
     * Always listed first, in this order. Each label must match a branch in onMenuItemSelected, or
     * selecting it does nothing.
     */
    private static final String[] SYSTEM_MENU_ITEMS = new String[] {
            "Reset the Application",
            "Clear Survey Data",
            "Load Floor Map",
            "Retrieve from csv",
            "Save to csv",
            "Create Report",
            "Open Report",
            "Detect Rogue APs",
            "Scan",
            "Advised AP",
            "Advised Channel",
            "Add Notes"
    };
    
    private static final String[] SQL_MENU_ITEMS = new String[] {
            "Save to SQL DB",
            "Retrieve from SQL DB",
            "Register",
            "Show ID Record",
            "Verify Device",
            "Set Device Verified"
    };

    private static final String[] CLOUD_MENU_ITEMS = new String[] {
            "Upload to Cloud",
            "Remote Project"
    };

    private static final String[] ANALYZER_MENU_ITEMS = new String[] {
            "Spectrum Analyzer"
    };
    /**
     * The confirm dialogs in this package reach the survey data and views through this field.
     */
    MainScreenActivity activity;

    public SystemMenu(MainScreenActivity activity){
        this.activity = activity;
    }

    /** Dispatches the selected menu item by its label (case-insensitive). */
    final void onMenuItemSelected(String s) {
        // Branches are tested in order with no final else, so an unmatched label is silently
        // ignored.
        if(s.equalsIgnoreCase("Load Floor Map")){
            activity.mainView.pickImageFromGallery();
        } else if (s.equalsIgnoreCase("Lock floor map") || s.equalsIgnoreCase("Unlock floor map")) {
                // Either label toggles the current state, so the label text does not decide the
                // direction.
                activity.mainView.setMapEnabled(!activity.mainView.isMapEnabled());
                // Update the options menu to match the new state
                boolean mapEnabled = activity.mainView.isMapEnabled();
                activity.optionsMenu.setMapUnlockIcon(mapEnabled);
        } else if(s.equalsIgnoreCase("Save Deployement")){
            DeploymentCsvExporter csvExporter = new DeploymentCsvExporter(activity);
            csvExporter.saveWithWarning();
        } else if (s.equalsIgnoreCase("Save to csv")) {
            // Goes through the same deployment exporter and warning path as the deployment label
            // above.
            DeploymentCsvExporter csvExporter = new DeploymentCsvExporter(activity);
            csvExporter.saveWithWarning();
        } else if (s.equalsIgnoreCase("Save Survey of the Current Floor to csv")) {
            // The path list is copied into a set before the pending check. If any predefined point
            // is pending, saving waits for confirmation in SaveCsvWarningDialog.
            if (PreSurveyPoint.hasPending(new HashSet<>(activity.wifiData.pathList))) {
                new SaveCsvWarningDialog(this, activity, "Save to csv", "Warning! Some Predefined Survey Points are unfinished. Are you sure to save?").show();
            } else {
                CsvSurveySaver csvSaver = new CsvSurveySaver(activity);
                csvSaver.showSaveDialog();
            }
        }else if(s.equalsIgnoreCase("Save to SQL DB")){
            SaveSurveyToDbTask saveSurveyTask = new SaveSurveyToDbTask(activity);
            // The SQLite branch calls the same method with true.
            saveSurveyTask.showSaveDialog(false);
        }else if(s.equalsIgnoreCase("Create Report")){
            ReportDialog reportDialog = ReportDialog.getInstance(true);
            reportDialog.show4();
        }
        else if(s.equalsIgnoreCase("Retrieve from csv")) {
            loadFromCsv();
        }
        else if(s.equalsIgnoreCase("Open Report")){
            SurveyPdfWriter surveyPdfWriter = new SurveyPdfWriter(activity);
            surveyPdfWriter.openFileExplorerForSave();
        }else if(s.equalsIgnoreCase("Retrieve from SQL DB")){
            // Same clear-then-post pattern as loadFromCsv and retrieveFromSQLite, but posts
            // loadConfigTask after 200 / 4 = 50 ms.
            activity.wifiData.clearAll();
            activity.wifiData.setRemoteProject(false);
            activity.refreshHandler.postDelayed(activity.mainView.loadConfigTask, 200 / 4);
        }else if(s.equalsIgnoreCase("Detect Rogue APs")){
            RogueApDialog rogueApDialog = new RogueApDialog(activity);
            rogueApDialog.detectRogueAps();
        }else if(s.equalsIgnoreCase("Reset the Application")){
            activity.stopSurvey();
        } else if (s.equalsIgnoreCase("Register")) {
            // On API 11 and later the task runs on the thread-pool executor instead of the serial
            // default; older versions use execute.
            if (Build.VERSION.SDK_INT >= 11)
                new SaveIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "a@b.com");
            else
                new SaveIdTask().execute("a@b.com");
        } else if (s.equalsIgnoreCase("Show ID Record")) {
            if (Build.VERSION.SDK_INT >= 11)
                new RetrieveIdTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new RetrieveIdTask(activity).execute();
        } else if (s.equalsIgnoreCase("Verify Device")) {
            if (Build.VERSION.SDK_INT >= 11)
                new DeviceVerificationTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, "isDeviceRegistered");
            else
                new DeviceVerificationTask().execute("isDeviceRegistered");
        } else if (s.equalsIgnoreCase("Set Device Verified")) {
            // markIssued runs on the calling thread, unlike the verify branch, and its result
            // picks which toast is shown.
            boolean ismarked = new DeviceVerificationTask().markIssued();
            if (ismarked) {
                    MainScreenActivity.showToast(activity,
                            "Device is set to verified successfully",
                            Toast.LENGTH_LONG);
            } else
                    MainScreenActivity.showToast(activity,
                            "Failed to set the Device to verified",
                            Toast.LENGTH_LONG);
        } else if (s.equalsIgnoreCase("Save to SQLite")) {
            SaveSurveyToDbTask saveSurveyTask = new SaveSurveyToDbTask(activity);
            saveSurveyTask.showSaveDialog(true);
        } else if (s.equalsIgnoreCase("Retrieve from SQLite")) {
            retrieveFromSQLite();
        } else if (s.equalsIgnoreCase("Spectrum Analyzer")) {
            activity.showSpectrumAnalyzer();
        } else if (s.equalsIgnoreCase("Upload to Cloud")) {
            uploadToCloud();
        } else if (s.equalsIgnoreCase("Download from Server")) {
            // Nothing is cleared unless the user confirms in DownloadFromServerDialog.
            new DownloadFromServerDialog(this, activity, "Download from Server", "The current floor will be cleared. Are you sure?").show();
        } else if (s.equalsIgnoreCase("Remote Project")) {
            openRemoteProject();
        } else if (s.equalsIgnoreCase("Add Notes")) {
            activity.wifiData.createDefaultNote();
        } else if (s.equalsIgnoreCase("Advised AP")) {
            new MainMenuHandler(activity).showAdvisedAp();
        } else if (s.equalsIgnoreCase("Advised Channel")) {
            new MainMenuHandler(activity).showAdvisedChannel();
        } else if (s.equalsIgnoreCase("Scan")) {
            // requireNonNull throws at once if the activity has no report manager, before any task
            // starts.
            new ProgressTask(Objects.requireNonNull(activity.reportManager), "Scan").start();
        } else if (s.equalsIgnoreCase("Clear Survey Data")) {
            // Deletion happens only on confirmation, in ClearSurveyDataDialog.
            new ClearSurveyDataDialog(this, activity, "Clear Survey Data", "Warning: All survey data on the current floor will be deleted. Are you sure to proceed?").show();
        }
    }
    /**
     * Assembles the combined menu item list:
     * SYSTEM_MENU_ITEMS + (SQL_MENU_ITEMS if Test ON) + CLOUD_MENU_ITEMS + ANALYZER_MENU_ITEMS.
     * Test ON gate: ConfigDatabase.getInstance().isTestOn().
     */
    private List buildMenuItems() {
        // The test-mode flag is read each time the menu is built, so a change affects the next
        // menu shown.
        List items = new ArrayList();
        for (String item : SYSTEM_MENU_ITEMS) {
            items.add(item);
        }
        if (ConfigDatabase.getInstance().isTestOn()) {
            for (String item : SQL_MENU_ITEMS) {
                items.add(item);
            }
        }
        for (String item : CLOUD_MENU_ITEMS) {
            items.add(item);
        }
        for (String item : ANALYZER_MENU_ITEMS) {
            items.add(item);
        }
        return items;
    }

    // Resets the survey data and schedules loading from SQLite
    private void retrieveFromSQLite() {
        // Posts syncTask after 200 / 4 = 50 ms, once the data and the remote-project flag are
        // cleared.
        activity.wifiData.clearAll();
        activity.wifiData.setRemoteProject(false);
        activity.refreshHandler.postDelayed(activity.mainView.syncTask, 200 / 4);
    }

    /**
     * Opens the options dialog listing the menu items.
     */
    public boolean showMenu() {
        // The dialog is shown before its list is filled; the list view is then found in its
        // content view and populated. Always returns true.
        Dialog osDlg = new Dialog(activity);
        osDlg.setContentView(LayoutResources.wificonsole_floorplan_longclick_options);
        osDlg.setTitle("Quick Access to Select a Task");
        osDlg.setCancelable(true);
        // When the activity is finishing, the dialog is not shown, but the list below is still set
        // up.
        if (!activity.isFinishing()) {
            osDlg.show();
        }
        List<String> videoList = buildMenuItems();
        ListView osView = osDlg.findViewById(ResourceIds.listViewFloorPlanLongClickOptions);
        final MenuListAdapter adapter = new MenuListAdapter(activity, videoList);
        osView.setAdapter(adapter);
        // The listener holds the dialog and adapter so it can dismiss the menu and read the chosen
        // label.
        osView.setOnItemClickListener(new MenuItemClickListener(this, osDlg, adapter));
        return true;
    }

    /**
     * Resets the survey data and schedules loading survey results from CSV.
     */
    public void loadFromCsv() {
        // Posts explorerLaunchTask after 200 / 4 = 50 ms. The clearing runs first, so the previous
        // survey is gone before the task runs.
        activity.wifiData.clearAll();
        activity.wifiData.setRemoteProject(false);
        activity.refreshHandler.postDelayed(activity.mainView.explorerLaunchTask, 200 / 4);
    }

    /**
     * Uploads the survey results to the cloud.
     * If unfinished Predefined Survey Points exist, shows a warning dialog first.
     */
    public void uploadToCloud() {
        // Any entry in pathList shows the warning dialog. Only an empty list goes straight to
        // showSurveyDialog, which the dialog also calls on confirm.
        if (activity.wifiData.pathList.size() > 0) {
            new UploadToCloudDialog(this, activity, "Upload to Cloud", "Warning: There are unfinished Predefined Survey Point(s). Are you sure to upload the result?").show();
        } else {
            activity.wifiData.showSurveyDialog();
        }
    }

    /**
     * Shows a confirmation dialog warning that the current floor will be cleared,
     * and if confirmed, starts the remote project download flow.
     */
    public void openRemoteProject() {
        // On confirmation, RemoteProjectDialog sets the remote-project flag to true before the
        // download prompt.
        new RemoteProjectDialog(this, activity, "Remote Project", "The current floor will be cleared. Are you sure?").show();
    }

}
