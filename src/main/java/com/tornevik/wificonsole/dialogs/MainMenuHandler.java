/*
 * Dispatches options-menu selections for the main screen. handleMenuItem compares the item id
 * against a chain of ResourceIds values and opens a dialog, starts an activity, posts a view
 * intent or calls into the activity's scan, survey, map and project objects. The scan-related
 * entries start ProgressTask subclasses built on the activity's reportManager, passed as the
 * WifiController. The only state is the MainScreenActivity reference, which every branch reaches
 * through.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.tornevik.wificonsole.library.APsPerChannelActivity;
import com.tornevik.wificonsole.library.ChannelUseActivity;
import com.tornevik.wificonsole.library.HelpInformationActivity;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.library.ShowCssChartActivity;
import com.tornevik.wificonsole.system.AboutDialog;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.report.ReportIssueDialog;
import com.tornevik.wificonsole.system.report.ReportSettings;
import com.tornevik.wificonsole.system.report2.ReportDialog;
import com.tornevik.wificonsole.system.survey.DeploymentCsvExporter;
import com.tornevik.wificonsole.system.survey.SurveyRecovery;
import com.tornevik.wificonsole.system.survey.SurveyResultsDialog;
import com.tornevik.wificonsole.system.survey.ftp.FtpSurveyDialog;
import com.tornevik.wificonsole.system.survey.iperf.IPerfSurveyDialog;
import com.tornevik.wificonsole.system.survey.activeping.PingResultsDialog;
import com.tornevik.wificonsole.system.wifi.ProgressTask;
import com.tornevik.wificonsole.util.UriUtil;

import java.util.Objects;

public class MainMenuHandler {
    MainScreenActivity activity;

    public MainMenuHandler(MainScreenActivity main) {
        this.activity = main;
    }

    /**
     * Starts a plain "Scan" progress task. requireNonNull throws a NullPointerException before the
     * task is built if reportManager is still null.
     */
    private void startWifiScan() {
        new ProgressTask(Objects.requireNonNull(this.activity.reportManager), "Scan").start();
    }

    /**
     * Runs the scan task whose cancel hook shows the activity's menu helper. It is skipped while
     * the activity is finishing so no UI is attached to a closing screen.
     */
    private void showWifiView() {
        if (!this.activity.isFinishing()) {
            new WifiViewRefreshTask(this, Objects.requireNonNull(this.activity.reportManager), "Scan").start();
        }
    }

    /**
     * Hands unsaved-survey recovery to SurveyRecovery for the current activity.
     */
    private void recoverSurvey() {
        SurveyRecovery.checkUnsavedChanges(this.activity);
    }

    /**
     * Starts the scan task whose cancel hook schedules the advised-AP refresh. It is skipped when
     * the activity is finishing, and it throws if reportManager is null.
     */
    public void showAdvisedAp() {
        if (!this.activity.isFinishing()) {
            new AdvisedApTask(this, Objects.requireNonNull(this.activity.reportManager), "Scan").start();
        }
    }

    /**
     * The first id that matches wins, so if two branches test the same id only the earlier one
     * runs. Ids that match no branch do nothing.
     */
    public boolean handleMenuItem(MenuItem item) {
        boolean enabled = true;
        int itemId = item.getItemId();
        if (itemId == ResourceIds.submenuPreconfigEmailId) {
            new EmailSettingsDialog(this.activity).show();
        } else if (itemId == ResourceIds.submenuOneClick) {
            new OneClickConfigDialog(this.activity).show();
        } else if (itemId == ResourceIds.submenuRecover) {
            recoverSurvey();
        } else if (itemId == ResourceIds.submenuSetfloorproperties) {
            new FloorPropertiesDialog(this.activity).show();
        } else if (itemId == ResourceIds.submenuSetMapScale) {
            // Delegates the map-scale prompt to the map layer of the activity's main view.
            this.activity.getMainView().getMapLayer().showScaleDialog();
        } else if (itemId == ResourceIds.menuHome) {
            // The string is turned into a Uri by UriUtil. A null result skips the launch, so the
            // menu entry then does nothing.
            Uri uri = UriUtil.toUri("http://www.examplevendor.example/");
            if (uri != null) {
                Intent intent = new Intent("android.intent.action.VIEW",uri);
                this.activity.startActivity(intent);
            }
        } else if (itemId == ResourceIds.video) {
            Uri uri = UriUtil.toUri("http://www.youtube.com/user/examplevendor");
            if (uri != null) {
                Intent intent = new Intent("android.intent.action.VIEW",uri);
                this.activity.startActivity(intent);
            }
        } else if (itemId == ResourceIds.submenuWiFiView) {
            showWifiView();
        } else if (itemId == ResourceIds.submenugraph) {
            // Several dialogs are shown only when the activity is not finishing, to avoid showing
            // a window on a closing screen.
            if (!this.activity.isFinishing()) {
                new LoginDialog(this.activity).show();
            }
        } else if (itemId == ResourceIds.submenuchannel) {
            Intent intent2 = new Intent(this.activity,ChannelUseActivity.class);
            // The target activity gets the main screen through a static field. That field is set
            // before startActivity, so it is filled when the new activity starts.
            ChannelUseActivity.mainScreen = this.activity;
            this.activity.startActivity(intent2);
        } else if (itemId == ResourceIds.APs_per_Channel) {
            Intent intent2 = new Intent(this.activity,APsPerChannelActivity.class);
            // Same static hand-off as the channel-use entry, done before the launch.
            APsPerChannelActivity.mainScreen = this.activity;
            this.activity.startActivity(intent2);
        } else if (itemId == ResourceIds.submenuwifi_signal) {
            if (!this.activity.isFinishing()) {
                new SignalBarDialog(this.activity).show();
            }
        } else if (itemId == ResourceIds.submenuRogueAp) {
            // detectRogueAps runs on a new RogueApDialog each time. No dialog instance is kept
            // between selections.
            new RogueApDialog(this.activity).detectRogueAps();
        } else if (itemId == ResourceIds.submenuOpenCssChart) {
            Intent intent = new Intent(this.activity, ShowCssChartActivity.class);
            this.activity.startActivity(intent);
        } else if (itemId == ResourceIds.submenuSpectrumAnalyzer) {
            this.activity.showSpectrumAnalyzer();
        } else if (itemId == ResourceIds.submenuSurveyResults) {
            new SurveyResultsDialog(this.activity).show();
        } else if (itemId == ResourceIds.userGuide) {
            Intent intent = new Intent(this.activity, HelpInformationActivity.class);
            this.activity.startActivity(intent);
        } else if (itemId == ResourceIds.video) {
            Intent intent = new Intent(this.activity, HelpInformationActivity.class);
            this.activity.startActivity(intent);
        } else if (itemId == ResourceIds.quickReference) {
            new QuickReferenceDialog(this.activity).showQuickReference();
        } else if (itemId == ResourceIds.about) {
            if (!this.activity.isFinishing()) {
                new AboutDialog().showAboutDialog(this.activity);
            }
        } else if (itemId == ResourceIds.menuAdvisedAP) {
            showAdvisedAp();
        } else if (itemId == ResourceIds.menuAdvisedChannel) {
            showAdvisedChannel();
        } else if (itemId == ResourceIds.menuStartStopWiFiScan) {
            startWifiScan();
        } else if (itemId == ResourceIds.menuStartStopSurvey) {
            this.activity.wifiData.onSurveyButtonClick();
        } else if (itemId == ResourceIds.menuStartStopCSS) {
            // The Lite edition only reports the feature as unsupported. Other editions switch the
            // scan data into CSS mode.
            if (Edition.getInstance().isLite()) {
                Edition.getInstance().showUnsupportedFeature("CSS (Continuous Site Survey)");
            } else {
                this.activity.wifiData.enableCssMode();
            }
        } else if (itemId == ResourceIds.submenuSystemMenu) {
            this.activity.scanController.showMenu();
        } else if (itemId == ResourceIds.feedback) {
            new ReportIssueDialog(ReportSettings.MODE_FEEDBACK).show();
        } else if (itemId == ResourceIds.menuReportIssue) {
            new ReportIssueDialog(ReportSettings.MODE_REPORT_ISSUE).show();
        } else if (itemId == ResourceIds.submenuSetRogueAps) {
            RogueApDialog rogueApDialog = new RogueApDialog(this.activity);
            // The dialog object is built regardless, but its window is opened only when the
            // activity is not finishing.
            if (!this.activity.isFinishing()) {
                rogueApDialog.showRogueDialog();
            }
        } else if (itemId == ResourceIds.menuMapUnlock) {
            // The map-enabled flag toggles. If the map is enabled (locked is true), it is set to
            // false, and the icon helper receives true. If it is disabled, it becomes enabled and
            // the helper receives false.
            boolean locked = this.activity.mainView.isMapEnabled();
            this.activity.mainView.setMapEnabled(locked ? false : enabled);
            this.activity.optionsMenu.setMapUnlockIcon(locked);
        } else if (itemId == ResourceIds.menuFloorList) {
            this.activity.wifiData.getDataStore().openFloorView(true);
        } else if (itemId == ResourceIds.menuReport) {
            ReportDialog.getInstance(true).show4();
        } else if (itemId == ResourceIds.menuFilter) {
            new FilterDialog(this.activity).showFilterDialog();
        } else if (itemId == ResourceIds.menuHeatMap) {
            this.activity.wifiData.toggleHeatmap(item);
        } else if (itemId == ResourceIds.submenuActoveSurveyPing) {
            PingResultsDialog.getInstance().show();
        } else if (itemId == ResourceIds.submenuActoveSurveyIPerf) {
            IPerfSurveyDialog.getInstance().show();
        } else if (itemId == ResourceIds.submenuActoveSurveyFtp) {
            FtpSurveyDialog.getInstance().show();
        } else if (itemId == ResourceIds.submenuProjectNew) {
            // The new-project entry calls stopSurvey on the activity.
            activity.stopSurvey();
        } else if (itemId == ResourceIds.submenuProjectOpenCsv) {
            activity.scanController.loadFromCsv();
        } else if (itemId == ResourceIds.submenuProjectLoadFloorMap) {
            activity.mainView.pickImageFromGallery();
        } else if (itemId == ResourceIds.submenuProjectSaveCsv) {
            new DeploymentCsvExporter(activity).saveCurrentFile();
        } else if (itemId == ResourceIds.submenuProjectSaveAs) {
            new DeploymentCsvExporter(activity).saveWithWarning();
        } else if (itemId == ResourceIds.submenuProjectOneClickUpload) {
            activity.scanController.uploadToCloud();
        } else if (itemId == ResourceIds.submenuProjectRemote) {
            activity.scanController.openRemoteProject();
        } else if (itemId == ResourceIds.submenuProjectExit) {
            activity.onBackPressedAction();
        }
        // Every path returns false, whether or not an id matched, so callers never see a selection
        // reported as handled here.
        return false;
    }

    /**
     * Starts the scan task whose cancel hook schedules the advised-channel refresh. It is guarded
     * by the finishing check, and requireNonNull throws if reportManager is null.
     */
    public void showAdvisedChannel() {
        if (!this.activity.isFinishing()) {
            new AdvisedChannelTask(this, Objects.requireNonNull(this.activity.reportManager), "Scan").start();
        }
    }
}
