package com.tornevik.wificonsole.library;

import android.view.View;

/**
 * Opens the system menu on click; exceptions from it are discarded.
 */
class SystemMenuClickListener implements View.OnClickListener {
    SystemMenuClickListener( MainScreenActivity parent ) {
        activity = parent;
    }

    public void onClick(View view) {
        try {
            activity.scanController.showMenu();
        }
        catch ( Exception e ) {
        }
    }
    
    final MainScreenActivity activity;
}
