/*
 * Asks for a network password for a scanned AP and hands the answer to a click listener. It reads
 * the pending WifiConfiguration from the report manager and picks the WEP or the WPA password
 * layout from the AP's security string. It then attaches a WEP or WPA listener that fills that
 * configuration and connects. For any other security value no dialog is created and nothing
 * happens.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.net.wifi.WifiConfiguration;
import android.widget.Button;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.scan.WifiAp;

public class NetworkPasswordDialog {
	MainScreenActivity activity;

	public NetworkPasswordDialog(MainScreenActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Returns this so calls can be chained; the configuration is fetched once here and shared by
	 * reference with whichever listener is attached.
	 */
	public NetworkPasswordDialog showPasswordDialog(final WifiAp apInfo) {
		final WifiConfiguration conf = activity.reportManager.getPendingConfig();
		if (apInfo.security.equals("WEP")) {

			final Dialog dialog = new Dialog(activity);

			dialog.setContentView(LayoutResources.wificonsole_apinfo_sub_dlg_networkpass_wep);
			dialog.setTitle("Enter Network Password for " + apInfo.ssid);
			dialog.setCancelable(true);
			if (!activity.isFinishing()) {
				dialog.show();
			}

			Button buttonOk = (Button) dialog.findViewById(ResourceIds.btnOkdlgNetworkpasswep);
			buttonOk.setOnClickListener(new WepPasswordClickListener(this,dialog,conf,apInfo));

		} else if (apInfo.security.equals("WPA-PSK") || apInfo.security.equals("WPA2-PSK") || apInfo.security.equals("WPA-PSK/WPA2-PSK")) {
			// Failures while building the WPA dialog are swallowed, unlike the WEP branch where
			// they reach the caller.
			try {
				final Dialog dialog = new Dialog(activity);

				dialog.setContentView(LayoutResources.wificonsole_apinfo_sub_dlg_networkpass_wpa);
				dialog.setTitle("Enter Network Password for " + apInfo.ssid);
				dialog.setCancelable(true);
				if (!activity.isFinishing()) {
					dialog.show();
				}

				Button buttonOk = (Button) dialog.findViewById(ResourceIds.btnOkdlgNetworkpasswpa);
				buttonOk.setOnClickListener(new WpaPasswordClickListener(this,dialog,conf,apInfo));
			} catch (Exception e) {}
		}

		return this;
	}
}
