/*
 * Confirmation dialog that removes a survey note once the user confirms, keyed by the icon view
 * that was long-pressed.
 */
package com.tornevik.wificonsole.overlay;

import android.content.Context;
import android.view.View;

import com.tornevik.wificonsole.util.ConfirmDialog;

class RemoveNoteDialog extends ConfirmDialog {

    final SurveyNoteLongClickListener longClickListener;

    private final View anchorView;

    RemoveNoteDialog(SurveyNoteLongClickListener longClickListener, Context context, String message, View anchorView) {
        super(context, message);
        this.longClickListener = longClickListener;
        this.anchorView = anchorView;
    }

    @Override
    public void onConfirm() {
        // removeNote derives the note number from the view id minus 1600, then hides the icon.
        longClickListener.painter.removeNote(anchorView);
    }

}
