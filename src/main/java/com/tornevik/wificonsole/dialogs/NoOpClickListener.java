/*
 * A dialog button listener that does nothing, used where the button should only close the dialog.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final RogueApExportListener owner;

    NoOpClickListener(RogueApExportListener rogueApExportListener) {
        this.owner = rogueApExportListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
