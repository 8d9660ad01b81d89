/*
 * Confirmation dialog used to tell the user that Google Play Services cannot be used; its
 * onConfirm override is empty, so confirming runs no extra code here.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.content.Context;

import com.tornevik.wificonsole.util.ConfirmDialog;

class OutdoorGoogleServicesDialog extends ConfirmDialog {

    /**
     * Constructor
     */
    OutdoorGoogleServicesDialog(Context context, String title, String message) {
        super(context, title, message);
    }

    @Override
    public void onConfirm() {
    }
}
