/*
 * Manages the one-click server settings form. show() builds the dialog, binds its four text fields
 * and the default checkbox, fills them from the ServerConfig singleton and attaches the submit,
 * set-by-string and reload listeners. syncFields moves values between the form and a ServerConfig
 * in either direction. save() writes the form into the singleton, applyString() loads an encoded
 * string into it, and restoreDefaults() fills the form from an empty config. The form members are
 * assigned only in show(), so the other methods need show() to have run first.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.ServerConfig;
import com.tornevik.wificonsole.util.MessageDialog;

/**
 * Dialog for setting One-click configurations
 */
public class OneClickConfigDialog {
	private MainScreenActivity activity;
	private EditText ftpUrlInput;
	private EditText ftpUserInput;
	private EditText ftpPasswordInput;
	private EditText emailAddrInput;
	private CheckBox defaultCheckBox;
	
    public OneClickConfigDialog(MainScreenActivity activity) {
		this.activity = activity;
	}
	
	// Load/Save form fields
    private void syncFields(boolean getValue) {
    	// true copies the form into the singleton; false copies the singleton into the form.
    	syncFields(getValue, ServerConfig.getInstance());
    }
    
	private void syncFields(boolean getValue, ServerConfig config) {
		if (getValue) {
			config.setHostUrl( ftpUrlInput.getText().toString() );
			// Typing "default" in any letter case stores the user of a newly created empty config
			// instead of the typed word. The email field follows the same rule.
			config.setUser( isDefaultKeyword( ftpUserInput.getText().toString() ) ? 
					      ServerConfig.createEmpty().getUser() : 
					      ftpUserInput.getText().toString() );
			config.setPasscode( ftpPasswordInput.getText().toString() );
			config.setEmail( isDefaultKeyword( emailAddrInput.getText().toString() ) ? 
					      ServerConfig.createEmpty().getEmail() : 
					      emailAddrInput.getText().toString() );
		} else {
			ftpUrlInput.setText( config.getHostUrl() );
			// Going the other way, a config whose isAdminUser() is true shows the keyword
			// "default" in the user field instead of its value. The email field does the same when
			// isSupportEmail() is true.
			ftpUserInput.setText( config.isAdminUser() ? "default" : config.getUser() );
			ftpPasswordInput.setText( config.getPasscode() );
			emailAddrInput.setText( config.isSupportEmail() ? "default" : config.getEmail() );
		}
	}
	
	private boolean isDefaultKeyword(String care) {
		return (care != null) && ("default".equalsIgnoreCase(care));
	}

	final void restoreDefaults() {
		// Only the form changes; the singleton keeps its values until save() copies the form into
		// it.
		syncFields(false, ServerConfig.createEmpty());
	}
	
	final void applyString(String inputStr) {
		boolean isOk = false;
		
		// A null string, an empty string and one that loadEncoded rejects all end in the error
		// message. On success the form is refilled from the newly loaded singleton.
		if (inputStr != null) {
			if ( !inputStr.isEmpty() ) {				
				if (ServerConfig.getInstance().loadEncoded(inputStr)) {
					syncFields(false);
					if (defaultCheckBox.isChecked())
						ServerConfig.getInstance().verifyCopy();
					isOk = true;
				}
			}
		}
		
		if (!isOk)
			new MessageDialog(activity, "The input string is invalid.").show();
	}

	final void save() {
		// The singleton is updated before the default copy is attempted. A failed verifyCopy
		// therefore keeps the new values and only changes the message.
		syncFields(true);
		
		String message = "The configuration is saved.";
		if (defaultCheckBox.isChecked()) {
			if (!ServerConfig.getInstance().verifyCopy())
				message = "Failed to save as the default.";
		}
		new MessageDialog(activity, message).show();
	}

	// Layout: wificonsole_config_cloudcfg_setbystring
	final void showSetByString() {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(LayoutResources.wificonsole_config_cloudcfg_setbystring);
		dialog.setTitle("Enter a String for One-click Server");
        dialog.setCancelable(true);
        if (!activity.isFinishing())
        	dialog.show();

    	// The entry starts blank. NameEntryClickListener receives this owner, the sub-dialog and
    	// the entry field.
    	EditText nameEntry = (EditText) dialog.findViewById(ResourceIds.editTextCloudByString);
    	nameEntry.setText("");
       
    	Button submitButton = (Button) dialog.findViewById(ResourceIds.btnSubmitSetCloudByString);
    	submitButton.setOnClickListener( new NameEntryClickListener(this, dialog, nameEntry));
	}

	// Layout: wificonsole_upload_to_ftp
	public void show() {
		Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutResources.wificonsole_upload_to_ftp);
        dialog.setTitle("Set One-Click Configurations");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing())
        	dialog.show();

        ftpUrlInput = (EditText) dialog.findViewById(ResourceIds.editFtpUrl);
        ftpUserInput = (EditText) dialog.findViewById(ResourceIds.editFtpUser);
        ftpPasswordInput = (EditText) dialog.findViewById(ResourceIds.editFtpPassword);
        emailAddrInput = (EditText) dialog.findViewById(ResourceIds.editEmailAddr);
        defaultCheckBox = (CheckBox) dialog.findViewById(ResourceIds.checkboxDefault);
        
        // The form is filled from the singleton, and the default box is checked on every show.
        // Save and applyString therefore call verifyCopy unless the user unticks the box.
        syncFields(false);
        defaultCheckBox.setChecked(true);
        Button submitButton = (Button) dialog.findViewById(ResourceIds.btnSubmitConfigOneClick);
        submitButton.setOnClickListener(new OneClickSubmitListener(this, dialog));
        
        Button stringButton = (Button) dialog.findViewById(ResourceIds.btnSetByString);
        stringButton.setOnClickListener( new SetByStringListener(this) );
        
        Button reloadButton = (Button) dialog.findViewById(ResourceIds.btnReset);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
	}

}
