/*
 * Click listener for rows in the rogue-AP dialog. It flips the checked state of the clicked
 * CheckedTextView. The mark and unmark listeners later read those states to decide which APs to
 * update.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;
import android.widget.CheckedTextView;

class ToggleCheckListener implements View.OnClickListener {
    final RogueApDialog owner;

    ToggleCheckListener(RogueApDialog rogueApDialog) {
        this.owner = rogueApDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // If the clicked view is not a CheckedTextView, the cast exception is swallowed and
            // the click has no effect.
            CheckedTextView checkedTextView = (CheckedTextView) view;
            if (checkedTextView.isChecked()) {
                checkedTextView.setChecked(false);
            } else {
                checkedTextView.setChecked(true);
            }
        } catch (Exception e) {
        }
    }
}
