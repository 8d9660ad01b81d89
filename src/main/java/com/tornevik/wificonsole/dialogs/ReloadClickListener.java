/*
 * Click handler that calls the owner's restoreDefaults and swallows any exception it throws.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final OneClickConfigDialog controller;
	
	ReloadClickListener(OneClickConfigDialog owner)
	{
		this.controller = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			controller.restoreDefaults();
		} catch (Exception ignore) {

		}
	}

}
