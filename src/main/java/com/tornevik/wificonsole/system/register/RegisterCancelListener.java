/*
 * Click handler for the register dialog's cancel button: it closes the owning dialog and ignores
 * any exception that dismissal throws.
 */
package com.tornevik.wificonsole.system.register;

import android.view.View;

class RegisterCancelListener implements
android.view.View.OnClickListener {
	final RegisterDialog parent;

	RegisterCancelListener(RegisterDialog parent) {
		super();
		this.parent = parent;
	}

	public void onClick(View paramView) {
		try {
			parent.dismiss();
		} catch (Exception e) {

		}
	}
}
