/*
 * Button handler of the rogue-AP dialog that records checked APs as non-rogue. Each checked row is
 * paired by index with a wifiData.mapResults entry, and that entry's upper-cased BSSID is stored
 * through appSettings. A toast reports whether every insert succeeded, and the dialog is then
 * dismissed.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.DialogInterface;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;

class UnmarkRogueClickListener implements DialogInterface.OnClickListener {
    private final CheckedTextView[] checkedTextViewArr;
    final RogueApDialog owner;

    UnmarkRogueClickListener(RogueApDialog rogueApDialog, CheckedTextView[] checkedTextViewArr) {
        this.owner = rogueApDialog;
        this.checkedTextViewArr = checkedTextViewArr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            boolean success = true;
            // The loop bound is the checkbox array length. Index i2 must also be valid in
            // mapResults, or the resulting exception ends the loop.
            for (int i2 = 0; i2 < this.checkedTextViewArr.length; i2++) {
                if (this.checkedTextViewArr[i2].isChecked()) {
                    // only APs not yet stored as non rogue are added
                    if (!this.owner.activity.appSettings.findApMac(((WifiAp) this.owner.activity.wifiData.mapResults.get(i2)).bssid.toUpperCase()).equalsIgnoreCase(((WifiAp) this.owner.activity.wifiData.mapResults.get(i2)).bssid)) {
                        // A negative return from insertApMac marks the run as failed, but the
                        // remaining checked rows are still processed.
                        if (this.owner.activity.appSettings.insertApMac(((WifiAp) this.owner.activity.wifiData.mapResults.get(i2)).bssid.toUpperCase()) < 0) {
                            success = false;
                        }
                    }
                }
            }
            if (success) {
                MainScreenActivity.showToast(this.owner.activity, "Selected APs set as non rogue successfully", Toast.LENGTH_SHORT);
            } else {
                MainScreenActivity.showToast(this.owner.activity, "Error in setting selected APs as non rogue", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
        }
        // The dialog is always dismissed, even after an exception in the loop.
        dialogInterface.dismiss();
    }
}
