/*
 * Shows an email form (name, email, subject, details) and sends its contents through EmailSender,
 * shaping the message by the mode given to the constructor. Field values live in the shared
 * ReportSettings singleton, so text typed in one dialog reappears the next time any instance is
 * shown. show() must run before send(): it sets the activity and dialog, and buildView() wires up
 * ReportSubmitListener, which calls send(). An attachment path set through setAttachmentPath is
 * passed unchanged to every send.
 */
package com.tornevik.wificonsole.system.report;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.DeviceInfo;

public class ReportIssueDialog {

	private int mode;
	private Dialog dialog;
	private EditText nameEditText, emailEditText, bugDetailsEditText;
	private EditText editTextSubject;
	private Button submitButton;
	/**
	 * Shared singleton, so every instance reads and writes the same four values.
	 */
	private ReportSettings reportSettings = ReportSettings.getInstance();
	private MainScreenActivity activity;
	private String attachmentPath;
	
	/**
	 * mode2 is compared against the ReportSettings MODE_ constants; any other value sends nothing
	 * but still closes the dialog.
	 */
	public ReportIssueDialog(int mode2) {
		mode = mode2;
	}

	// Copies the field values into the settings when pushFlag is set, otherwise fills the fields from them
	private void syncFields(boolean pushFlag) {
		if (pushFlag) {
			reportSettings.setSenderName(nameEditText.getText().toString());
			reportSettings.setEmailId(emailEditText.getText().toString());
			reportSettings.setSubject(editTextSubject.getText().toString());
			reportSettings.setDescription(bugDetailsEditText.getText()
					.toString());

		} else {
			nameEditText.setText(reportSettings.getSenderName());
			emailEditText.setText(reportSettings.getEmailId());
			editTextSubject.setText(reportSettings.getSubject());
			bugDetailsEditText.setText(reportSettings.getDescription());
		}
	}

	private void buildView() {
		dialog.setContentView(LayoutResources.wificonsole_report_issue);
		dialog.setTitle("Sending Email");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		nameEditText = (EditText) dialog
				.findViewById(ResourceIds.editTextName);
		emailEditText = (EditText) dialog.findViewById(ResourceIds.editTextEmailId);
		bugDetailsEditText = (EditText) dialog.findViewById(ResourceIds.editTextIssueDesc);
		submitButton = (Button) dialog.findViewById(ResourceIds.btnReportSubmit);
		editTextSubject = (EditText) dialog.findViewById(ResourceIds.editTextSubject);
		
		submitButton.setOnClickListener(new ReportSubmitListener(this));
		
		syncFields(false);

	}
	final void send() {
		try {
			syncFields(true);
			// Feedback and issue modes always go to the support address with a prefixed subject
			// and append the form's email field to the body text; direct mode mails the address
			// typed into the form.
			if (mode == ReportSettings.MODE_FEEDBACK) {
				new EmailSender(
						activity)
						.send(ReportSettings.supportEmail,
								ReportSettings.FEEDBACK_SUBJECT_PREFIX
										+ reportSettings.getSubject(),
								reportSettings.getSenderName(),
								reportSettings.getDescription()
										+ reportSettings.getEmailId(),attachmentPath);
			} else if (mode == ReportSettings.MODE_REPORT_ISSUE) {
				// Issue reports add device details, e.g. description D gives "D\n\nDevice:
				// <info>\n\n" followed by the entered email.
				String desc = "";
				desc += reportSettings.getDescription() + "\n\n";
				desc += "Device: "+DeviceInfo.getInstance().getDeviceInfo() + "\n\n";
				
				new EmailSender(
						activity)
						.send(ReportSettings.supportEmail,
								ReportSettings.REPORT_SUBJECT_PREFIX
										+ reportSettings.getSubject(),
								reportSettings.getSenderName(),
										desc+reportSettings.getEmailId(), attachmentPath);
			} else if (mode == ReportSettings.MODE_DIRECT) {
				new EmailSender(
						activity)
						.send(reportSettings.getEmailId(),
								reportSettings.getSubject(),
								reportSettings.getSenderName(),
								reportSettings.getDescription(), attachmentPath);
			}

			// Reached even when EmailSender rejected the address, because it returns without
			// throwing; an exception instead leaves the dialog open and shows a long toast with
			// its message.
			dialog.dismiss();
			reset();

		} catch (Exception e) {
			Toast.makeText(MainScreenActivity.appContext, "Failed to send report:"+e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	public void reset() {
		
	}
	public void show() {
		activity = (MainScreenActivity) MainScreenActivity.appContext;

		dialog = new Dialog(activity);

		buildView();

		if (!activity.isFinishing())
			dialog.show();
	}
	
	public void setAttachmentPath(String attachPath)
	{
		attachmentPath = attachPath;
	}
}
