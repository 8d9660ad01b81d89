/*
 * Main landscape screen that hosts a floor map with a heatmap layer, starts WiFi scanning and
 * background tasks, and exposes shared storage paths and a toast helper through static fields.
 * onCreate checks permissions first, and initApp runs only once every permission is granted,
 * either right away or from onRequestPermissionsResult. Until then the controller fields stay
 * null. initApp creates the storage folders, the floating buttons, the map layout and the
 * controllers, then calls startServices. The back key runs launchRestart, then
 * startSurveyIfNeeded, and finishes the activity only when no save prompt was shown.
 */
package com.tornevik.wificonsole.library;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevik.wificonsole.dialogs.MainMenuHandler;
import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.system.ActivityResultHandler;
import com.tornevik.wificonsole.system.DeploymentPanel;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.FloorMapController;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.MenuController;
import com.tornevik.wificonsole.system.PermissionHelper;
import com.tornevik.wificonsole.system.SystemMenu;
import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.survey.SurveyRecovery;
import com.tornevik.wificonsole.system.survey.autosave.AutoSaveSettings;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.system.wifi.WifiController;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.ConfigFiles;
import com.tornevik.wificonsole.util.CrashHandler;
import com.tornevik.wificonsole.util.FloatingActionButton;
import com.tornevik.wificonsole.util.FloatingButtonBuilder;
import com.tornevik.wificonsole.util.verification.AccountEmails;
import com.tornevik.wificonsole.util.license.DeviceDatabase;
import com.tornevik.wificonsole.util.idsync.SilentSaveIdTask;
import com.tornevik.wificonsole.util.idsync.UpdateIdTask;
import com.tornevik.wificonsole.util.config.ConfigLoader;
import com.tornevik.wificonsole.util.scheduling.ScheduledRefresher;

import java.io.File;
import java.util.ArrayList;

public class MainScreenActivity extends android.support.v4.a.x {
    private static String TAG = "MainScreenActivity";

    public FloorMapController mainView;
    public RelativeLayout mapLayout;
    public WiFiViewDialog menuHelper;
    public DeploymentPanel wifiData = new DeploymentPanel();
    public ActivityResultHandler activityResultHandler;
    public ConfigDatabase appSettings;
    public FloatingActionButton screenshotButton;
    public MenuController optionsMenu;
    public WifiController reportManager;
    public SystemMenu scanController;
    public String savedSsid = null;
    public String savedBssid = null;
    public String savedChannel = null;
    public String savedLevel = null;
    /**
     * Raw list; dismissDialogs casts each entry to Dialog, so only Dialog instances or nulls may
     * be added.
     */
    public ArrayList dialogs = new ArrayList();
    public Handler refreshHandler = new Handler();
    /**
     * Posted 250 ms after a save prompt by startSurveyIfNeeded and removed again by stopRefresh.
     */
    public Runnable refreshRunnable = new FinishCheckRunnable(this);
    /**
     * These folder strings are filled by createDataFolders and stay null until initApp has run.
     */
    public static String dataFolder;
    public static String csvFolder;
    public static String csvFolderPath;
    public static String zipFolder;
    public static String zipFolderPath;
    public static String tempFolder;
    public static String tempFolderPath;
    public static String pdfFolder;
    public static String pdfFolderPath;
    private static String[] folderPaths;

    /**
     * Set in onCreate, before the permission check; the one-argument showToast overload depends on
     * it.
     */
    public static Context appContext;
    private Intent spectrumIntent;

    /**
     * Colours the toast text green. Any exception thrown while building, recolouring or showing
     * the toast is swallowed, so the caller never sees a failure and the toast may simply not
     * appear.
     */
    public static void showToast(Context c, String label, int length) {
        try {
            Toast t = Toast.makeText(c, label, length);
            TextView v = (TextView) t.getView().findViewById(android.R.id.message);
            v.setTextColor(Color.GREEN);
            t.show();
            return;
        } catch (Exception e) {
        }

    }

    public static void showToast(String label, int length) {
        showToast(appContext, label, length);
    }

    /**
     * Only called from startServices, and always with true.
     */
    private void showWelcomeMessage(boolean showit) {
        if (showit) {

            showToast(getBaseContext(), "Welcome to TorneVik!\n" +
                            "\n" +
                            "Long tap on the screen for System Menu\n" +
                            "Touch & drag AP icons to move them around.\n" +
                            "\n" +
                            "Check Quick Reference for more hints.",
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Despite its name this asks for the missing permissions; callers here ignore the returned
     * value, and the outcome arrives in onRequestPermissionsResult.
     */
    final boolean hasPermissions() {
        return PermissionHelper.requestMissingPermissions(this);
    }

    /**
     * Shown when a permission request came back with a denial; each button listener receives this
     * activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder myPermiossionDialog = new AlertDialog.Builder(this);

        myPermiossionDialog.setTitle("TorneVik");
        myPermiossionDialog.setIcon(DrawableIds.ic_menu_info_details);
        myPermiossionDialog.setMessage("This app requires a list of permissions to perform its functionality");
        myPermiossionDialog.setPositiveButton("Check Permission", new RetryDialogListener(this));
        myPermiossionDialog.setNegativeButton("Close", new ExitDialogListener(this));

        myPermiossionDialog.show();
    }

    /**
     * The order of steps matters. initLayout must run before mapLayout gets its child views,
     * appSettings must exist before hasDatabase is used, and startServices comes last because it
     * uses wifiData.floorOverlay and reportManager.
     */
    private void initApp() {
        createDataFolders();
        initScreenshotButton();
        initSystemMenuButton();

        if (Build.VERSION.SDK_INT >= 9) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Replaces the process-wide default handler, so uncaught exceptions on every thread go to
        // CrashHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        initLayout();
        ConfigFiles.setupEnvironment(this);
        activityResultHandler = new ActivityResultHandler(this);
        reportManager = new WifiController(this);
        appSettings = ConfigDatabase.initialize(this);
        ConfigLoader.load();
        wifiData.initialize(this);
        menuHelper = new WiFiViewDialog(this);
        scanController = new SystemMenu(this);
        mainView = new FloorMapController(this);
        // The map layer is added before the heatmap view, so the RelativeLayout draws the heatmap
        // on top of the map.
        mapLayout.addView(mainView.getMapLayer(), mainView.getMapLayer().getLayoutParams());
        mapLayout.addView(wifiData.heatmapView, wifiData.heatmapView.getLayout());
        mapLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

        // Keeps the display awake for as long as this window is shown, so surveys are not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The device database is reset before the edition is refreshed, so the edition check
        // starts from a fresh instance.
        DeviceDatabase.resetInstance();
        Edition.getInstance().refreshEdition();
        startServices();
    }

    /**
     * Sends the account email through SilentSaveIdTask, using a fixed fallback address when none
     * is found. Any exception is ignored, so this check never interrupts start-up.
     */
    private void sendCrashEmailCheck() {
        try {
            String crashEmail = AccountEmails.getAccountEmails();
            if (crashEmail == null) {
                crashEmail = "notfound@b.com";
            }

            // From API 11 onward, plain execute runs AsyncTasks one at a time, so the thread-pool
            // executor lets this task run alongside others.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                SilentSaveIdTask sendCrashEmailTask = new SilentSaveIdTask();
                sendCrashEmailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, crashEmail);
            } else {
                SilentSaveIdTask sendCrashEmailTask = new SilentSaveIdTask();
                sendCrashEmailTask.execute(crashEmail);
            }
        } catch (Exception e) {
        }
    }

    private void initLayout() {
        // The layout starts at the device's pixel size; resizeMap can later grow it but never
        // shrink it below that.
        mapLayout = (RelativeLayout) findViewById(ResourceIds.relativelayoutOnHscrollView1);
        mapLayout.getLayoutParams().width = DeviceInfo.getInstance().getPixelWidth();
        mapLayout.getLayoutParams().height = DeviceInfo.getInstance().getPixelHeight();
        mapLayout.setOnTouchListener(new HeatMapTouchListener(this));
    }

    /**
     * When pan is not enabled, this only turns zoom on and shows no dialog. Otherwise it asks
     * whether to save the current WiFi data.
     */
    private void promptSaveWifiData() {
        if (!(MapModeState.getInstance().isPanEnabled()))
            MapModeState.getInstance().setZoomEnabled(true);
        else {
            SurveyActionHelper h = new SurveyActionHelper(this, this, "Save WiFi Data", "Do you want to save the current WiFi data?");
            h.show();
        }
    }

    /**
     * Pinned bottom-right with a 16 px margin on the right and bottom edges; its click handling
     * lives in RefreshClickListener.
     */
    private void initScreenshotButton() {
        screenshotButton = new FloatingButtonBuilder(MainScreenActivity.this)
                .setIcon(getResources().getDrawable(DrawableIds.screenshot_notes_icon))
                .setColor(Color.TRANSPARENT)
                .setGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .setMargins(0, 0, 16, 16)
                .build();
        screenshotButton.setOnClickListener(new RefreshClickListener(this));
        screenshotButton.show(true);
    }

    private void initSystemMenuButton() {
        FloatingActionButton systemMenuButton = new FloatingButtonBuilder(MainScreenActivity.this)
                .setIcon(getResources().getDrawable(DrawableIds.system_menu_icon))
                .setColor(Color.TRANSPARENT)
                .setGravity(Gravity.TOP | Gravity.RIGHT)
                .setMargins(0, 18, 16, 0)
                .build();
        systemMenuButton.setOnClickListener(new SystemMenuClickListener(this));
        systemMenuButton.show(true);
    }

    /**
     * Does nothing unless the spectrum analyzer has been opened. If it has, the analyzer is
     * brought to the front, and then this activity is started with CLEAR_TOP and SINGLE_TOP, which
     * removes activities above an existing instance and reuses it instead of creating a new one.
     */
    private void launchRestart() {
        if (spectrumIntent != null) {
            spectrumIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            startActivity(spectrumIntent);

            Intent i = new Intent(this, MainScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * All paths hang off the external storage root, e.g. csvFolderPath = <root> +
     * "/TorneVik/data/csv". Folders that already exist are left as they are.
     */
    private void createDataFolders() {
        dataFolder = "/TorneVik/data";
        csvFolder = dataFolder + "/csv";
        csvFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + csvFolder;
        zipFolder = dataFolder + "/zip";
        zipFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + zipFolder;
        tempFolder = "/TorneVik/temp";
        tempFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + tempFolder;

        pdfFolder = dataFolder + "/pdf";
        pdfFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + pdfFolder;

        // Only the four leaf paths are listed; mkdirs creates the parent /TorneVik folders along
        // the way. Its boolean result is not checked.
        folderPaths = new String[]{csvFolderPath, zipFolderPath, tempFolderPath, pdfFolderPath};

        for (String path : folderPaths) {
            File file = new File(path);
            if (!file.exists())
                file.mkdirs();
        }
    }

    /**
     * Runs once at the end of initApp: ID update, the crash-email task, overlay attachment, scan
     * start, the welcome toast and a scheduled refresh.
     */
    private void startServices() {
        UpdateIdTask.update();
        sendCrashEmailCheck();

        wifiData.floorOverlay.attach(this);

        reportManager.startScan();

        showWelcomeMessage(true);

        // 30000 ms is 30 seconds.
        ScheduledRefresher.schedule(refreshHandler, 30000L);
    }

    /**
     * Each dimension is clamped to at least the device size. For example, on a 1280x720 device a
     * request of 1000x2000 becomes 1280x2000. Only the LayoutParams fields change, so the new size
     * applies at the next layout pass.
     */
    public void resizeMap(int width, int height) {
        height = Math.max(DeviceInfo.getInstance().getPixelHeight(), height);
        width = Math.max(DeviceInfo.getInstance().getPixelWidth(), width);

        if (!(mapLayout.getLayoutParams().width == width)
                || !(mapLayout.getLayoutParams().height == height)) {
            mapLayout.getLayoutParams().height = height;
            mapLayout.getLayoutParams().width = width;
        }
    }

    /**
     * The flag is passed only to resetFloor. Scanning is then resumed, and the stored data and the
     * view are cleared in that order.
     */
    public void setWifiScanning(boolean show) {
        wifiData.resetFloor(show);
        reportManager.resumeScan();
        wifiData.getDataStore().reset();
        wifiData.resetView();
    }

    public void stopRefresh() {
        if (refreshHandler != null)
            refreshHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Always prunes auto-saved survey records older than the configured days or beyond the record
     * limit. When zoom is off, it shows the save prompt, schedules refreshRunnable and returns
     * true so back does not finish. Trace: if pan is off, promptSaveWifiData turns zoom on, so the
     * next back press returns false and the activity finishes.
     */
    protected boolean startSurveyIfNeeded() {
        int days = AutoSaveSettings.getInstance().getDays();
        int maxRec = AutoSaveSettings.getInstance().getMaxRecords();
        SurveyRecovery helper = new SurveyRecovery(this);
        helper.deleteOldRecords(days, maxRec);
        boolean result = false;

        if (!MapModeState.getInstance().isZoomEnabled()) {
            promptSaveWifiData();
            refreshHandler.postDelayed(refreshRunnable, 250);
            result = true;
        }

        return result;

    }

    /**
     * Needs appSettings, which initApp sets, so this must only be called after initialisation.
     */
    @SuppressLint("NewApi")
    public boolean hasDatabase() {
        File f = new File(appSettings.getDatabaseName());
        return f.exists();
    }

    /**
     * Null entries are skipped, and the list is emptied afterwards, so each dialog is dismissed at
     * most once through this method.
     */
    public void dismissDialogs() {
        for (Dialog dialog : ((ArrayList<Dialog>) dialogs)) {
            if (dialog != null)
                dialog.dismiss();
        }

        dialogs.clear();
    }

    public FloorMapController getMainView() {
        return mainView;
    }

    /**
     * One intent is created and then reused; REORDER_TO_FRONT brings an existing analyzer instance
     * forward instead of stacking a new one. Failures show a toast.
     */
    public void showSpectrumAnalyzer() {
        try {
            if (spectrumIntent == null) {
                spectrumIntent = new Intent(this, SpectrumAnalyzerActivity.class);

            }
            spectrumIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            startActivity(spectrumIntent);
        } catch (Exception e) {
            showToast(this, "Unable to show spectrum analyzer ", Toast.LENGTH_LONG);
        }
    }

    /**
     * In outdoor mode this stops the outdoor survey and switches the selection back to indoor
     * before scanning is reset with false.
     */
    public void stopSurvey() {
        if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
            OutdoorSurveyFragment f = OutdoorSurveyFragment.getInstance();
            f.stopSurvey();
            SurveyConfigDialog.getInstance().selectIndoor();
        }
        setWifiScanning(false);
    }

    /**
     * Always returns true, so the back key is consumed even when the activity stays open.
     */
    public boolean onBackPressedAction() {
        launchRestart();
        if (!startSurveyIfNeeded())
            finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.activityResultHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.wificonsole_mainscreen);

        MainScreenActivity.appContext = this;
        if (PermissionHelper.hasAllPermissions(this)) {
            initApp();
        } else {
            hasPermissions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(MenuResources.wificonsole_mainscreen_menu, menu);
            optionsMenu = new MenuController(menu);
            optionsMenu.setupMenuItems();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            stopRefresh();
            if (this.reportManager != null)
                this.reportManager.release();
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean success = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                success = onBackPressedAction();
                break;
        }
        return success;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        optionsMenu.updateViewsSubmenu(item);
        MainMenuHandler menuHandler = new MainMenuHandler(this);
        return menuHandler.handleMenuItem(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isGranted = true;
        for (String permission : permissions) {
            if (android.support.v4.a.a.a((Context) this, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        if (isGranted) {
            if (PermissionHelper.hasAllPermissions(this)) {
                initApp();
            } else {
                hasPermissions();
            }

        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
