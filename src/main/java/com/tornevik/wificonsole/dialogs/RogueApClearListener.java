/*
 * Clears the stored list through the controller, then dismisses its dialog; if clearing throws,
 * the dialog stays open.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class RogueApClearListener implements View.OnClickListener {
	final RogueApDialog controller;
	RogueApClearListener(RogueApDialog c)
	{
		this.controller=c;
	}
	

	@Override
	public void onClick(View v) {
		try {
			controller.clearRogueList();
			controller.dialog.dismiss();
		} catch (Exception ignore) {

		}
	}

}
