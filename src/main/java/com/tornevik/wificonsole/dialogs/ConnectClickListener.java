package com.tornevik.wificonsole.dialogs;

import android.view.View;
import android.widget.Toast;

import com.tornevik.wificonsole.system.scan.WifiAp;

/**
 * Passes a copy of the selected AP to toggleNetwork. Nothing happens when no AP is selected.
 */
class ConnectClickListener implements View.OnClickListener {
	final WiFiViewDialog outer;
	
	ConnectClickListener(WiFiViewDialog viewDialog) {
		this.outer = viewDialog;
	}

	@Override
	public void onClick(View view) {
		try {
			WifiAp sel = outer.getSelectedAp(outer.dialog);
			if (sel != null) { 
				WiFiViewDialog.activity.reportManager.toggleNetwork(view,sel);
			}
		}
		catch (Exception e) {
			Toast.makeText(view.getContext(), "Could not connect: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
