/*
 * Wraps an alert with a multi-line edit field, Save and Cancel buttons, and empty onSave, onCancel
 * and onDismiss hooks for subclasses. The Save listener copies the field into text before
 * dismissing and calling onSave, so getText returns the edited value from then on. Cancel calls
 * onCancel. A back press or outside touch calls onDismiss through the cancel listener. Both leave
 * text as it was.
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
public class MultiLineInputDialog
{
    /**
     * Package-private so the listener classes can dismiss the dialog and store the saved text.
     */
    AlertDialog         dialog;
    String              text;
    private MainScreenActivity activity;
    //======================================================================
    public MultiLineInputDialog(final MainScreenActivity activity, String title, String text)
    {
        this.activity = activity;
        // A null initial text is stored as an empty string, so getText gives "" rather than null
        // before any save.
        this.text     = text == null ? "" : text;
        LayoutInflater li   = activity.getLayoutInflater();
        View msgMultiLine   = li.inflate(LayoutResources.wificonsole_string_multiplelines, null);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        EditText input = (EditText)msgMultiLine.findViewById(ResourceIds.editInputMultipleLineString);
        if (text != null)
        {
            input.setText(text);
        }
        builder.setPositiveButton("Save", new MultiLineSaveListener(this, input));
        builder.setNegativeButton("Cancel", new MultiLineCancelListener(this));
        dialog = builder.create();
        dialog.setView(msgMultiLine);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The second call overrides the first, so an outside touch does cancel the dialog and
        // reach MultiLineDismissListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new MultiLineDismissListener(this));
    }
    //======================================================================
    public void onSave()
    {
    }
    //======================================================================
    public void onCancel()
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
