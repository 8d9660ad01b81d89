/*
 * Turns the WEP password dialog's input into a WEP configuration and starts a connection. On click
 * it formats the typed key by the chosen type, stores it in the slot for the chosen key number and
 * makes that slot the transmit key. It then records the plain password with a label built from
 * type and key, and calls connect.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.wifi.SavedNetwork;

class WepPasswordClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final WifiConfiguration configuration;
	private final WifiAp apInfo;
	final NetworkPasswordDialog outer;
	
	WepPasswordClickListener(NetworkPasswordDialog dialog1, Dialog dialog, WifiConfiguration conf, WifiAp apInfo) {
		this.outer = dialog1;
		this.dialog = dialog;
		this.configuration = conf;
		this.apInfo = apInfo;
	}

	@Override
	public void onClick(View v) {
		try {
			RadioGroup rg0 = (RadioGroup) dialog.findViewById(ResourceIds.radioGroupWepNetpassType);
			int radioType = rg0.getCheckedRadioButtonId();
			EditText editTextWEPpassword = (EditText) dialog
					.findViewById(ResourceIds.editTextWepNetpass);
			String networkPass = editTextWEPpassword.getText().toString();
			String rawPass = "";
			String suff = "WEP,";
			if (radioType == ResourceIds.radioWepNetpassTypeAscii) {
				// ASCII keys are wrapped in double quotes as WifiConfiguration expects, while hex
				// keys are passed unquoted.
				rawPass = "\"" + editTextWEPpassword.getText() + "\"";
				suff += "ASCII,";
				
			}
			else { // HEX
				rawPass = editTextWEPpassword.getText().toString();
				suff += "HEX,";
			}

			// Choosing key 3 in ASCII stores the quoted text in wepKeys[2], sets wepTxKeyIndex to
			// 2 and yields the label "WEP,ASCII,KEY3"; if no key button matches, nothing is stored
			// and the label ends at "WEP,ASCII,".
			RadioGroup rg1 = (RadioGroup) dialog.findViewById(ResourceIds.radioGroupWepNetpassKeyNumber);
			int radioKey = rg1.getCheckedRadioButtonId();

			if (radioKey == ResourceIds.radioWepNetpassKeyNumber1) {
				configuration.wepKeys[0] = rawPass;
				configuration.wepTxKeyIndex = 0;
				suff += "KEY1";
			}
			else if (radioKey == ResourceIds.radioWepNetpassKeyNumber2) {
				configuration.wepKeys[1] = rawPass;
				configuration.wepTxKeyIndex = 1;
				suff += "KEY2";
			}
			else if (radioKey == ResourceIds.radioWepNetpassKeyNumber3) {
				configuration.wepKeys[2] = rawPass;
				configuration.wepTxKeyIndex = 2;
				suff += "KEY3";
			}
			else if (radioKey == ResourceIds.radioWepNetpassKeyNumber4) {
				configuration.wepKeys[3] = rawPass;
				configuration.wepTxKeyIndex = 3;
				suff += "KEY4";
			}

			// The dialog is dismissed before saving, so a failure below, such as a null BSSID,
			// ends silently with the dialog already gone.
			dialog.dismiss();
			configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			outer.activity.reportManager.setSelectedNetwork(new SavedNetwork(configuration.BSSID.toUpperCase(),networkPass,suff));
			outer.activity.reportManager.connect(configuration,null,apInfo);
		}
		catch (Exception e) {}
	}
}
