/*
 * Keeps the connect toggle in step with the radio selection in the WiFi view dialog: on each
 * change it reads the selected AP and checks the toggle only if that AP is the current connection.
 */
package com.tornevik.wificonsole.dialogs;

import android.util.Log;
import android.widget.RadioGroup;

import com.tornevik.wificonsole.system.scan.WifiAp;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final RadioGroup group;
	final WiFiViewDialog outer;
	
	RadioCheckedListener(WiFiViewDialog dialog, RadioGroup group) {
		outer = dialog;
		this.group = group;
	}

	@Override
	public void onCheckedChanged(RadioGroup group1, int checkedId) {
		try {
			Log.d(WiFiViewDialog.logTag,"clicked radio button:" + group.getCheckedRadioButtonId() + "  CHECKEDiD=" + checkedId);
			WifiAp sel = outer.getSelectedAp(outer.dialog);
			if (sel != null) {
				outer.connectToggle.setChecked(WiFiViewDialog.isCurrentConnection(sel));
			}
		}
		catch (Exception e) {}
	}
}
