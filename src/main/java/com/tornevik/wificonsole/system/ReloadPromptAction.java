/*
 * Confirmation dialog that, once confirmed, calls resetAll on the owning DeploymentPanel and
 * nothing else.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.util.ConfirmDialog;

class ReloadPromptAction extends ConfirmDialog {

	final DeploymentPanel parent;
	
	ReloadPromptAction(DeploymentPanel parent, Context context, String title, String message) {
		super(context, title, message);
		this.parent = parent;
	}
	
	@Override
	public void onConfirm() {
		parent.resetAll();
	}
}
