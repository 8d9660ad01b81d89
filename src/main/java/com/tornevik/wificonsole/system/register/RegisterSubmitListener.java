/*
 * Submit handler for the register form: it pulls the screen values into the dialog's RegisterInfo,
 * validates them, and saves only if every check passes.
 */
package com.tornevik.wificonsole.system.register;

import android.view.View;

class RegisterSubmitListener implements
android.view.View.OnClickListener {
	final RegisterDialog parent;

	RegisterSubmitListener(RegisterDialog parent) {
		super();
		this.parent = parent;
	}

	public void onClick(View paramView) {
		try {
			// Must come before validateForm(), which reads registerInfo rather than the fields;
			// any exception is dropped and the form stays open.
			parent.syncFields(true);
			if(parent.validateForm())
			{	
				parent.saveRegistration();
			}
		} catch (Exception e) {

		}
	}
}
