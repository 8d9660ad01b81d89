/*
 * Builds and shows the About dialog. showAboutDialog reads the current edition from the Edition
 * singleton, titles the dialog through getDialogTitle and wires the OK and register buttons. It
 * then fills three text views with HTML from buildHeader, buildFeatureList and buildFooter. The
 * footer also takes the device's Android ID, the build stamp from Edition and the registration
 * state from DeviceVerificationTask. Each HTML string is rendered with MiscUtils.fromHtml.
 */
package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.MiscUtils;
import com.tornevik.wificonsole.util.verification.DeviceVerificationTask;
import com.tornevik.wificonsole.util.license.DeviceIdProvider;

public class AboutDialog {

	/**
	 * Returns an empty string when the local check fails, "-registered locally" when only the
	 * local check passes, and "-registered" when both pass; the server check is consulted only
	 * after a local pass.
	 */
	private String getRegistrationSuffix()
	{
		String regSuffix = "";
		if (DeviceVerificationTask.isLocalVerified())
		{
			regSuffix = "-registered locally";
			
			if (DeviceVerificationTask.isServerVerified())
			{
				regSuffix = "-registered";
			}
		}
		
		return regSuffix;
	}
	
	private String buildHeader(Edition2 edition2)
	{
		String headerDesc = "<center>";
		
		// Only the pro and free editions get a heading; any other value, such as EDITION_PREMIUM,
		// leaves just the empty centre tags.
		if (edition2 == Edition2.EDITION_PRO)
		{
			headerDesc += "<h1>WiFi Site Survey Tool <br/>for Enterprise WLANs </h1>";
		}
		else if (edition2 == Edition2.EDITION_FREE)
		{
			headerDesc += "<h1>A Free WiFi Site Survey Tool <br/>for Enterprise WLANs </h1>complete free of advertisment";
		}
		
		headerDesc += " </center>";
		
		return headerDesc;
	}
	
	private String buildFeatureList(Edition2 edition2)
	{
		String featureDesc = "";

		// Free gets two advisor bullets ahead of the shared list, while every other edition gets a
		// bold tablet heading instead.
		if (edition2 == Edition2.EDITION_FREE)
		{
			featureDesc += "&#8226 " + "Advise you the best Wi-Fi at a hotspot. <br/>" +
							"&#8226 " + "Advise you the best channels to set your new WiFi<br/><br/>";
		}
		else
		{
			featureDesc += "<big><strong>Perform WiFi Site Survey on Android Tablets</strong></big><br/><br/>";
		}

		featureDesc += "&#8226 " + "Heatmaps of various types<br/>" +
				"&#8226 " + "Passive site survey<br/>" +
				"&#8226 " + "Active site survey by iPerf, Ping and Ftp<br/>" +
				"&#8226 " + "Outdoor site survey with built-in GPS and Goolge Map <br/>" +
				"&#8226 " + "Continuous site survey <br/>" +
				"&#8226 " + "Automatic site survey <br/>" +
				"&#8226 " + "Customizable reports in pdf and csv<br/>" +
				"&#8226 " + "Various views of APs and WiFi networks utilization<br/>" +
				"&#8226 " + "Detect rogue APs<br/>" +
				"&#8226 " + "Spectrum Analyzer with Wi-Spy DBx Dongle<br/>" +
				"&#8226 " + "1-click cloud sync with Examplesoft Planner<br/>";

		if (edition2 == Edition2.EDITION_FREE)
		{
			// The figure is read from Edition, so the sentence follows liteSurveyLimit (5 gives
			// "up to 5 survey points").
			featureDesc += "<font color=#00aff0>The Lite version supports up to " + Edition.getLiteSurveyLimit() + " survey points. </font><br/>";
		}
		
		return featureDesc;
	}
	
	private String buildFooter(Edition2 edition2)
	{
		String footerDesc = "";
		
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
        
        String deviceId = deviceIdProvider.getAndroidId();

		String buildDate = Edition.getInstance().getBuildDate();
		
		String regSuffix = getRegistrationSuffix();
		
		// A null Android ID prints as nothing, so the last line then starts with " -" followed by
		// the build stamp and the registration suffix from getRegistrationSuffix.
		footerDesc += "<center>" + 
				"1-800-555-0100 <br/>" +
				"contact@examplesoft.example <br/>" +
				"<a href='http://examplesoft.example'> http://examplesoft.example </a><br/>" +
				"<br/>" +
				"<small>Copyright &copy; 2012-2019 Examplesoft&#0153; Ltd. All rights reserved<br/>" +
				(deviceId == null ? "" : deviceId)  + " -" + buildDate + " " + regSuffix + "</small>" +
				"</center>";
		
		return footerDesc;
	}
	
	public String getDialogTitle(Edition2 edition2)
	{
		String version = Edition.getVersion();
		
		// The console title is the fallback for any edition other than pro; free appends "
		// (Lite)", so version 6.2.2 in free ends in "6.2.2 (Lite)".
		String title = "Examplesoft WiFi Console " + version;	// Default...
		
		if (edition2 == Edition2.EDITION_PRO)
		{
			title = "Examplesoft Mobile " + version;
		}
		else if (edition2 == Edition2.EDITION_FREE)
		{
			title += " (Lite)";
		}
		
		return title;
	}
	
	public void showAboutDialog(Context context)
	{
		Edition2 edition2 = Edition.getInstance().getEdition();
		
		final Dialog dialog = new Dialog(context);
		
		// The layout must be set before the findViewById lookups below, which cast and use the
		// returned views directly.
		dialog.setContentView(LayoutResources.wificonsole_about);
		String dialogTitle = getDialogTitle(edition2);
		dialog.setTitle(dialogTitle);		
		dialog.setCancelable(true);
		
		Button btnOK = (Button)dialog.findViewById(ResourceIds.btnOkForAboutDlg);
		btnOK.setOnClickListener(new DismissClickListener(this, dialog));
		
		Button btnRegister = (Button)dialog.findViewById(ResourceIds.btnRegisterForAboutDlg);
		btnRegister.setOnClickListener(new RegisterClickListener(this, dialog));
		
		// Each text view is made clickable with a link movement method so anchors in the appended
		// HTML respond to taps; append adds after any text the layout already holds.
		TextView aboutDescView = (TextView)dialog.findViewById(ResourceIds.AboutHeader);
		aboutDescView.setClickable(true);
		aboutDescView.setMovementMethod(LinkMovementMethod.getInstance());
		aboutDescView.append(MiscUtils.fromHtml(buildHeader(edition2)));
		
		aboutDescView = (TextView)dialog.findViewById(ResourceIds.AboutValue);
		aboutDescView.setClickable(true);
		aboutDescView.setMovementMethod(LinkMovementMethod.getInstance());
		aboutDescView.append(MiscUtils.fromHtml(buildFeatureList(edition2)));
	
		aboutDescView = (TextView)dialog.findViewById(ResourceIds.AboutFooter);
		aboutDescView.setClickable(true);
		aboutDescView.setMovementMethod(LinkMovementMethod.getInstance());
		aboutDescView.append(MiscUtils.fromHtml(buildFooter(edition2)));

		dialog.show();
	}
}
