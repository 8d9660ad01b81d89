/*
 * Dialog click handler that ends the whole process with System.exit(0), whichever button was
 * pressed.
 */
package com.tornevik.wificonsole.library;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    ExitDialogListener(MainScreenActivity activity2) {
        activity = activity2;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
    
    final MainScreenActivity activity;
}
