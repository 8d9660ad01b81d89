/*
 * Routes the cancel button of the refresh rate dialog to RefreshRateDialog.cancel(), which
 * dismisses the shared dialog. Any exception is caught and dropped.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class RefreshRateCancelListener implements View.OnClickListener {
	final RefreshRateDialog parent;
	
	RefreshRateCancelListener(RefreshRateDialog parent) {
		this.parent = parent;
	}
	
	@Override
    public void onClick(View v) {
    	try {
    		
    		parent.cancel();
            
    	} catch (Exception ex) {
    		
    	}
    	
    }
}
