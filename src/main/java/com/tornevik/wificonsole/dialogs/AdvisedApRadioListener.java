/*
 * Keeps the advised-AP connect toggle in step with the radio choice. On each change it sets the
 * toggle on only if the selected AP is the current connection.
 */
package com.tornevik.wificonsole.dialogs;

import android.widget.RadioGroup;

import com.tornevik.wificonsole.system.scan.WifiAp;

class AdvisedApRadioListener
implements RadioGroup.OnCheckedChangeListener
{
	final AdvisedApDialog advisedApDialog;

	public void onCheckedChanged(RadioGroup radiogroup, int i)
	{
		WifiAp wifiap = advisedApDialog.getSelectedAp(advisedApDialog.dialog);
		if (wifiap != null)
			advisedApDialog.connectToggle.setChecked(WiFiViewDialog.isCurrentConnection(wifiap));
	}

	AdvisedApRadioListener(AdvisedApDialog advisedApDialog)
	{
		this.advisedApDialog = advisedApDialog;
	}
}
