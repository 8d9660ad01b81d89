/*
 * Handles Yes for a StringInputDialog. The edit field's text is written to the owner before the
 * dialog is dismissed and onYes runs, so an onYes override reads the new value via getText.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;
import android.widget.EditText;

class StringInputYesListener implements DialogInterface.OnClickListener
{

    final StringInputDialog owner;
    private final EditText input;

    StringInputYesListener(StringInputDialog owner, EditText input)
    {
        this.owner = owner;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        owner.text = input.getText().toString();
        ((StringInputDialog)owner).dialog.dismiss();
        owner.onYes();
    }

}
