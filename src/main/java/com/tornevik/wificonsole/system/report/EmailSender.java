/*
 * Builds an email for a report or feedback and passes it to whichever mail app the user picks
 * through the system chooser. send() checks the recipient string, splits it into addresses,
 * composes a subject and a timestamped body, attaches an optional file as a stream URI and starts
 * the chooser on the activity given to the constructor. An invalid recipient string stops send()
 * after an alert, and a missing mail app ends in a short toast instead of an exception.
 */
package com.tornevik.wificonsole.system.report;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.UriUtil;

import java.util.ArrayList;
import java.util.Date;

public class EmailSender
{
	private MainScreenActivity activity;
	public static String ATTACHMENT_PATH_KEY = "attachemntPath";

	public EmailSender(MainScreenActivity activity)
	{
		this.activity = activity;
	}

	private boolean isValidEmail(String emailId)
	{
		boolean isValid = false;
		// A loose check: the whole string must be non-null, non-empty and contain '@', so "x,y@z"
		// passes as one string and its bad parts are filtered later.
		isValid = !(emailId == null || emailId.length() == 0 || !emailId
				.contains("@"));
		if (!isValid)
		{
			new AlertDialog.Builder(activity)
					.setMessage("Please enter a valid email address.")
					.setNeutralButton("Ok", new EmailAlertDismissListener(this))
					.create().show();
		}

		return isValid;
	}

	public void send(String recipientEmails, String title, String name,
			String details, String attachmentPath)
	{
		boolean isValidEmail = isValidEmail(recipientEmails);
		if (!isValidEmail)
			return;

		ArrayList<String> emailList = new ArrayList<String>();

		try
		{
			// A string without commas becomes one trimmed address; otherwise empty parts and parts
			// lacking '@' are dropped, e.g. "p@q, ,r" yields only "p@q".
			if (recipientEmails == null || !recipientEmails.contains(","))
			{
				emailList.add(recipientEmails.trim());
			}
			else
			{
				String[] recipient = recipientEmails.split(",");
				for (String email : recipient)
				{
					if (email == null || email.length() <= 0
							|| !email.contains("@"))
						continue;

					emailList.add(email.trim());
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String[] recipients = emailList.toArray(new String[emailList.size()]);

		String emailSubject = title + " - " + "Email by AppVendor";
		// The body holds the send time (kk gives hours 01 to 24) and date, then the name, the raw
		// recipient string and the details text.
		String emailBody = "Time: "
				+ (String) DateFormat.format("kk:mm:ss", new Date())
				+ " Date: "
				+ (String) DateFormat
						.format("dd.MM.yyyy", new Date()) + "\n" + "Name: "
				+ name + "\nEmail(s): " + recipientEmails + "\nReport: "
				+ details + "\n\n";

		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		if (attachmentPath != null && !attachmentPath.isEmpty())
		{
			try
			{
				Uri uri = UriUtil.toUri(attachmentPath);
				if (uri != null)
				{
					// The read-grant flag lets the chosen mail app open the attachment URI; if the
					// conversion throws, the trace is printed and the intent carries no
					// attachment.
					emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

		// Started for a result with request code 100; if no activity can handle it,
		// ActivityNotFoundException is caught and a toast is shown.
		try
		{
			// the user can choose the email client
			activity.startActivityForResult(
					Intent.createChooser(emailIntent, "Select E-mail client..."),
					100);

		}
		catch (ActivityNotFoundException ex)
		{
			Toast.makeText(activity.getBaseContext(),
					"Report not sent - no installed email clients.",
					Toast.LENGTH_SHORT).show();
		}

	}

}
