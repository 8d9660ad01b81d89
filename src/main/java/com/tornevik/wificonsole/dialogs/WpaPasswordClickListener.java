/*
 * Takes the WPA passphrase from its dialog, sets it as the pre-shared key of the shared
 * configuration, records the network and connects.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.wifi.SavedNetwork;

class WpaPasswordClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final WifiConfiguration configuration;
	private final WifiAp apInfo;
	final NetworkPasswordDialog outer;
	
	WpaPasswordClickListener(NetworkPasswordDialog dialog1, Dialog dialog, WifiConfiguration conf, WifiAp apInfo) {
		this.outer = dialog1;
		this.dialog = dialog;
		this.configuration = conf;
		this.apInfo = apInfo;
	}

	@Override
	public void onClick(View v) {
		try {
			EditText editTextWPApassword = (EditText) dialog.findViewById(ResourceIds.editTextWpaNetpass);
			String networkPass = String.valueOf(editTextWPApassword.getText());
			// The quoted form marks an ASCII passphrase for WifiConfiguration, while the
			// SavedNetwork gets the unquoted text and the label "WPA".
			String rawPass = "\"" + editTextWPApassword.getText() + "\"";
			
			
			configuration.preSharedKey = rawPass;
			outer.activity.reportManager.setSelectedNetwork(new SavedNetwork(configuration.BSSID.toUpperCase(),networkPass,"WPA"));
			outer.activity.reportManager.connect(configuration,null,apInfo);
			// Dismissal comes after connect, so if saving or connecting throws, the toast shows
			// and the dialog stays open.
			dialog.dismiss();
		}
		catch (Exception e) {
			Toast.makeText(dialog.getContext(), "Could not save or connect to the network", Toast.LENGTH_LONG).show();
		}
	}
}
