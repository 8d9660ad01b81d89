/*
 * Runnable, posted to the UI thread, that re-runs the local license check and applies pro on a
 * pass, free otherwise.
 */
package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.util.verification.DeviceVerificationTask;

class EditionRefresher implements Runnable {

	final Edition owner;
	
	EditionRefresher(Edition owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		boolean isLocal = new DeviceVerificationTask().checkLocalLicense();
			
		owner.applyEdition(!isLocal);
	}
}
