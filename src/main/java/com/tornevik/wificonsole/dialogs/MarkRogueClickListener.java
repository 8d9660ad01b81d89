/*
 * Positive-button handler of the rogue-AP dialog. For each checked row it passes the matching scan
 * result's upper-cased BSSID to the dialog's getRogueApTime. A negative return counts as failure.
 * It then toasts the overall outcome and dismisses the dialog.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.DialogInterface;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;

class MarkRogueClickListener implements DialogInterface.OnClickListener {
    private final int count;
    private final CheckedTextView[] views;
    final RogueApDialog owner;

    MarkRogueClickListener(RogueApDialog rogueApDialog, int i, CheckedTextView[] checkedTextViewArr) {
        this.owner = rogueApDialog;
        this.count = i;
        this.views = checkedTextViewArr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            boolean success = true;
            for (int i2 = 0; i2 < this.count; i2++) {
                // Row i2 of the checkbox array is paired with entry i2 of wifiData.mapResults. The
                // pairing holds only while that list has the same order and size as when the rows
                // were built.
                if (this.views[i2].isChecked()) {
                    // Every checked row is still processed after a failure. A single negative
                    // result, for example one -1 among five checked rows, turns the final toast
                    // into the error message.
                    if (this.owner.getRogueApTime(((WifiAp) this.owner.activity.wifiData.mapResults.get(i2)).bssid.toUpperCase()) < 0) {
                        success = false;
                    }
                }
            }
            if (success) {
                MainScreenActivity.showToast(this.owner.activity, "Selected APs set as rogue successfully", Toast.LENGTH_SHORT);
            } else {
                MainScreenActivity.showToast(this.owner.activity, "Error in setting selected APs as rogue", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
        }
        // The dismiss sits outside the try, so the dialog closes whether or not the loop
        // completed.
        dialogInterface.dismiss();
    }
}
