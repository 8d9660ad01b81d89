/*
 * Runs the same save requests with no progress dialog and no result alert.
 */
package com.tornevik.wificonsole.util.idsync;

public class SilentSaveIdTask extends SaveIdTask {

	@Override
	protected void showResult(String result) {
	}

	@Override
	protected void onPreExecute() {
	}
}
