/*
 * Builds and shows the email settings dialog and pre-fills its three fields from the preconfig
 * file, one line per field. The submit button gets an EmailSaveListener that writes the fields
 * back to the same file. A missing file leaves the fields as the layout defines them. A read error
 * after opening keeps whatever fields were already filled.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.ConfigFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class EmailSettingsDialog {
	
	private MainScreenActivity activity;
	
	public EmailSettingsDialog(MainScreenActivity activity) {
		this.activity = activity;
	}
	
	public void show() {
		
		Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutResources.wificonsole_preconfig_email);
        dialog.setTitle("Set Emails to Send Report");
        dialog.setCancelable(true);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
    	EditText emailId1 = (EditText) dialog.findViewById(ResourceIds.editTextEmailId1);
    	EditText emailId2 = (EditText) dialog.findViewById(ResourceIds.editTextEmailId2);
    	EditText emailId3 = (EditText) dialog.findViewById(ResourceIds.editTextEmailId3);
        
    	File path = ConfigFiles.getFile();
    	String file = path + "/" + ConfigFiles.preconfigFileName;
    	
        BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(file));
			try {
				
				// Lines map to fields in order. With fewer than three lines in the file, readLine
				// returns null for the remaining fields.
				emailId1.setText(br.readLine());
				emailId2.setText(br.readLine());
				emailId3.setText(br.readLine());
				
                br.close();
                
            } catch (IOException e) {
                e.printStackTrace();
            }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        
        // Showing is skipped for a finishing activity; the views are still looked up and the
        // listener attached either way.
        if ( ! activity.isFinishing())
        	dialog.show();
        
        // DO SUBMIT
        Button submit = (Button) dialog.findViewById(ResourceIds.btnSubmitConfigureEmailId);
        // The listener receives the same directory, so the save goes to the file read above.
        submit.setOnClickListener( new EmailSaveListener(path, emailId1, emailId2, emailId3, dialog) );
	}
	

}
