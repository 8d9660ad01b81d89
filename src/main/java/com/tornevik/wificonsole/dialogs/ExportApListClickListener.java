/*
 * Handles the confirm button of the rogue-AP export dialog. It reads a file name from that
 * dialog's text field and checks it with FileHelper. It then writes each list entry as its own
 * line to a file in the app's CSV folder. A toast reports an invalid name, success or failure.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.FileHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

class ExportApListClickListener implements DialogInterface.OnClickListener {
    private final ArrayList exportList;
    final RogueApExportListener owner;

    ExportApListClickListener(RogueApExportListener rogueApExportListener, ArrayList arrayList) {
        this.owner = rogueApExportListener;
        this.exportList = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String fileName = ((EditText) this.owner.controller.exportDialog.findViewById(ResourceIds.editTextRogueApDataFilename)).getText().toString();
        // An invalid name only shows a toast. Nothing is written, and the user must reopen the
        // dialog to retry.
        if (!FileHelper.isValidFileName(fileName)) {
            MainScreenActivity.showToast(this.owner.controller.activity, "File name Empty or Invalid file. Retry...", Toast.LENGTH_SHORT);
        } else {
            File file = new File(MainScreenActivity.csvFolderPath);
            // The path is the CSV folder, a "/" separator and the typed name, so a name "aps.csv"
            // lands directly in that folder.
            File file2 = new File(new StringBuilder(String.valueOf(file)).append("/").append(fileName).toString());
            try {
                // The false flag truncates an existing file of the same name instead of appending
                // to it.
                FileWriter fileWriter = new FileWriter(file2, false);
                for (int i2 = 0; i2 < this.exportList.size(); i2++) {
                    // Each entry is written with String.valueOf, so the line text is whatever the
                    // element's toString yields. A null element is written as "null".
                    fileWriter.write(String.valueOf(this.exportList.toArray()[i2]));
                    fileWriter.write("\n");
                }
                fileWriter.close();
                MainScreenActivity.showToast(this.owner.controller.activity, "Successfully exported data to the file", Toast.LENGTH_SHORT);
            } catch (IOException e2) {
                // Any IOException from opening, writing or closing ends the export with this
                // toast.
                MainScreenActivity.showToast(this.owner.controller.activity, "Saving data failed. Retry...", Toast.LENGTH_SHORT);
            }
        }
    }
}
