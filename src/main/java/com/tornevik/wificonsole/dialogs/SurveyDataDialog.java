/*
 * Builds and shows a dialog describing one survey point. The title holds the point label and
 * rounded position. The body holds counts of networks, SSIDs and BSSIDs that pass the current
 * filter, and the strongest of those APs. A per-AP list is added, followed by a summary of the
 * point's parent active survey when it is an FTP, iPerf or ping survey.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.overlay.ApMatcher;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.ftp.FtpThroughputStats;
import com.tornevik.wificonsole.system.survey.iperf.IPerf2DataModel;
import com.tornevik.wificonsole.system.survey.activeping.ActivePingSurvey;
import com.tornevik.wificonsole.util.MiscUtils;

import java.util.ArrayList;

public class SurveyDataDialog {
    private MainScreenActivity activity;

    public SurveyDataDialog(MainScreenActivity mainScreenActivity) {
        this.activity = mainScreenActivity;
    }

    /**
     * The survey type is tested as FTP, then iPerf, then ping, and only the first true check
     * formats the data. A null survey, or one of none of these types, yields null.
     */
    private String describeSurvey(ActiveSurveyData activeSurveyData) {
        String str = null;
        if (activeSurveyData != null) {
            if (activeSurveyData.isFtp()) {
                str = FtpThroughputStats.formatResults(activeSurveyData.getData());
            } else if (activeSurveyData.isIperf()) {
                str = IPerf2DataModel.buildSummary(activeSurveyData.getData());
            } else if (activeSurveyData.isPing()) {
                str = ActivePingSurvey.toHtml(activeSurveyData.getData());
            }
        }
        return str;
    }

    public SurveyDataDialog showSurveyData(SurveyPoint surveyPoint) {
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(LayoutResources.wificonsole_survey_data);
        dialog.setCancelable(true);
        // The view lookups and text below still run when the activity is finishing, but the dialog
        // window is not shown.
        if (!this.activity.isFinishing()) {
            dialog.show();
        }
        Button button = (Button) dialog.findViewById(ResourceIds.btnOkForSurveyDataDlg);
        TextView textView = (TextView) dialog.findViewById(ResourceIds.surveyLocation);
        TextView textView2 = (TextView) dialog.findViewById(ResourceIds.apinformation);
        // This fallback title, built from the rounded position only, is used when reading the
        // point label throws, for example when it is null.
        String str = " [" + surveyPoint.toRoundedString() + "]";
        String str2 = "Loction " + str;
        try {
            str2 = "Point " + surveyPoint.pointLabel.getText() + " at " + str;
        } catch (Exception e) {
        }
        dialog.setTitle((CharSequence) str2);
        ArrayList scanResults = surveyPoint.getScans();
        // Only scans passing the user's AP filter are counted and listed. Passing false to
        // filterAPs selects one mode of that filter.
        ArrayList filtered = this.activity.wifiData.settings.filterAPs(scanResults, false);
        int size = filtered.size();
        int ssidCount = ApMatcher.countSsids(this.activity.wifiData.settings, surveyPoint);
        // The plural suffix follows networkCount: 1 gives "1 AP" and 3 gives "3 APs". A count of 0
        // also yields "AP".
        String str3 = surveyPoint.networkCount > 1 ? "s" : "";
        // The AP count comes from networkCount, while the BSSID count is the size of the filtered
        // list, so the two numbers can differ.
        textView.append(MiscUtils.fromHtml(new StringBuilder(String.valueOf(surveyPoint.networkCount)).append(" AP").append(str3).append(" (").append(ssidCount).append(" SSIDs ").append(size).append(" BSSIDs) in range <br/> ").toString()));
        if (size > 0) {
            // Nothing about the strongest AP or the per-AP list is shown when no filtered scan
            // remains, or when strongestScan returns null.
            WifiAp strongestScan = SurveyPoint.strongestScan(filtered);
            if (strongestScan != null) {
                // A null or empty SSID, as with hidden networks, falls back to showing the BSSID.
                String apName = strongestScan.ssid != null && !strongestScan.ssid.isEmpty() ? strongestScan.ssid : strongestScan.bssid;
                textView.append(MiscUtils.fromHtml(" the Strongest AP: "));
                textView.append(MiscUtils.fromHtml("<font color=#00ff0f><b>" + apName + "</b></font>" + " " + "(" + strongestScan.level + " dBm" + ") <br/>"));
                textView2.append(MiscUtils.fromHtml(WiFiViewDialog.buildApListHtmlForIndex(size, filtered)));
            }
        }
        // The survey summary is appended only when describeSurvey returns text.
        String describeSurvey = describeSurvey(surveyPoint.getParentSurvey());
        if (describeSurvey != null) {
            textView.append(MiscUtils.fromHtml(describeSurvey));
        }
        // The OK button closes this specific dialog through the listener, which keeps its own
        // reference to it.
        button.setOnClickListener(new SurveyDialogCloseListener(this, dialog));
        return this;
    }
}
