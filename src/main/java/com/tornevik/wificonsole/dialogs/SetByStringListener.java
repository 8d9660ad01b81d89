/*
 * Opens the set-by-string sub-dialog by calling showSetByString() on the owning one-click dialog,
 * and ignores any exception it throws.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class SetByStringListener implements View.OnClickListener {
	final OneClickConfigDialog parent;
	
	SetByStringListener(OneClickConfigDialog parent) {
		this.parent = parent;
	}
	
	@Override
    public void onClick(View v) {
    	try {
    		
    		parent.showSetByString();
            
    	} catch (Exception ex) {
    		
    	}
    	
    }
}
