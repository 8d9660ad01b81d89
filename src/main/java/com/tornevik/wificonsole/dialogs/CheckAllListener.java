/*
 * A click listener for the rogue-AP dialog that ticks the first count entries of a shared
 * CheckedTextView array. The array is the one the mark listener later reads, so the ticks it sets
 * decide which APs get marked.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;
import android.widget.CheckedTextView;

class CheckAllListener implements View.OnClickListener {
    private final int count;
    private final CheckedTextView[] views;
    final RogueApDialog owner;

    CheckAllListener(RogueApDialog rogueApDialog, int i, CheckedTextView[] checkedTextViewArr) {
        this.owner = rogueApDialog;
        this.count = i;
        this.views = checkedTextViewArr;
    }

    @Override
    public void onClick(View view) {
        // Any exception is swallowed. If count exceeds the array length, the rows before the bad
        // index stay checked and the rest of the loop is silently skipped.
        try {
            for (int i = 0; i < this.count; i++) {
                this.views[i].setChecked(true);
            }
        } catch (Exception e) {
        }
    }
}
