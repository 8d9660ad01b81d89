/*
 * Hosts the tabbed spectrum screen: a pager with one action-bar tab per page, plus the buttons,
 * spinner and input boxes found in the shared static rootView, each button wired to its own
 * listener object. Sweep settings move between three places: the preset fields filled in
 * initViews, the input boxes, and the sweep manager's record through applySweepConfig and
 * loadSweepConfig. initViews reads the static rootView, spectrumView and spectrumChart, so they
 * must be set before it runs; any failure there is swallowed and leaves later fields null.
 * onDestroy tears down the refresh task, receiver, timer, sweep, connection and writer.
 */
package com.tornevik.wificonsole.library;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.tornevik.wificonsole.chart.ApRecord;
import com.tornevik.wificonsole.chart.ChartState;
import com.tornevik.wificonsole.chart.SpectrumData;
import com.tornevik.wificonsole.chart.SpectrumPlotter;
import com.tornevik.wificonsole.chart.WifiChart;
import com.tornevik.wificonsole.chart.WifiScanner;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class SpectrumAnalyzerActivity extends FragmentActivity implements
        ActionBar.TabListener {
    /**
     * Package-private statics let the listener and page classes in this package reach the same
     * views and chart; as statics they are not tied to one activity instance.
     */
    static WifiChart analyzerController = null;
    static SpectrumPlotter spectrumChart = null;
    private static SpectrumPagerAdapter pagerAdapter;
    private ViewPager pager;
    static View rootView = null;
    static View spectrumView = null;
    static boolean configLoaded = false;

    static boolean sweepActive = false;
    public static ChartState sweepConfigDefaults = new ChartState();

    private Button setSweepButton = null;
    Button getSweepButton = null;
    Button startSweepButton = null;
    Button stopSweepButton = null;
    Button getDataButton = null;
    Button stopGetDataButton = null;
    public Button snapshotButton = null;
    public Button screenshotButton = null;
    public Button spectrumButton = null;

    private Spinner sweepConfigList = null;

    private EditText startFreqInput = null;
    private EditText freqResolutionInput = null;
    private EditText filterBwInput = null;
    private EditText pointsPerSweepInput = null;
    private EditText samplesPerPointInput = null;
    private EditText dwellTimeInput = null;
    private EditText ditherStepsInput = null;
    EditText dataTimeInput = null;
    EditText dataCollectingTimeInput = null;
    EditText rssiInput = null;
    EditText frequencyInput = null;
    EditText timeDifferenceInput = null;

    int selectedConfig = 0;

    /**
     * One record reused for every apply; applySweepConfig overwrites its fields before each call
     * to the sweep manager.
     */
    private ApRecord sweepConfig = new ApRecord();
    /**
     * Null on construction; applySweepConfig, loadSweepConfig, updateControls and onDestroy all
     * dereference it, so it must be assigned before any of them runs.
     */
    WifiScanner sweepManager = null;

    public int currentTab = 0;

    /**
     * Cancelled and set back to null by both stopLogging and onDestroy, so either may run first
     * without a second cancel.
     */
    Timer refreshTimer = null;
    /**
     * Created with the activity, so it posts to the looper of the thread that built the activity;
     * refreshTask is posted through it.
     */
    Handler uiHandler = new Handler();

    private boolean sweepReady = false;

    public SpectrumData spectrumData = new SpectrumData();
    /**
     * The buffered writer is the one closed here; nulling it after close makes a repeated
     * stopLogging or onDestroy skip the close.
     */
    FileWriter fileWriter;
    BufferedWriter bufferedWriter;

    boolean snapshotPending = false;

    /**
     * Posted once in onCreate; stopRefreshTask removes any pending post of this same instance.
     */
    Runnable refreshTask = new SpectrumHost(this);

    /**
     * Working values: applySweepConfig fills them from the boxes, and showPresetConfig copies one
     * preset set into them.
     */
    private int startFreq, freqResolution, filterBw;
    private short pointsPerSweep;
    private byte samplesPerPoint, dwellTime, ditherSteps;

    /**
     * Preset set chosen when spinner position 0 is selected; it is assigned in initViews, so
     * before initViews runs these are all zero.
     */
    private int twoGhzStartFreq, twoGhzFreqResolution, twoGhzFilterBw;
    private short twoGhzPointsPerSweep;
    private byte twoGhzSamplesPerPoint, twoGhzDwellTime, twoGhzDitherSteps;

    /**
     * Preset set used for every other spinner position.
     */
    private int fiveGhzStartFreq, fiveGhzFreqResolution, fiveGhzFilterBw;
    private short fiveGhzPointsPerSweep;
    private byte fiveGhzSamplesPerPoint, fiveGhzDwellTime, fiveGhzDitherSteps;

    /**
     * Thin wrapper so listener classes can call a toast helper through this activity.
     */
    static void showToast(Context context, String message, int timeOut) {
        MainScreenActivity.showToast(context, message, timeOut);
    }

    /**
     * Every lookup goes through rootView, not the activity's own content view, so the page holding
     * these widgets must already be inflated.
     */
    final void initViews() {
        try {
            setSweepButton = (Button) rootView.findViewById(ResourceIds.buttonSetSweep);
            setSweepButton.setOnClickListener(new DongleStartClickListener(this));

            getSweepButton = (Button) rootView.findViewById(ResourceIds.buttonGetSweep);
            getSweepButton.setOnClickListener(new StopClickListener(this));

            startSweepButton = (Button) rootView.findViewById(ResourceIds.buttonStartSweep);
            startSweepButton.setOnClickListener(new StartSweepClickListener(this));

            stopSweepButton = (Button) rootView.findViewById(ResourceIds.buttonStopSweep);
            stopSweepButton.setOnClickListener(new StopSweepClickListener(this));

            getDataButton = (Button) rootView.findViewById(ResourceIds.buttonGetData);
            getDataButton.setOnClickListener(new StartRecordingClickListener(this));

            stopGetDataButton = (Button) rootView.findViewById(ResourceIds.buttonStopGetData);
            stopGetDataButton.setOnClickListener(new StopRecordingClickListener(this));

            snapshotButton = (Button) rootView.findViewById(ResourceIds.buttonSnapshot);
            snapshotButton.setOnClickListener(new SpectrumRefreshListener(this));

            screenshotButton = (Button) rootView.findViewById(ResourceIds.buttonScreenshot);
            screenshotButton.setOnClickListener(new SweepClickListener(this));

            // No click listener is attached to this button here; this file only enables or
            // disables it, in updateControls.
            spectrumButton = (Button) rootView.findViewById(ResourceIds.buttonSpectrum);

            sweepConfigList = (Spinner) rootView.findViewById(ResourceIds.spinnerSweepConfigList);
            sweepConfigList.setOnItemSelectedListener(new ItemSelectionListener(this));

            startFreqInput = (EditText) rootView.findViewById(ResourceIds.editTextStartFreq);
            freqResolutionInput = (EditText) rootView.findViewById(ResourceIds.editTextFrequencyResolution);
            filterBwInput = (EditText) rootView.findViewById(ResourceIds.editTextFilterBw);
            pointsPerSweepInput = (EditText) rootView.findViewById(ResourceIds.editTextPointsPerSweep);
            samplesPerPointInput = (EditText) rootView.findViewById(ResourceIds.editTextSamplesPerPoint);
            dwellTimeInput = (EditText) rootView.findViewById(ResourceIds.editTextDwellTime);
            ditherStepsInput = (EditText) rootView.findViewById(ResourceIds.editTextDitherSteps);

            dataTimeInput = (EditText) rootView.findViewById(ResourceIds.editTextDataTime);
            dataCollectingTimeInput = (EditText) rootView.findViewById(ResourceIds.editTextDataCollectingTime);
            rssiInput = (EditText) rootView.findViewById(ResourceIds.editTextRssi);
            frequencyInput = (EditText) rootView.findViewById(ResourceIds.editTextFrequency);
            timeDifferenceInput = (EditText) rootView.findViewById(ResourceIds.editTextTimeDifference);

            twoGhzStartFreq = 2412000;
            twoGhzFreqResolution = 200000;
            twoGhzFilterBw = 203125;
            twoGhzPointsPerSweep = 531;
            twoGhzSamplesPerPoint = 8;
            twoGhzDwellTime = 100;
            twoGhzDitherSteps = 1;

            fiveGhzStartFreq = 5100000;
            fiveGhzFreqResolution = 347268;
            fiveGhzFilterBw = 375000;
            fiveGhzPointsPerSweep = 1024;
            fiveGhzSamplesPerPoint = 8;
            fiveGhzDwellTime = 100;
            fiveGhzDitherSteps = 1;

            // The chart is placed in spectrumView's container, so it is drawn on the spectrum page
            // rather than on the controls page.
            RelativeLayout chartContainer = (RelativeLayout) spectrumView
                    .findViewById(ResourceIds.rlWifiSignalSpectrumChannelChart);
            spectrumChart.setChartLayout(chartContainer);
            spectrumChart.initChart();
        } catch (Exception e) {
        }
    }

    /**
     * Stops the timer before closing the writer; a null check on each step makes a second call
     * harmless.
     */
    final void stopLogging() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        try {
            if (bufferedWriter != null) {
                bufferedWriter.close();
                bufferedWriter = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and leaves the sweep manager untouched if any parsed box is blank or not an
     * integer, because parseInt throws NumberFormatException; otherwise it returns whatever
     * setSweepConfig reports.
     */
    final boolean applySweepConfig() {
        boolean result = true;

        try {
            startFreq = Integer.parseInt(startFreqInput.getText().toString());
            freqResolution = Integer.parseInt(freqResolutionInput.getText().toString());
            filterBw = Integer.parseInt(filterBwInput.getText().toString());
            // The casts keep only the low bits: 70000 becomes a short of 4464, and 300 becomes a
            // byte of 44.
            pointsPerSweep = (short) Integer.parseInt(pointsPerSweepInput.getText().toString());
            dwellTime = (byte) Integer.parseInt(dwellTimeInput.getText().toString());
            ditherSteps = (byte) Integer.parseInt(ditherStepsInput.getText().toString());
            selectedConfig = sweepConfigList.getSelectedItemPosition();

            // loadSweepConfig reads these same record fields back into the same boxes, so the two
            // mappings must change together.
            sweepConfig.channel = startFreq;
            sweepConfig.frequency = freqResolution;
            sweepConfig.signalLevel = filterBw;
            sweepConfig.width = pointsPerSweep;
            sweepConfig.flagA = dwellTime;
            sweepConfig.flagB = ditherSteps;
            // Cleared on every apply so that no earlier value carries over.
            sweepConfig.flagC = 0;

            result = sweepManager.setSweepConfig(sweepConfig);
            if (!result) {
                showToast(getBaseContext(), "SetSweepConfig failed.", Toast.LENGTH_LONG);
            }
        } catch (NumberFormatException e) {
            showToast(getBaseContext(), "Please enter only integer values in the input boxes.", Toast.LENGTH_LONG);
            result = false;
        }
        return result;
    }

    /**
     * A null record and a thrown exception both show the same toast and leave the boxes unchanged.
     */
    final void loadSweepConfig() {
        try {
            ApRecord record = sweepManager.getSweepConfig();
            if (record != null) {
                startFreqInput.setText(String.format("%d", record.channel & 0xFFFFFFFF));
                freqResolutionInput.setText(String.format("%d", record.frequency & 0xFFFFFFFF));
                filterBwInput.setText(String.format("%d", record.signalLevel & 0xFFFFFFFF));
                pointsPerSweepInput.setText(String.format("%d", record.width & 0xFFFF));
                // Masking with 0xFF widens the signed byte to 0 to 255, so a byte stored as -56 is
                // shown as 200 and parses back to the same byte.
                dwellTimeInput.setText(String.format("%d", record.flagA & 0xFF));
                ditherStepsInput.setText(String.format("%d", record.flagB & 0xFF));
            } else {
                showToast(getBaseContext(), "GetSweepConfig failed.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            showToast(getBaseContext(), "GetSweepConfig failed.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Position 0 selects the first preset set; any other position, including -1 when nothing is
     * selected, selects the second set.
     */
    final void showPresetConfig() {
        try {
            selectedConfig = sweepConfigList.getSelectedItemPosition();
            if (selectedConfig == 0) {
                startFreq = twoGhzStartFreq;
                freqResolution = twoGhzFreqResolution;
                filterBw = twoGhzFilterBw;
                pointsPerSweep = twoGhzPointsPerSweep;
                samplesPerPoint = twoGhzSamplesPerPoint;
                dwellTime = twoGhzDwellTime;
                ditherSteps = twoGhzDitherSteps;
            } else {
                startFreq = fiveGhzStartFreq;
                freqResolution = fiveGhzFreqResolution;
                filterBw = fiveGhzFilterBw;
                pointsPerSweep = fiveGhzPointsPerSweep;
                samplesPerPoint = fiveGhzSamplesPerPoint;
                dwellTime = fiveGhzDwellTime;
                ditherSteps = fiveGhzDitherSteps;
            }

            // Fills all seven boxes, including samples per point, so the displayed preset is
            // complete.
            startFreqInput.setText(String.format("%d", startFreq & 0xFFFFFFFF));
            freqResolutionInput.setText(String.format("%d", freqResolution & 0xFFFFFFFF));
            filterBwInput.setText(String.format("%d", filterBw & 0xFFFFFFFF));
            pointsPerSweepInput.setText(String.format("%d", pointsPerSweep & 0xFFFF));
            samplesPerPointInput.setText(String.format("%d", samplesPerPoint & 0xFF));
            dwellTimeInput.setText(String.format("%d", dwellTime & 0xFF));
            ditherStepsInput.setText(String.format("%d", ditherSteps & 0xFF));
        } catch (Exception e) {
        }
    }

    /**
     * Captures the view bitmap at once but hands it to ScreenshotTask 300 ms later. The new
     * Handler binds to the calling thread's looper, so this must run on a looper thread such as
     * the UI thread.
     */
    final void takeScreenshot() {
        try {
            CssSnapshotHolder ssholder = new CssSnapshotHolder();
            Bitmap btmap = ssholder.captureView(spectrumView);
            Handler h = new Handler();
            h.postDelayed(new ScreenshotTask(this, ssholder, btmap), 300);
        } catch (Exception e) {
            String message = "Unable to take screenshot due to " + e.getMessage();
            MessageDialog d = new MessageDialog(this, message);
            d.show();
        }
    }

    /**
     * When getConfig is true it connects first and loads presets only if the connection succeeds.
     * The eight buttons below are disabled whether or not it connects; setSweepButton is not
     * touched.
     */
    public void updateControls(boolean getConfig) {
        try {
            if (getConfig) {
                sweepReady = sweepManager.connect();
                getConfig = sweepReady;
            }

            if (getConfig)
                showPresetConfig();
            getSweepButton.setEnabled(false);
            startSweepButton.setEnabled(false);
            stopSweepButton.setEnabled(false);
            getDataButton.setEnabled(false);
            stopGetDataButton.setEnabled(false);
            snapshotButton.setEnabled(false);
            screenshotButton.setEnabled(false);
            spectrumButton.setEnabled(false);

        } catch (Exception e) {
        }
    }

    /**
     * Removes only posts still waiting in the queue; a run already in progress finishes.
     */
    public void stopRefreshTask() {
        uiHandler.removeCallbacks(refreshTask);
    }

    /**
     * super is not called, so this activity is not finished; the existing main screen is brought
     * to the front instead.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent i = new Intent(this, MainScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            startActivity(i);
        } catch (Exception ex) {

        }

    }

    /**
     * Any exception during setup, including a null action bar, is caught and reported with a
     * toast, leaving the screen partly built.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(LayoutResources.activity_main);

            pagerAdapter = new SpectrumPagerAdapter(this, getSupportFragmentManager());

            final ActionBar actionBar = getActionBar();
            actionBar.setHomeButtonEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            pager = (ViewPager) findViewById(ResourceIds.pager);
            pager.setAdapter(pagerAdapter);
            // This listener carries page swipes over to the tabs; onTabSelected does the reverse,
            // so tabs and pages stay in step.
            pager.setOnPageChangeListener(new NavigationTabListener(this, actionBar));

            // One tab per adapter page, titled by the adapter and routed back to this activity's
            // tab callbacks.
            for (int i = 0; i < pagerAdapter.getPageCount(); i++) {
                actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i))
                        .setTabListener(this));
            }

            // Starts the refresh cycle on the UI queue once setup has finished.
            uiHandler.post(refreshTask);
        } catch (Exception e) {
            showToast(getBaseContext(), "Unable to create the view.", Toast.LENGTH_LONG);
        }
    }

    /**
     * One try wraps the whole body, so the first step that throws, for example a null
     * sweepManager, silently skips every later cleanup step.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            stopRefreshTask();

            if (sweepManager.receiverRegistered) {
                unregisterReceiver(sweepManager.receiver);
            }
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }

            // The enabled state of the stop button is used as the sign that a sweep is running and
            // must be stopped before disconnecting.
            if (stopSweepButton.isEnabled())
                sweepManager.stopSweep();
            sweepManager.disconnect();

            // Closed last, after the sweep has stopped.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                    bufferedWriter = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The lifecycle overrides below only call through to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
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

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragment) {

    }

    /**
     * Moves the pager to the tapped tab's index, so tab order must match the adapter's page order.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragment) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragment) {

    }
}
