package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.view.View;

import com.tornevik.wificonsole.system.register.RegisterDialog;

/**
 * <CODE>RegisterClickListener</CODE> dismisses its dialog and opens the registration dialog.
 */
class RegisterClickListener implements View.OnClickListener {
	/**
	 * Dialog dismissed by this listener
	 */
	private final Dialog theDialog;
	/**
	 * Stored by the constructor; onClick does not use it.
	 */
	final AboutDialog aboutDialog;

	RegisterClickListener(AboutDialog paramAboutDialog, Dialog paramDialog) {
		aboutDialog = paramAboutDialog;
		theDialog = paramDialog;
	}

	@Override
	public void onClick(View view) {
		// Dismiss happens first; any exception is swallowed, so if dismiss throws, the
		// registration dialog is not opened.
		try {
			theDialog.dismiss();
			RegisterDialog toRegister = new RegisterDialog();
			toRegister.show();
		} catch (Exception e) {
		}
	}
}
