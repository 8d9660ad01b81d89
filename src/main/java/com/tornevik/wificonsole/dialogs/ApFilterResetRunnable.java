/*
 * Ends the filter suspension started by ApFilterApplyListener, reaching the filters through that
 * listener's parent dialog.
 */
package com.tornevik.wificonsole.dialogs;

class ApFilterResetRunnable implements Runnable {
	final ApFilterApplyListener parent;
	
	ApFilterResetRunnable(ApFilterApplyListener parent) {
		this.parent = parent;
	}
	
	public void run() {
        parent.parent.filters.setSuspended(false);
	}

}
