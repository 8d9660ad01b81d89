/*
 * Builds a cancelable Yes/No dialog asking whether to load a floor map. Yes dismisses it and opens
 * the gallery picker. No only dismisses it. Both listeners reach the activity through this
 * prompt's activity field.
 */
package com.tornevik.wificonsole.system;

import android.app.AlertDialog;

import com.tornevik.wificonsole.library.MainScreenActivity;

/**
 * Asks the user whether a floor map should be loaded.
 */
public class LoadFloorMapPrompt {
    MainScreenActivity activity;

    public LoadFloorMapPrompt(MainScreenActivity activity) {
        this.activity = activity;
    }

    public void showPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("Yes", new LoadFloorMapYesListener(this));
        builder.setNegativeButton("No", new LoadFloorMapNoListener(this));

        AlertDialog dialog = builder.create();
        dialog.setTitle("Load a Floor Map");
        dialog.setMessage("Do you want to load a floor map?");
        dialog.setCancelable(true);

        // If the activity is finishing, the dialog is built but never shown, so the prompt does
        // nothing visible.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
