/*
 * Works with a list of AP MAC entries kept in activity.appSettings. showRogueDialog opens a menu
 * whose clear, import and export buttons hand off to listener classes that call back into this
 * object. importRogueList reads a file of MACs into the store. detectRogueAps lists the current
 * scan results as checkable rows, red where findApMac does not return the AP's BSSID, and passes
 * the row array to the mark, unmark, toggle and select-all listeners. The dialog and exportDialog
 * fields are shared with those listeners, which dismiss or assign them.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.LastPathEntry;
import com.tornevik.wificonsole.util.MiscUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class RogueApDialog {
	MainScreenActivity activity;
	/**
	 * Set by each showRogueDialog call; RogueApClearListener dismisses it after clearing.
	 */
	Dialog dialog;
	AlertDialog exportDialog;
private String filePath;
	
	public RogueApDialog (MainScreenActivity mainScreenActivity) {
		this.activity = mainScreenActivity;
	}

	/**
	 * Builds the HTML for one row: a header in red for a rogue AP and blue otherwise, then
	 * frequency, channel and level, authentication and encryption in black. For frequency 2437,
	 * channel 6 and level -60, the second line reads 2437 MHz (Ch.6), -60 dBm.
	 */
	private String buildApDetails(WifiAp ap, boolean rogue) {
		String ssid = ap.ssid;
		String bssid = ap.bssid.toUpperCase();
		String frequency = ap.frequency + " MHz";
		String channel = String.valueOf(ap.channel);
		String signalLevel = ap.level + " dBm";
		String authentication = ap.security;
		String encryption = ap.cipher;

		String apInfo = "";
		if (rogue)
			apInfo += "<font color=#ff0000>" + ssid + " (" + bssid + ")</font><br/><br/>";
		else
			apInfo += "<font color=#0000ff>" + ssid + " (" + bssid + ")</font><br/><br/>";

		apInfo += "<font color=#000000>   " 
				+ frequency + " (Ch." + channel + "), " + signalLevel + "</font>";
		apInfo += "<br/>";

		apInfo += "<font color=#000000>Authentication:    " 
				+ authentication + "</font>";
		apInfo += "<br/>";
		
		apInfo += "<font color=#000000>Encryption:    " 
				+ encryption + "</font>";
		
		apInfo += "<br/>";

		// A status line is added only when getConnectionStatusHtml returns non-null; it is called
		// again below to get the text.
		if(WiFiViewDialog.getConnectionStatusHtml(ap, null) == null)
		{
			// no custom status - don't show any status info
		}
		else
		{
			apInfo += "<br/><font color=#000000>   " + WiFiViewDialog.getConnectionStatusHtml(ap, null) + "</font>";
			apInfo += "<br/>";
		}

		return apInfo;
	}

	
	/**
	 * Each call replaces the dialog field. The buttons are wired after setContentView whether or
	 * not the dialog was shown, and the method returns this so calls can be chained.
	 */
	public RogueApDialog showRogueDialog() {
		
	    dialog = new Dialog(activity);
		dialog.setContentView(LayoutResources.wificonsole_dlg_set_rogueaps);
		dialog.setTitle("Set Rogue APs");
		dialog.setCancelable(true);

		if (!activity.isFinishing())
			dialog.show();

		((Button)dialog.findViewById(ResourceIds.btnClearRogueApListInDb)).setOnClickListener(new RogueApClearListener(this));
		
		((Button)dialog.findViewById(ResourceIds.btnImportRogueApListToDb)).setOnClickListener(new RogueApImportListener(this));
				
		((Button)dialog.findViewById(ResourceIds.btnExportRogueApListFromDb)).setOnClickListener(new RogueApExportListener(this));
		
		return this;
	}
	
	// Imports rogue AP entries from a file, one per line.
	public void importRogueList(String fileName) {
		// Stays 1 until a line fails or the file cannot be read; it decides which final toast
		// shows.
		int success = 1;
		this.filePath = fileName;
		// The parent folder is saved as ToLoadRogueApList, the entry RogueApImportListener reads
		// to open the file explorer there next time.
		String sPath=new File(filePath).getParent().toString();	
		activity.appSettings.updateLastPath(new LastPathEntry("ToLoadRogueApList", sPath));
		
		try {
			BufferedReader br = new BufferedReader(new FileReader(filePath));
			try {
			String readStr;
			
			while ((readStr = br.readLine()) != null) {
				// A line that findApMac already returns (ignoring case) is skipped; otherwise it
				// is inserted, and a negative insert result stops the loop. Lines before a failure
				// stay stored: with three lines where the second insert returns -1, the first is
				// kept, the third is never read, and the failure toast shows.
				if (activity.appSettings.findApMac(readStr).equalsIgnoreCase(readStr) || activity.appSettings.insertApMac(readStr) >= 0) {
					continue;
				}
				success = 0;
				break;
			}

			} finally {
				br.close();
			}

		} catch (FileNotFoundException e) {
			// File and I/O errors show their own toast and then the failure toast below as well.
			success = 0;
			MainScreenActivity.showToast(activity, "File Not Found", Toast.LENGTH_SHORT);
			e.printStackTrace();
		} catch (IOException e) {
			success = 0;
			MainScreenActivity.showToast(activity, "Exception caught", Toast.LENGTH_SHORT);
			e.printStackTrace();
		}
		
		if (success != 0) {
			MainScreenActivity.showToast(activity, "Successfully imported Rogue AP(s) details", Toast.LENGTH_SHORT);
		} else {
			MainScreenActivity.showToast(activity, "Failed to import Rogue AP(s) details", Toast.LENGTH_SHORT);
		}
	}
	 
	/**
	 * Passes the upper-cased BSSID to deleteApMac and returns its result.
	 */
	public long getRogueApTime(String bssid) {
		long rtime = activity.appSettings.deleteApMac(bssid.toUpperCase());
		return rtime;
	}
	
	protected void clearRogueList() {
		long result = activity.appSettings.clearApMacs();
		if (result >= 0)
			MainScreenActivity.showToast(activity, "Rogue AP list cleared", Toast.LENGTH_SHORT);
		else
			MainScreenActivity.showToast(activity, "Failed to clear Rogue AP list", Toast.LENGTH_SHORT);
	}
	
	public void detectRogueAps() {
		int i;
		boolean rogue = false;
		int numWifis = activity.wifiData.mapResults.size();
		AlertDialog rogueApDialog;
		int rogueApCount = 0;
		
		if (0 == numWifis) {
			MainScreenActivity.showToast(activity, "No WiFi to set rogue.", Toast.LENGTH_SHORT);
			return;
		}
		
		// get number of actual rogue APs
		for (i = 0; i < numWifis; i++) {
			// Uses the same rogue test as the row loop below, so the title count matches the red
			// rows; equalsIgnoreCase lets a lower-case scan BSSID match its upper-cased lookup.
			if (!activity.appSettings.findApMac(activity.wifiData.mapResults.get(i).bssid.toUpperCase()).equalsIgnoreCase(activity.wifiData.mapResults.get(i).bssid))
				rogueApCount++;
		}
		
		// Created empty and handed to the listeners now; the row loop below fills every slot
		// before this method returns.
		CheckedTextView[] cchTv = new CheckedTextView[numWifis];
		LayoutInflater inflater = activity.getLayoutInflater();
		
		View connectionGroup = inflater.inflate(LayoutResources.wificonsole_detect_rogueaps,
				null);
		
		AlertDialog.Builder rbuilder = new AlertDialog.Builder(activity);
		rbuilder.setPositiveButton("Set Selected APs Non Rogue", new UnmarkRogueClickListener(this,cchTv));
	
		rbuilder.setNegativeButton("Set Selected APs Rogue", new MarkRogueClickListener(this,numWifis,cchTv));

		rogueApDialog = rbuilder.create();
		String strS = "";
		// Only counts above one get the s: 2 gives 2 Rogue APs Detected (in red), while 0 and 1
		// give Rogue AP.
		if (rogueApCount > 1)
			strS="s";
		Integer rogueApCountInt = rogueApCount;
		String msgStr = rogueApCountInt.toString() + " Rogue AP"+strS+" Detected (in red)";
		rogueApDialog.setView(connectionGroup);
		
		rogueApDialog.setTitle(msgStr);
		rogueApDialog.setCancelable(true);
		if (!activity.isFinishing())
			rogueApDialog.show();		
		
		// Looked up after show, since an AlertDialog installs its content view when it is first
		// shown.
		LinearLayout linearLayoutForRogueApDetails = (LinearLayout) rogueApDialog.findViewById(ResourceIds.linearLayoutForRogueApDetails);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																		LinearLayout.LayoutParams.WRAP_CONTENT);
		int marginInDp = 15;
		// setMargins takes pixels, so each row sits 15 px below the previous one; all rows share
		// this one params object.
		lp.setMargins(0, marginInDp, 0, 0);
		for (i = 0; i < numWifis; i++) {

			if (!activity.appSettings.findApMac(activity.wifiData.mapResults.get(i).bssid.toUpperCase()).equalsIgnoreCase(activity.wifiData.mapResults.get(i).bssid))
				rogue = true;
			else
				rogue = false;

			final String apText = buildApDetails(activity.wifiData.mapResults.get(i), rogue);
				
			View checkLayout = inflater.inflate(LayoutResources.wificonsole_checkedtextview, null);

			cchTv[i] = (CheckedTextView) checkLayout.findViewById(ResourceIds.simpleCheckedTextView);
			cchTv[i].setClickable(true);
		
				final int[] attrs =
					{android.R.attr.listChoiceIndicatorMultiple};
				// Takes the theme's multiple-choice indicator, so each row shows a check box that
				// follows its checked state.
				TypedArray ta =activity.getBaseContext().getTheme().obtainStyledAttributes(attrs);
				Drawable drawableFromTheme = ta.getDrawable(0);
				ta.recycle();
				cchTv[i].setCheckMarkDrawable(drawableFromTheme);
			
			cchTv[i].setGravity(Gravity.TOP);
			cchTv[i].setLayoutParams(lp);		
			cchTv[i].setText(MiscUtils.fromHtml(apText));
			linearLayoutForRogueApDetails.addView(cchTv[i]);
			
			cchTv[i].setOnClickListener(new ToggleCheckListener(this));
		}
			
		Button btnSelectAllAps = (Button)rogueApDialog.findViewById(ResourceIds.btnSelectAllApsOnThePopup);
		btnSelectAllAps.setOnClickListener(new CheckAllListener(this,numWifis,cchTv));
	
	}

	public Dialog getDialog() {
		return this.dialog;
		
	}

}
