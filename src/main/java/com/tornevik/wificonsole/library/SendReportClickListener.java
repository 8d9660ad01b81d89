/*
 * Builds and dispatches an issue report when the send view is clicked. Once the email check
 * passes, it reads up to three recipient addresses from a config file in the temp folder. It then
 * writes a subject line and a body with name, email and description into SendReportActivity
 * fields. One of three routes follows: a true handleTestCommand() finishes at once, a register
 * command sends the body through DeviceRegistration, and otherwise the body, optionally extended
 * with scanned access point details, goes to an email chooser. Any exception aborts with a toast
 * and leaves the activity open.
 */
package com.tornevik.wificonsole.library;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.DeviceRegistration;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

class SendReportClickListener implements View.OnClickListener {

	final SendReportActivity activity;
	SendReportClickListener(SendReportActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		try {
			// When validateEmail() returns false, nothing is read, built or sent.
			if (activity.validateEmail()) {

				// The file named by activity.configFileName sits directly inside
				// MainScreenActivity.tempFolderPath.
				String configFilePath = MainScreenActivity.tempFolderPath+"/"+activity.configFileName;
				String strLineFromFile;
				BufferedReader inputStream = null;

				ArrayList<String> arrtemp = new ArrayList<String>();

				try {
					inputStream = new BufferedReader(new FileReader(configFilePath));

					// Up to the first 3 lines of the file hold the default
					// destination email ids; empty lines are skipped
					for (int ireadConfigline = 0; ; ireadConfigline++) {
						try {
							// The counter rises whether or not a usable line was read, so at most
							// three readLine calls run. For example, a file holding an address, an
							// empty line and a second address yields two recipients, and later
							// lines are never read. Past end of file, readLine returns null and
							// that pass adds nothing.
							if (ireadConfigline >= 3) {
								inputStream.close();
								break;
							}
							strLineFromFile = inputStream.readLine();
							if (strLineFromFile != null && strLineFromFile.length() > 0)
								arrtemp.add(strLineFromFile);
						} catch (IOException e1) {
							e1.printStackTrace();
							break; // break out of for loop
						}
					}
				} catch (FileNotFoundException e) {
					// A missing file leaves the list empty, so EXTRA_EMAIL later gets a
					// zero-length array and no preset recipient.
					e.printStackTrace();
				}

				String[] strPreconfigEmailIds = arrtemp
						.toArray(new String[arrtemp.size()]);

				// This field is sent as EXTRA_SUBJECT: fixed text plus the current time as
				// kk:mm:ss and the date as dd.MM.yyyy.
				activity.mimeTypeHolder="Report by Sample Labs - "+"Time: "
						+ DateFormat.format("kk:mm:ss",
								new java.util.Date()) + " Date: "
						+ DateFormat.format("dd.MM.yyyy", new java.util.Date());

				// This field is sent as EXTRA_TEXT on the email route and as the registration text
				// on the register route. It starts with the sender's name, email and report on
				// separate lines, followed by a blank line.
				activity.subjectHolder="Sender's Name: "
						+ activity.nameEdttext.getText() + "\n"
						+ "Sender's Email: "
						+ activity.emailidEdittext.getText() + "\n" + "Report: "
						+ activity.issueDescEdittext.getText() + "\n" + "\n";

				// The test check runs first, so input it accepts never reaches the registration or
				// email routes.
				if (activity.handleTestCommand()) {
					activity.finish();
				}
				else if(activity.isRegisterCommand()){
					
					// Only the base text goes here, because access point details are appended on
					// the email route alone.
					DeviceRegistration.sendRegistration(
									activity.emailidEdittext.getText().toString(),
									activity.subjectHolder
									);
					activity.finish();
				}
				else {
					
					// Access point details are appended only while this box is checked. With three
					// entries in apInfoList, the body gets "Number of Access Points detected: 3"
					// and three blocks, each naming the SSID twice and the BSSID in upper case.
					if (activity.chkApScanInfo.isChecked())
					{
					activity.subjectHolder+="Access Points Information: " + "\n\n";
					int iTotalnumberofAccessPoints=activity.apInfoList.size();
					activity.subjectHolder+="Number of Access Points detected: "+String.valueOf(iTotalnumberofAccessPoints)+"\n\n";
					for (WifiAp apInfo : activity.apInfoList) {
						activity.subjectHolder+="Access Point: " + apInfo.ssid + "\n\n"
								+ "SSID: " + apInfo.ssid + "\n" + "BSSID: "
								+ apInfo.bssid.toUpperCase() + "\n"
								+ "Frequency: " + String.valueOf(apInfo.frequency)
								+ " MHz" + "\n" + "Signal Level: "
								+ String.valueOf(apInfo.level) + " dBm"
								+ "\n" + "Authentication: " + apInfo.security
								+ "\n" + "Encryption: " + apInfo.cipher + "\n\n";
					}
					}

					
					// EXTRA_EMAIL takes the recipients as a String array.
					activity.emailIntent.putExtra(Intent.EXTRA_EMAIL, strPreconfigEmailIds);
					activity.emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.mimeTypeHolder);
					activity.emailIntent.putExtra(Intent.EXTRA_TEXT, activity.subjectHolder);

					Log.d(SendReportActivity.TAG, "strPreconfigEmailIds=" + strPreconfigEmailIds);
					Log.d(SendReportActivity.TAG, "strEmailSubject=" + activity.mimeTypeHolder);
					Log.d(SendReportActivity.TAG, "strEmailBody=" + activity.subjectHolder);
					try
					{
						// The chooser lets the user pick any app that handles emailIntent, with
						// request code 100, and the finish() below runs whether or not it started.
						activity.startActivityForResult(Intent.createChooser(activity.emailIntent,"Select E-mail client..."), 100);
					}
					catch(ActivityNotFoundException ex)
					{
						// Thrown when no app can handle the chooser intent, in which case the
						// report is dropped.
						Toast.makeText(activity, "Report not sent - no installed email clients.", Toast.LENGTH_SHORT).show();
					}
					
					activity.finish();
				}
				}
		} catch (Exception e) {
			// Failures anywhere above end here without finish(), so the user stays on the form and
			// can try again. One example is a null bssid when it is upper-cased.
			Log.e(SendReportActivity.TAG, "Report could not be built", e);
			Toast.makeText(activity, "Report not sent - it could not be built.", Toast.LENGTH_SHORT).show();
		}
	}
}
