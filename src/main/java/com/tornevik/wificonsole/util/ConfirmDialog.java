/*
 * Wraps an AlertDialog with YES and No buttons and cancel-on-outside-touch. Each listener
 * dismisses it and calls the matching empty hook, which subclasses override.
 */
package com.tornevik.wificonsole.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog {

    private AlertDialog dialog;
    private Context context;

    public ConfirmDialog(Context context, String message) {
        this(context, "Confirmation", message);
    }

    public ConfirmDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("YES", new PositiveClickListener(this));
        builder.setNegativeButton("No", new NegativeClickListener(this));
        this.dialog = builder.create();
        this.dialog.setTitle(title);
        this.dialog.setMessage(message);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnCancelListener(new CancelListener(this));
        this.context = context;
    }

    /**
     * Each hook does nothing unless overridden, so an unchanged dialog only closes.
     */
    public void onConfirm(){};

    public void onDecline(){};

    public void onCancelled(){};

    /**
     * Showing is skipped while the activity is finishing; any other context always shows.
     */
    public void show() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing())
                dialog.show();
        } else
            dialog.show();
    }
}
