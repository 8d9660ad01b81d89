/*
 * Shows a registration form, copies its four text fields into a RegisterInfo, checks them and
 * hands the joined values to DeviceRegistration. show() must run first: it creates the Dialog on
 * the main activity and calls buildView(), which finds the fields and attaches the submit and
 * cancel listeners. The submit listener then calls syncFields(true), validateForm() and
 * saveRegistration() in that order, so validation and saving always read the values just pulled
 * from the screen.
 */
package com.tornevik.wificonsole.system.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.DeviceRegistration;

public class RegisterDialog{
	private Dialog dialog;
	private EditText registerNameEditText,  registerCompanyNameEditText, registerEmailEditText,
	registerPhoneNumberEditText;
	private RegisterInfo registerInfo = new RegisterInfo();

	/**
	 * When pushFlag is true, screen text is copied into registerInfo; when false, registerInfo is
	 * written back to the fields. Either way the EditTexts must already be assigned by
	 * buildView().
	 */
	void syncFields(boolean pushFlag) {
		if (pushFlag) {
			registerInfo.setName(registerNameEditText.getText().toString());
			registerInfo.setEmail(registerEmailEditText.getText().toString());
			registerInfo.setCompanyName(registerCompanyNameEditText.getText().toString());
			registerInfo.setPhoneNumber(registerPhoneNumberEditText.getText()
					.toString());

		} else {
			registerNameEditText.setText(registerInfo.getName());
			registerEmailEditText.setText(registerInfo.getEmail());
			registerCompanyNameEditText.setText(registerInfo.getCompanyName());
			registerPhoneNumberEditText.setText(registerInfo.getPhoneNumber());
		}
	}
	
	private boolean isValidEmail(String emailId)
	{
		// Uses Android's built-in email pattern; on a mismatch an alert is shown and false is
		// returned, so the form stays open.
		boolean isValid= Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
		if(!isValid){
			new AlertDialog.Builder(dialog
					.getContext())
			.setMessage("Please enter a valid email address.")
			.setNeutralButton(
					"Ok",
					new RegisterValidationDismissListener(this))
					.create().show();
		}
		
		return isValid;
	}
	
	private boolean isFilled(String value, String description)
	{
		// Null or empty counts as missing, but whitespace such as " " passes because its length is
		// 1.
		boolean isValid= (value!=null && value.length()!=0);
		if(!isValid){
			new AlertDialog.Builder(dialog
					.getContext())
			.setMessage("Please enter your "+description)
			.setNeutralButton(
					"Ok",
					new RegisterFieldDismissListener(this))
					.create().show();
		}
		
		return isValid;
	}
	
	private void buildView() {
		dialog.setContentView(LayoutResources.wificonsole_dlg_register);
		dialog.setTitle("Register");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		registerNameEditText = (EditText) dialog.findViewById(ResourceIds.registerEditTextName);
		registerEmailEditText = (EditText) dialog.findViewById(ResourceIds.registerEditTextEmailId);
		registerCompanyNameEditText = (EditText) dialog.findViewById(ResourceIds.registerEditTextCompanyName);
		registerPhoneNumberEditText = (EditText) dialog.findViewById(ResourceIds.registerEditTextPhoneNumbner);
		Button submitButton = (Button)dialog.findViewById(ResourceIds.btnRegisterSubmit);
		Button cancelButton = (Button)dialog.findViewById(ResourceIds.btnRegisterCancel);
		
		submitButton.setOnClickListener(new RegisterSubmitListener(this));
		cancelButton.setOnClickListener(new RegisterCancelListener(this));
		
		// Fills the newly found fields from registerInfo, whose values start as empty strings.
		syncFields(false);

	}

	final void dismiss() {
		dialog.dismiss();
	}
	final boolean validateForm(){
		  // Checks short-circuit in the order name, email, company, so only the first failing
		  // field raises an alert; the phone number is never checked.
		  boolean ok= isFilled(registerInfo.getName(), "name");
		   if (ok)
		   ok = isValidEmail(registerInfo.getEmail());
		   if(ok)
			   ok = isFilled(registerInfo.getCompanyName(), "company name");
		   return ok;
	}
	final void saveRegistration(){
		// Fields are joined with '|', e.g. name N, email E, company C and an empty phone give
		// "N|E|C|".
		DeviceRegistration.registerDevice( registerInfo.getName()
				+ "|"
				+ registerInfo.getEmail()
				+ "|"
				+ registerInfo.getCompanyName()
				+ "|"
				+ registerInfo.getPhoneNumber());

		dialog.dismiss();
	}

	public void show() {
		MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;

		dialog = new Dialog(activity);

		buildView();

		// Skips showing when the activity is finishing, so no window is put on an activity that is
		// closing.
		if (!activity.isFinishing())
			dialog.show();
	}

	
}
