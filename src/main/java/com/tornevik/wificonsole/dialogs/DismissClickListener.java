/*
 * Closes the WiFi view dialog held by the given WiFiViewDialog when clicked, ignoring any failure.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final WiFiViewDialog outer;
	
	DismissClickListener(WiFiViewDialog viewDialog) {
		this.outer = viewDialog;
	}

	@Override
	public void onClick(View view) {
		try {
			outer.dialog.dismiss();
		}
		catch (Exception e) {}
	}

}
