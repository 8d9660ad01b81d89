/*
 * Shows a dialog with one horizontal signal bar per active access point and a header naming the
 * connected network and local IP. show() pauses reportManager scanning, opens the dialog and
 * starts a SignalBarRefreshThread. About every two seconds that thread posts to SignalBarHandler,
 * which calls updateView under the wifiData lock. When the dialog stops showing, the thread
 * restores scanning.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.TextProgressBar;

import java.util.ArrayList;

public class SignalBarDialog {
    private static String TAG = "SignalBarView";
    MainScreenActivity activity;
    Dialog dialog;
    /**
     * The handler is built with Handler's no-argument constructor, which binds it to the
     * constructing thread's Looper. The dialog must therefore be created on a Looper thread such
     * as the UI thread, where updateView can touch views.
     */
    Handler refreshHandler = new SignalBarHandler(this);

    public SignalBarDialog(MainScreenActivity main) {
        this.activity = main;
    }

    /**
     * Rebuilds the whole dialog body from the current wifiData each time it is called.
     */
    final void updateView() {
        TextView ipAddrTv = (TextView) this.dialog.findViewById(ResourceIds.conneted_name);
        if (ipAddrTv != null) {
            // A null last valid result is treated as no connection. The IP line is then left
            // unchanged.
            WifiAp connectedAp = this.activity.wifiData.getLastValidResult();
            if (connectedAp == null) {
                ipAddrTv.setText("Not Connected to any WiFi.");
            } else {
                ipAddrTv.setText("Connected to : " + connectedAp.ssid + " (" + connectedAp.bssid + ")");
                TextView textViewip = (TextView) this.dialog.findViewById(ResourceIds.connected_ip);
                if (textViewip != null) {
                    // The IP text is set only when an address is found, so a lookup returning null
                    // keeps the previous text.
                    String ip = WiFiViewDialog.getLocalIpAddress();
                    if (ip != null) {
                        textViewip.setText("IP address : " + ip);
                    }
                }
            }
        }

        LinearLayout linearLayout = (LinearLayout) this.dialog.findViewById(ResourceIds.linearLayoutForSignalBarsDetails);
        // All rows are removed before rebuilding, so each refresh shows only the current scan,
        // with no duplicates from earlier passes.
        linearLayout.removeAllViews();
        // Every bar shares one 600 by 20 pixel layout.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(600, 20);

        for (WifiAp current : (ArrayList<WifiAp>) this.activity.wifiData.mapResults) {

            // Inactive APs get no row, so the list shrinks as APs drop out of range.
            if (current.isActive()) {
                TextProgressBar progressbar = new TextProgressBar(this.activity.getBaseContext(), null, (int) android.R.attr.progressBarStyleHorizontal);
                progressbar.setLayoutParams(layoutparams);
                progressbar.setMax(100);
                progressbar.setProgressDrawable(this.activity.getBaseContext().getResources().getDrawable(DrawableIds.progressbar));
                TextView apNameTextView = new TextView(this.activity.getBaseContext());
                TextView textView = new TextView(this.activity.getBaseContext());
                TextView textView2 = new TextView(this.activity.getBaseContext());
                apNameTextView.setTextColor(Color.BLACK);
                textView.setTextColor(Color.BLACK);
                linearLayout.addView(progressbar);
                linearLayout.addView(apNameTextView);
                linearLayout.addView(textView);
                linearLayout.addView(textView2);
                String label1 = current.ssid + " " + "(" + current.bssid + ") ";
                String label2 = "Ch " + current.channel + "   " + current.frequency + " " + "MHz ";
                textView.setText("[" + current.security + "]" + "  " + "[" + current.cipher + "]" + "     Radio Type: " + current.getRadioType());
                apNameTextView.setText(label1 + label2);
                // The dBm level is offset by 110 onto the 0 to 100 bar. For example, -65 dBm gives
                // 45, and the label shows "-" plus 110-45, i.e. "-65 dBm". Levels below -110 give
                // negative progress.
                int level = current.level + 110;
                progressbar.setText("" + "-" + (110-level) + " dBm");
                progressbar.setProgress(level);

            }
        }
    }

    public SignalBarDialog show() {
        // Scanning is paused before the dialog opens. Only SignalBarRefreshThread restores it,
        // once the dialog is no longer showing.
        this.activity.reportManager.pauseScanning();
        this.dialog = new Dialog(this.activity);
        this.dialog.setContentView(LayoutResources.wificonsole_dlg_signalbars);
        this.dialog.setTitle((CharSequence) "AP Signal View");
        this.dialog.setCancelable(true);
        // If the activity is finishing, the dialog is never shown. The refresh thread then sees
        // isShowing false at once and restores scanning without posting a refresh.
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
        new SignalBarRefreshThread(this).start();
        return this;
    }
}
