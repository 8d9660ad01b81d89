/*
 * Multi-line editor for the report note. Saving copies the text into the owning ReportDialog's
 * note field. Saving, cancelling and dismissing all show the report dialog again.
 */
package com.tornevik.wificonsole.system.report2;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.MultiLineInputDialog;

class NoteDialog extends MultiLineInputDialog {

    final ReportDialog owner;
    NoteDialog(ReportDialog owner,
            MainScreenActivity activity, String title,
            String text)
    {
        super(activity, title, text);
        this.owner = owner;
    }
    
    @Override
    public void onSave(){
        this.owner.note = getText();
        this.owner.dialog.show();
    }
    
    @Override
    public void onCancel(){
        this.owner.dialog.show();
    }

    @Override
    public void onDismiss(){
        this.owner.dialog.show();
    }
}
