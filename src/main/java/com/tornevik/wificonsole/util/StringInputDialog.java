/*
 * Wraps an alert with a single-line edit field, Yes and No buttons, and empty onYes, onNo and
 * onDismiss hooks for subclasses. The Yes listener copies the field into text before dismissing
 * and calling onYes, so getText returns the edited value afterwards. No dismisses and calls onNo
 * without touching text. A back press or outside touch cancels the dialog and is handed to a
 * DialogCancelListener built with this dialog.
 */
package com.tornevik.wificonsole.util;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

//======================================================================
public class StringInputDialog
{
    /**
     * Package-private so the Yes and No listeners can dismiss it and store the entered text.
     */
    AlertDialog         dialog;
    String              text;
    private MainScreenActivity activity;
    //======================================================================
    public StringInputDialog(final MainScreenActivity activity, String title, String text)
    {
        this.activity = activity;
        // A null initial text becomes an empty string, so getText gives "" instead of null until
        // Yes is pressed.
        this.text = text == null ? "" : text;
        LayoutInflater li   = activity.getLayoutInflater();
        View msgInput       = li.inflate(LayoutResources.wificonsole_string_input, null);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        EditText input = (EditText)msgInput.findViewById(ResourceIds.editInputString);
        if (text != null)
        {
            input.setText(text);
        }
        builder.setPositiveButton("Yes", new StringInputYesListener(this, input));
        builder.setNegativeButton("No", new StringInputNoListener(this));
        dialog = builder.create();
        dialog.setView(msgInput);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogCancelListener(this));
    }
    //======================================================================
    public void onYes()
    {
    }
    //======================================================================
    public void onNo()
    {
    }
    //======================================================================
    public void onDismiss()
    {
    }
    //======================================================================
    public void show()
    {
        if (activity.isFinishing() == false)
        {
            dialog.show();
        }
    }
    //======================================================================
    public String getText()
    {
        return text;
    }
}
