/*
 * Builds and drives the site-survey settings dialog, kept as one shared instance per activity.
 * initViews inflates the layout, wires each checkbox, radio button and button to a small listener
 * class that calls back into the package-private methods here, and resets the controls to
 * defaults. The Set button runs applyAndStart, which validates and stores the scan frequency
 * before starting the survey. Each config button dismisses this dialog and opens a settings dialog
 * subclass that shows it again when it closes. Other screens read the chosen options through the
 * selection getters and getTestType.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.ftp.FtpSettingsDialog;
import com.tornevik.wificonsole.system.survey.iperf.IPerfConfig;
import com.tornevik.wificonsole.system.survey.iperf.IPerfSettingsDialog;
import com.tornevik.wificonsole.system.survey.activeping.PingSettingsDialog;
import com.tornevik.wificonsole.system.survey.css.CssSettings;
import com.tornevik.wificonsole.system.survey.css.CssSettingsDialog;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.ConfirmDialog;
import com.tornevik.wificonsole.util.DialogUtils;

public class SurveyConfigDialog {

    /**
     * Shared instance returned by getInstance; it is replaced when the activity it was built for
     * is no longer MainScreenActivity.appContext.
     */
    private static SurveyConfigDialog instance;
    private final MainScreenActivity activity;
    /**
     * Package-private so the starter dialogs can show it again after their own settings dialog
     * closes.
     */
    final Dialog dialog;
    RadioButton outdoorRadio;
    RadioButton indoorRadio;
    private CheckBox passiveCheckBox;
    CheckBox activeCheckBox;
    CheckBox cssCheckBox;
    CheckBox assCheckBox;
    private RadioButton iperfRadio;
    private RadioButton pingRadio;
    private RadioButton ftpRadio;
    private CheckBox backupCheckBox;
    private EditText frequencyEditText;
    private Button setButton;
    private Button cancelButton;
    Button cssConfigButton;
    Button activeConfigButton;
    Button assConfigButton;
    /**
     * Access point the survey is tied to; it starts as the last valid scan result and is replaced
     * through setController, for example by a pick in the site list.
     */
    private WifiAp controller;
    /**
     * Set on the first show so the association panel is initialised once per instance; a rebuilt
     * instance starts at false again.
     */
    private boolean dialogShown;

    private SurveyConfigDialog(MainScreenActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        initViews();
        controller = activity.wifiData.getLastValidResult();
        dialogShown = false;
    }

    /**
     * Rebuilds the instance when none exists or its activity differs from appContext, so the
     * dialog is recreated against the current activity. appContext is cast to MainScreenActivity,
     * so it must hold one.
     */
    public static SurveyConfigDialog getInstance() {
        if (instance == null || instance.isActivityStale()) {
            MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
            instance = new SurveyConfigDialog(activity);
        }

        return instance;
    }

    /**
     * Returns 0, the same value getTestType gives when no active test is selected.
     */
    public static int getDefaultMode() {
        return 0;
    }

    /**
     * applySettings(true) only validates and stores the frequency; if that fails, the dialog stays
     * open and false is returned. On success the dialog closes and iPerf duplex is set from its
     * reverse-mode flag before the survey starts. CSS auto-start and the menu's survey mode are
     * updated after that. The return value is the result of startSurvey, not of the later steps.
     */
    final boolean applyAndStart() {
        if (applySettings(true)) {
            dialog.dismiss();
            IPerfConfig iPerfConfig = IPerfConfig.getInstance();
            iPerfConfig.setDuplex(iPerfConfig.isReverseMode());
            boolean ok = activity.wifiData.startSurvey();
            CssSettings.getInstance().setAutoStart(isCssSelected());
            activity.optionsMenu.setSurveyMode(false);
            return ok;
        }

        return false;
    }

    /**
     * Hides this dialog while the CSS settings dialog is open; CssSurveyStarter shows it again on
     * save or close. The save button is turned on before the dialog is shown.
     */
    final void startCssSurvey() {
        dialog.dismiss();

        CssSettingsDialog configDialog = new CssSurveyStarter(this, activity);
        configDialog.showSaveButton();
        configDialog.show();
    }

    /**
     * Same hand-off for the ASS dialog: AssSurveyStarter shows this dialog again on submit or
     * cancel.
     */
    final void startAssSurvey() {
        dialog.dismiss();
        final AssSurveyStarter assDialog = new AssSurveyStarter(this, activity);
        assDialog.show();
    }

    /**
     * With no survey points, the indoor survey opens at once. Otherwise the user must confirm
     * first, because the points will be cleared, and declining puts the outdoor radio back.
     */
    final void startIndoorSurvey() {
        if (activity.wifiData.surveyPoints.isEmpty()) {
            OutdoorSurveyFragment.showSurvey();
        } else {
            final String title = "Start InDoor Survey";
            final String message = "All of survey points in the current map will be cleared. Are you sure?";
            ConfirmDialog dialog = new IndoorConfirmDialog(this, activity, title, message);

            dialog.show();
        }
    }

    final void startOutdoorSurvey() {
        // The check result is taken before branching so that the confirm dialog can start the
        // survey only when it is true.
        final boolean clearsSurvey = OutdoorSurveyFragment.checkPlayServices(activity);

        // With no points, the check runs again and the survey starts directly when it passes; when
        // it fails, nothing happens.
        if (activity.wifiData.surveyPoints.isEmpty()) {
            if (OutdoorSurveyFragment.checkPlayServices(activity)) {
                OutdoorSurveyFragment.getInstance().startSurvey();
            }
        } else {
            final String title = "Start OutDoor Survey";
            final String message = "All of survey points in the current map will be cleared. Are you sure?";
            ConfirmDialog dialog = new OutdoorConfirmDialog(this, activity, title, message, clearsSurvey);

            dialog.show();
        }
    }

    /**
     * Opens the settings dialog for the selected active test type after hiding this one. Each
     * test-type check also requires the active checkbox, so when active is unchecked no branch
     * matches and the dialog is only dismissed.
     */
    final void startActiveSurvey() {
        dialog.dismiss();

        if (isIperfSelected()) {
            IPerfSettingsDialog iPerfDialog = new IperfSurveyStarter(this);
            iPerfDialog.show();
        } else if (isPingSelected()) {
            PingSettingsDialog pingDialog = new PingSurveyStarter(this);
            pingDialog.show();
        } else if (isFtpSelected()) {
            FtpSettingsDialog ftpDialog = new FtpSurveyStarter(this);
            ftpDialog.show();
        }
    }

    final void cancelDialog() {
        dialog.dismiss();
    }

    /**
     * Set is enabled while passive or active is checked; passive is checked by default and its
     * checkbox is disabled in initViews.
     */
    final void updateSetButton() {
        setButton.setEnabled(isPassiveSelected() || isActiveSelected());
    }

    /**
     * The third id is the same view as activeConfigButton, so hiding the options also hides that
     * button along with the test-type radio group and its label.
     */
    final void setActiveOptionsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;

        dialog.findViewById(R.id.config_survey_active_radiogroup_text).setVisibility(visibility);
        dialog.findViewById(R.id.config_survey_active_radiogroup_type).setVisibility(visibility);
        dialog.findViewById(R.id.config_survey_active_btn_config).setVisibility(visibility);
    }

    /**
     * true only validates and stores the frequency and leaves the controls alone. false resets
     * every control to its default: passive on; active, CSS and ASS off; iPerf chosen; indoor
     * selected; backup on; the active options and both config buttons hidden. It then returns
     * true.
     */
    private boolean applySettings(boolean activeMode) {
        if (activeMode) {
            return applyFrequency();
        }

        passiveCheckBox.setChecked(true);
        activeCheckBox.setChecked(false);
        cssCheckBox.setChecked(false);
        assCheckBox.setChecked(false);
        iperfRadio.setChecked(true);
        pingRadio.setChecked(false);
        ftpRadio.setChecked(false);

        indoorRadio.setChecked(true);
        outdoorRadio.setChecked(false);
        backupCheckBox.setChecked(true);

        setActiveOptionsHidden(true);
        cssConfigButton.setVisibility(View.GONE);
        assConfigButton.setVisibility(View.GONE);
        // Keeps the button label in step with the default iPerf radio.
        activeConfigButton.setText("Config iPerf");

        return true;
    }

    /**
     * Must run before anything reads the control fields, which stay null until here; the
     * constructor calls it right after creating the Dialog.
     */
    private void initViews() {
        dialog.setContentView(R.layout.wificonsole_dlg_site_survey_settings);
        dialog.setTitle("Site Survey Configuration");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Keeps the soft keyboard closed when the dialog opens, even though it contains the
        // frequency field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        passiveCheckBox = (CheckBox) dialog.findViewById(R.id.config_survey_passive_checkbox);
        passiveCheckBox.setOnClickListener(new PassiveCheckListener(this));
        // Passive cannot be toggled by the user; applySettings(false) checks it, so Set starts
        // enabled.
        passiveCheckBox.setEnabled(false);
        activeCheckBox = (CheckBox) dialog.findViewById(R.id.config_survey_active_checkbox);
        activeCheckBox.setOnClickListener(new ActiveCheckListener(this));
        cssCheckBox = (CheckBox) dialog.findViewById(R.id.config_survey_css_checkbox);
        assCheckBox = (CheckBox) dialog.findViewById(R.id.config_survey_ass_checkbox);
        cssCheckBox.setOnClickListener(new CssCheckListener(this));
        assCheckBox.setOnClickListener(new AssCheckListener(this));
        iperfRadio = (RadioButton) dialog.findViewById(R.id.config_survey_active_testtype_iperf);
        iperfRadio.setOnClickListener(new IperfListener(this));
        pingRadio = (RadioButton) dialog.findViewById(R.id.config_survey_active_testtype_ping);
        pingRadio.setOnClickListener(new PingListener(this));
        ftpRadio = (RadioButton) dialog.findViewById(R.id.config_survey_active_testtype_ftp);
        ftpRadio.setOnClickListener(new FtpListener(this));
        backupCheckBox = (CheckBox) dialog.findViewById(R.id.config_survey_backup_checkbox);
        frequencyEditText = (EditText) dialog.findViewById(R.id.config_survey_scan_frequency_edittext);
        setButton = (Button) dialog.findViewById(R.id.config_survey__btn_set);
        setButton.setOnClickListener(new SetButtonListener(this));
        cancelButton = (Button) dialog.findViewById(R.id.config_survey_btn_cancel);
        cancelButton.setOnClickListener(new CancelButtonListener(this));
        cssConfigButton = (Button) dialog.findViewById(R.id.config_survey_css_btn_config);
        cssConfigButton.setOnClickListener(new CssConfigListener(this));
        activeConfigButton = (Button) dialog.findViewById(R.id.config_survey_active_btn_config);
        activeConfigButton.setOnClickListener(new ActiveConfigListener(this));
        assConfigButton = (Button) dialog.findViewById(R.id.config_survey_ass_btn_config);
        assConfigButton.setOnClickListener(new AssConfigListener(this));
        indoorRadio = (RadioButton) dialog.findViewById(R.id.config_survey_environment_radiogroup_indoor);
        indoorRadio.setOnClickListener(new IndoorListener(this));
        outdoorRadio = (RadioButton) dialog.findViewById(R.id.config_survey_environment_radiogroup_outdoor);
        outdoorRadio.setOnClickListener(new OutdoorListener(this));

        // Defaults are applied last, after every listener is attached; setChecked does not fire
        // OnClickListeners, so resetting the controls triggers none of the listener classes.
        DialogUtils.setDialogLayout(R.layout.wificonsole_dlg_site_survey_settings, dialog);
        applySettings(false);
    }

    // Once a positive frequency has been read, errors while storing it still count as success.
    private boolean applyFrequency() {
        // noError ends false only for a non-positive value or a parse failure. parseInt is the
        // first call that can throw, so frequencyParsed is still false when its
        // NumberFormatException is caught. For example, "abc" or "0" gives a toast and false,
        // while "30" gives true.
        boolean noError = true;
        boolean frequencyParsed = false;

        try {
            int frequency = Integer.parseInt(frequencyEditText.getText().toString());

            if (frequency <= 0) {
                String message = "Invalid frequency value!";
                MainScreenActivity.showToast(activity, message, Toast.LENGTH_LONG);

                return false;
            }

            frequencyParsed = true;

            // The interval is stored and persisted only when it changes, so entering the current
            // value returns true with no toast. An updateScanFreq result of 0 or more counts as
            // stored, and either outcome still returns true.
            if (activity.reportManager.getScanInterval() != frequency) {
                activity.reportManager.setScanInterval(frequency);

                if (activity.appSettings.updateScanFreq(activity.reportManager.getScanInterval()) >= 0) {
                    String message = "Successfully set scan frequency to " + activity.reportManager.getScanInterval();
                    MainScreenActivity.showToast(activity, message, Toast.LENGTH_SHORT);
                } else {
                    String message = "failed to set scan frequency to " + activity.reportManager.getScanInterval();
                    MainScreenActivity.showToast(activity, message, Toast.LENGTH_LONG);
                }
            }
        } catch (NumberFormatException e) {
            // frequencyParsed tells whether the failure came before or after the value was
            // accepted, so a late exception still returns true.
            noError = frequencyParsed;
            String message = "Invalid frequency value!";
            MainScreenActivity.showToast(activity, message, Toast.LENGTH_LONG);
        } catch (Exception e) {
            noError = frequencyParsed;
            e.printStackTrace();
        }

        return noError;
    }

    /**
     * Compared by reference with appContext.
     */
    private boolean isActivityStale() {
        return MainScreenActivity.appContext != activity;
    }

    /**
     * 1 selects iPerf, 2 Ping and 3 FTP; each case checks active, shows the active options and
     * labels the config button to match. Any other value unchecks active and hides the options but
     * leaves the radio selection as it was.
     */
    public void setTestType(int testType) {
        switch (testType) {
            case 1:
                activeCheckBox.setChecked(true);
                iperfRadio.setChecked(true);
                setActiveOptionsHidden(false);
                activeConfigButton.setText("Config iPerf");
                break;
            case 2:
                activeCheckBox.setChecked(true);
                pingRadio.setChecked(true);
                setActiveOptionsHidden(false);
                activeConfigButton.setText("Config Ping");
                break;
            case 3:
                activeCheckBox.setChecked(true);
                ftpRadio.setChecked(true);
                setActiveOptionsHidden(false);
                activeConfigButton.setText("Config FTP");
                break;
            default:
                activeCheckBox.setChecked(false);
                setActiveOptionsHidden(true);
        }
    }

    public void setController(WifiAp ap) {
        controller = ap;
    }

    public void setBackupChecked(boolean state) {
        backupCheckBox.setChecked(state);
    }

    /**
     * Does nothing while the activity is finishing, so the dialog is not shown on an activity that
     * is closing.
     */
    public void show() {
        if (!activity.isFinishing()) {
            // The association panel is set up only on the first show.
            if (!dialogShown) {
                dialogShown = true;
                new ApAssociationPanel(dialog).initView();
            }

            dialog.show();
        }
    }

    public boolean isOutdoorSelected() {
        return outdoorRadio.isChecked();
    }

    public boolean isPassiveSelected() {
        return passiveCheckBox.isChecked();
    }

    public boolean isActiveSelected() {
        return activeCheckBox.isChecked();
    }

    public boolean isCssSelected() {
        return cssCheckBox.isChecked();
    }

    public boolean isAssSelected() {
        return assCheckBox.isChecked();
    }

    /**
     * Each test-type check also requires the active checkbox, so a radio left checked while active
     * is off reads as false.
     */
    public boolean isIperfSelected() {
        return isActiveSelected() && iperfRadio.isChecked();
    }

    public boolean isPingSelected() {
        return isActiveSelected() && pingRadio.isChecked();
    }

    public boolean isFtpSelected() {
        return isActiveSelected() && ftpRadio.isChecked();
    }

    public boolean isBackupSelected() {
        return backupCheckBox.isChecked();
    }

    /**
     * Inverse of setTestType: FTP is checked first, then iPerf, then Ping, and 0 means active is
     * off. For example, active on with the Ping radio gives 2.
     */
    public int getTestType() {
        if (isFtpSelected()) {
            return 3;
        }

        if (isIperfSelected()) {
            return 1;
        }

        return isPingSelected() ? 2 : 0;
    }

    /**
     * Moves the radio selection itself, then runs the same outdoor flow as a click on the radio.
     */
    public void selectOutdoor() {
        outdoorRadio.setChecked(true);
        indoorRadio.setChecked(false);

        startOutdoorSurvey();
    }

    public void selectIndoor() {
        setIndoorChecked();
        startIndoorSurvey();
    }

    /**
     * Moves the selection only and starts nothing; the outdoor confirm dialog calls it to undo a
     * declined switch.
     */
    public void setIndoorChecked() {
        outdoorRadio.setChecked(false);
        indoorRadio.setChecked(true);
    }

    public WifiAp getController() {
        return controller;
    }
}
