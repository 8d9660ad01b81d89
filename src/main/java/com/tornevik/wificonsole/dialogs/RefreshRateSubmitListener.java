/*
 * Routes the submit button to RefreshRateDialog.submit(), which parses and applies the interval.
 * Exceptions escaping it are caught and dropped.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class RefreshRateSubmitListener implements View.OnClickListener {
	final RefreshRateDialog parent;
	
	RefreshRateSubmitListener(RefreshRateDialog parent) {
		this.parent = parent;
	}
	
	@Override
    public void onClick(View v) {
    	try {
    		
    		parent.submit();
            
    	} catch (Exception ex) {
    		
    	}
    	
    }
}
