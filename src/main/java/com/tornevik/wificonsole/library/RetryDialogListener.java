/*
 * Dialog click handler that reruns the activity's hasPermissions check, whichever button was
 * pressed.
 */
package com.tornevik.wificonsole.library;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    RetryDialogListener(MainScreenActivity activity2) {
        activity = activity2;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        activity.hasPermissions();
    }
    
    final MainScreenActivity activity;
}
