/*
 * Builds the WiFi view dialog that lists scanned APs as radio buttons, plus static helpers that
 * render AP lists, connection status and channel advice as HTML. The constructor stores the
 * activity in a static field that the helpers read for the report manager's WifiInfo, so an
 * instance must exist before they can report a connection. Until then isCurrentConnection throws
 * and the others fall back to null, empty or false results. show() fills a map from radio button
 * ids to APs, and getSelectedAp, used by the connect and radio listeners, reads it back through
 * the checked button.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.overlay.ApMatcher;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.DeploymentPanel;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.util.DialogUtils;
import com.tornevik.wificonsole.util.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class WiFiViewDialog {
	/**
	 * Shared by all instances and static helpers; each new instance replaces it.
	 */
	static MainScreenActivity activity = null;
	Dialog dialog;
	static String logTag = "WiFiView";

	// accepts signal strength as negative RSSI.
	public static float signalStrengthStars(int signalStrength) {
		// Each 5 dBm step below -60 drops a star: -62 is not above -60 but is above -65, so it
		// gives 4, while -75 or lower gives 1.
		float numStars = 1; // Upto numStars = 5 (maximum)

		if (signalStrength > -60) {
			numStars = 5;
		}
		else if (signalStrength > -65) {
			numStars = 4;
		}
		else if (signalStrength > -70) {
			numStars = 3;
		}
		else if (signalStrength > -75) {
			numStars = 2;
		}
		return numStars;
	}

	ToggleButton connectToggle = null;
	/**
	 * Raw map from Integer radio button id (toRadioId of the list position) to the WifiAp shown by
	 * that button; cleared and refilled by show().
	 */
	private HashMap apsByRadioId = null;
	public WiFiViewDialog(MainScreenActivity activity1) {
		activity = activity1;
		apsByRadioId = new HashMap();
	}

	// index is ignored
	public static String buildApListHtmlForIndex(int index, ArrayList apliste){
		return buildApListHtml(apliste);
	}

	/**
	 * Returns a copy of the AP behind the checked radio button, or null when there is no radio
	 * group, no matching entry or any exception.
	 */
	WifiAp getSelectedAp(Dialog dlg) {
		WifiAp apInfo = null;
		try {
			RadioGroup rg = (RadioGroup) dlg.findViewById(ResourceIds.radioGroupForWiFiViewAps);
			if (rg != null) {
				int id = rg.getCheckedRadioButtonId();
				// When the radio group is hidden and the map has entries, the first AP (id 7000)
				// is used whatever id is checked.
				if (rg.getVisibility() != View.VISIBLE &&  (this.apsByRadioId.size() > 0)) {
					id = this.toRadioId(0);
				}
				WifiAp sel = (WifiAp) this.apsByRadioId.get(id);
				if (sel != null) {
					apInfo = sel.copy();
				}
			}
		}
		catch (Exception e) {}
		return apInfo;
	}
	/*
	 * Returns  HTML formatted connection status of this Wireless AP. If this AP is not currently connected return null.
	 * HTML formatted information includes, 
	 * 1. IP configuration details (IP address)
	 * 2. Linked speed
	 * 3. Signal strength 
	 */
	public static String getConnectionStatusHtml(WifiAp apInfo, ToggleButton connectToggle) {
		String connStatus = null;
		try {
			WifiInfo winfo = null;
			// Matching is by BSSID ignoring case, and a network id of -1 means WifiInfo has no
			// configured network, so an AP with the same BSSID but id -1 gets null.
			int networkId = activity.reportManager.getWifiInfo().getNetworkId();
			if (activity.reportManager.getWifiInfo().getBSSID() != null && networkId != -1 && activity.reportManager.getWifiInfo().getBSSID().equalsIgnoreCase(apInfo.bssid) )  {
				// On a match a non-null toggle is checked; the list builders pass null, so they
				// leave the toggle alone.
				if (connectToggle != null) connectToggle.setChecked(true);
				winfo = activity.reportManager.getWifiInfo();
				String ip = getLocalIpAddress();
				// A link speed of 0 or below yields the no-Internet message instead of the IP,
				// speed and RSSI lines.
				if (winfo.getLinkSpeed() > 0) {
					connStatus = "Connected<br/>IP: " + ip + "<br/>Link Speed: " + winfo.getLinkSpeed() + " Mbps<br/>RSSI: " + winfo.getRssi() + " dBm";
				}
				else {
					connStatus = "WiFi connected<br/>but without Internet connection";
				}
			}
		}
		catch (Exception e) {

		}
		return connStatus;
	}

	public static String buildApListHtml(ArrayList apliste) {
		String content = "";
		try {
			// An exception partway, for example from a null bssid, ends the loop and returns the
			// HTML built so far.
			for (Iterator iterator = apliste.iterator(); iterator.hasNext();) {
				WifiAp apInfo = (WifiAp) iterator.next();
				String ssid = apInfo.ssid;
				String bssid = apInfo.bssid.toUpperCase();
				String freq = String.valueOf(apInfo.frequency) + " MHz";
				String channel = String.valueOf(apInfo.channel);
				String level = String.valueOf(apInfo.level) + " dBm";
				String authentication = apInfo.security;
				String encryption = apInfo.cipher;
				String radioType = apInfo.getRadioType();

				content += "<font color=#00aff0>" + ssid + " (" + bssid + ")" + "</font><br/>";
				content += "<font color=#ffffff>   " + freq + " (Ch." + channel + ")" + ", " + level + "</font>";
				content += "<br/>";
				content += "<font color=#ffffff>Authentication:    " + authentication + "</font>";
				content += "<br/>";
				content += "<font color=#ffffff>Encryption:    " + encryption + "</font>";
				content += "<br/>";
				// The radio type line appears only for a non-null, non-empty value.
				if (radioType != null && !radioType.isEmpty()) {
					content += "<font color=#ffffff>Radio Type:    " + radioType + "</font>";
					content += "<br/>";
				}
				// The status is computed twice, once to test for null and once to append.
				if (WiFiViewDialog.getConnectionStatusHtml(apInfo, null) != null) {
					content += "<br/><font color=#ffffff>   " + WiFiViewDialog.getConnectionStatusHtml(apInfo, null) + "</font>";
					content += "<br/>";
				}
				content += "<br/>";
			}
		}
		catch (Exception e) {}
		return content;
	}

	/**
	 * channelsByAp maps each WifiAp to a Map whose Integer keys are its candidate channels; the
	 * values are never read, and for each AP only keys in its band per matchesBand are listed.
	 */
	public static String buildChannelAdvice(Map channelsByAp, HashSet availableChannels) {
		String adv = "";
		try {
			// Advice for new APs
			String channelStrLst = "";
			// k counts only 2.4 GHz channels, and separators are sized against the 2.4 GHz count. With
			// {1, 6, 11} the list reads "1, 6, or 11". HashSet order is unspecified, so the order
			// can vary.
			int n = 0;
			for (Iterator cIt = availableChannels.iterator(); cIt.hasNext();)
				if (WifiAp.isTwoPointFourChannel((Integer) cIt.next())) n++;
			int k = 1;
			for (Iterator iterator = availableChannels.iterator(); iterator.hasNext();) {
				Integer ch = (Integer) iterator.next();
				// With two channels {1, 6} both separators follow the first entry, since k < n and
				// k+1 == n both hold at k = 1, giving "1, or 6".
				if (WifiAp.isTwoPointFourChannel(ch)) {
					channelStrLst += ch;
					if (k < n) channelStrLst +=  ", ";
					if (k+1 == n) channelStrLst +=  "or ";
					k++;
				}
			}

			adv += "<font color=#00aff0>If you are setting up a new WiFi in 2.4 GHz band:</font><br/>";
			adv += "<font color=#ffffff>   Set its channel to: " + channelStrLst + "</font>";
			adv += "<br/><br/>";

			// Advice for already existing APs
			if (channelsByAp.size() > 0) {
				adv += "<font color=#00aff0> If you are adjusting an existing AP:</font><br/><br/>";
				for(Iterator iterator = channelsByAp.keySet().iterator(); iterator.hasNext();)
				{
					WifiAp ap = (WifiAp)iterator.next();
					String ssid = ap.ssid;
					String bssid = ap.bssid.toUpperCase();
					String channelStr = "";

					int n1 = 0;
					// n1 counts only candidates in the AP's own band, so the separators match what
					// is listed, as in the 2.4 GHz loop above.
					for (Iterator cIt = ((Map)channelsByAp.get(ap)).keySet().iterator(); cIt.hasNext();)
						if (ap.matchesBand(((Integer)cIt.next()).intValue())) n1++;
					int k1 = 1;
					for(Iterator chIterator = ((Map)channelsByAp.get(ap)).keySet().iterator(); chIterator.hasNext();)
					{
						Integer ch = (Integer)chIterator.next();
						if (ap.matchesBand(ch.intValue()))
						{
							channelStr += ch;
							if (k1 < n1) channelStr += ", ";
							if (k1+1 == n1) channelStr += "or ";
							k1++;
						}
					}

					adv += "<font color=#00aff0>" + ssid + " (" + bssid + ")" + "</font><br/>";
					adv += "<font color=#ffffff>    Set its channel to: " + channelStr + "</font>";
					// The OK note checks the whole key set, not only the channels in the AP's
					// band.
					if (((Map)channelsByAp.get(ap)).keySet().contains(ap.channel)) {
						adv += "<br/>(Current channel setting " + ap.channel + " is OK.)";
					}
					adv += "<br/><br/>";

				}
			}
			else {
				adv += "<font color=#00aff0> Found no existing WiFi to set channels.</font><br/><br/>";
			}
		} catch (Exception e){}
		return adv;
	}

	/***
	 * Applies the scan fields to an ApMarker (position) and to the AP.
	 * 
	 * 
	 * @return true if the marker position was parsed
	 */
	public static boolean applyScanFields(ApMarker marker, WifiAp apInfo, String[] fields) {
		boolean updated = false;
		// At least 11 fields are needed since indexes 9 and 10 hold the marker x and y; shorter or
		// null arrays leave marker and AP untouched and return false.
		if(fields != null && fields.length > 10){
			try {
				// If y fails to parse, x has already been assigned; parseFields still runs either
				// way.
				marker.x = Integer.parseInt(fields[9]);
				marker.y = Integer.parseInt(fields[10]);
				updated = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();		
			} catch (Exception e){
				e.printStackTrace();
			}
			apInfo.parseFields(fields);
		}
		return updated;
	}


	public static boolean isConnectedTo(WifiAp apInfo) {
		boolean connected = false;
		try {
			// Same test as isCurrentConnection, but any exception, such as no activity yet, gives
			// false.
			if (activity.reportManager.getWifiInfo().getBSSID() != null && activity.reportManager.getWifiInfo().getBSSID().equalsIgnoreCase(apInfo.bssid) && activity.reportManager.getWifiInfo().getNetworkId() != -1) {
				connected = true;
			}
		}
		catch (Exception e) {
		}
		return connected;
	}

	public static String getLocalIpAddress() {
		String ipAddress = "";
		try {
			// Yields an empty string when WifiInfo cannot be read.
			ipAddress = formatIpAddress(activity.reportManager.getWifiInfo().getIpAddress());
		} catch (Exception ex) {
		}
		return ipAddress;
	}

	public static String formatIpAddress(int ipAddress) {
		String ret = "";
		try {
			ret = String.format("%d.%d.%d.%d",(ipAddress & 0xff),(ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
		}
		catch (Exception e) {}
		return ret;
	}

	public static String getRangeHtml(WifiAp apInfo) {
		// Lists every AP in the given AP's group.
		return buildApListHtml(apInfo.group);
	}

	/**
	 * Renders the same entries as buildApListHtml but without signal level or radio type, and
	 * without the blank line between APs.
	 */
	public static String buildApDetailHtml(ArrayList alist) {
		String content = "";

		try {
			for (Iterator iterator = alist.iterator(); iterator.hasNext();) {
				WifiAp ap = (WifiAp) iterator.next();
				String ssid = ap.ssid;
				String bssid = ap.bssid.toUpperCase();
				String freq = String.valueOf(ap.frequency) + " MHz";
				String channel = String.valueOf(ap.channel);
				String authentication = ap.security;
				String encryption = ap.cipher;
				content += "<font color=#00aff0>" + ssid + " (" + bssid + ")" + "</font><br/><br/>";
				content += "<font color=#ffffff>   " + freq + " (Ch." + channel + ")" + "</font>";
				content += "<br/>";
				content += "<font color=#ffffff>Authentication:    " + authentication + "</font>";
				content += "<br/>";
				content += "<font color=#ffffff>Encryption:    " + encryption + "</font>";
				content += "<br/>";
				if (WiFiViewDialog.getConnectionStatusHtml(ap, null) != null) {
					content += "<br/><font color=#ffffff>   " + WiFiViewDialog.getConnectionStatusHtml(ap, null) + "</font>";
					content += "<br/>";
				}
			}
		}
		catch (Exception e) {}
		return content;
	}

	private int toRadioId(int viewId){
		// show() relies on this offset when it looks up id 7000 as the first button, so both must
		// change together.
		return viewId + 7000;
	}
	public static String getDetailHtml(WifiAp ap) {
		return buildApDetailHtml(ap.group);
	}

	public static String buildSingleApHtml(WifiAp ap) {
		ArrayList alist = new ArrayList();
		alist.add(ap);
		return buildApListHtml(alist);
	}

	public static boolean isCurrentConnection(WifiAp ap) {
		int networkId = activity.reportManager.getWifiInfo().getNetworkId();
		// Has no try block, so a missing activity or WifiInfo throws to the caller.
		return (activity.reportManager.getWifiInfo().getBSSID() != null && networkId != -1 && activity.reportManager.getWifiInfo().getBSSID().equalsIgnoreCase(ap.bssid) );
	}

	public static boolean isPasswordProtected(WifiAp sel) {
		// The same four security strings select a password layout in NetworkPasswordDialog.
		return (sel.security.equals("WEP") || sel.security.equals("WPA-PSK") || sel.security.equals("WPA2-PSK") || sel.security.equals("WPA-PSK/WPA2-PSK"));
	}

	// Widget for displaying list of APs in an alert dialog
	public void show() {
		// Any exception while building stops here silently, before the dialog is shown.
		try {
			// Clearing drops ids from an earlier show, so getSelectedAp cannot return an AP that
			// is no longer listed.
			this.apsByRadioId.clear();
			DeploymentPanel mw = activity.wifiData;
			dialog = new Dialog(activity);
			dialog.setCancelable(true);
			activity.dialogs.add(dialog);
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dlgLayout = inflater.inflate(LayoutResources.wificonsole_wifiview, activity.mapLayout, false);
			TextView txtvAp = (TextView) dlgLayout.findViewById(ResourceIds.txtviewStrongestAp);
			connectToggle = (ToggleButton) dlgLayout.findViewById(ResourceIds.tglbtnConnDisConnForWiFiViewDlg);

			Button buttonOk = (Button) dlgLayout.findViewById(ResourceIds.btnOkForWiFiViewDlg);
			buttonOk.setOnClickListener(new DismissClickListener(this));

			ArrayList pendingResults = mw.settings.filterAPs(mw.pendingResults,false);

			int resultsSize = pendingResults.size();
			SurveyPoint surveyPt = new SurveyPoint();
			surveyPt.mapX = 10;
			surveyPt.setScans(pendingResults);
			// When every result counts as its own network the title reads e.g. "3 APs in range";
			// otherwise it shows networkCount, SSID count and BSSID count, e.g. "2 APs (2 SSIDs 5
			// BSSIDs)", with the plural taken from the BSSID count.
			String s = ((resultsSize) > 1 ? "s" : "");
			if (resultsSize == surveyPt.networkCount)
				dialog.setTitle("" + resultsSize + " AP" + s + " in range");
			else {
				int numSSIDs = ApMatcher.countSsids(activity.wifiData.settings,surveyPt);
				dialog.setTitle("" + surveyPt.networkCount + " AP" + s + " (" + numSSIDs + " SSIDs " + resultsSize + " BSSIDs)");
			}

			RadioGroup rg = (RadioGroup) dlgLayout.findViewById(ResourceIds.radioGroupForWiFiViewAps);
			connectToggle.setVisibility(View.GONE);
			txtvAp.setText("");
			if (!pendingResults.isEmpty()) {
				int mx = ((WifiAp) (pendingResults.get(0))).level;
				// Ties keep the earliest index, since only a strictly higher level replaces the
				// maximum.
				int amx = 0;
				for (int i = 0; i < pendingResults.size(); i++) {
					if (((WifiAp) (pendingResults.get(i))).level > mx) {
						mx = ((WifiAp) (pendingResults.get(i))).level;
						amx = i;
					}
				}
				WifiAp apInfo = (WifiAp) (pendingResults.get(amx));
				// An AP without an SSID is named by its BSSID.
				String apTitle = (apInfo.ssid == null || apInfo.ssid.isEmpty()) ? apInfo.bssid : apInfo.ssid;
				txtvAp.append(MiscUtils.fromHtml(" the Strongest AP: "));
				txtvAp.append(MiscUtils.fromHtml("<font color=#00ff0f><b>" + apTitle + "</b></font>"));

				// The listener is attached before the buttons are added, so checking a button
				// below already fires it and updates the toggle.
				rg.setOnCheckedChangeListener(new RadioCheckedListener(this,rg));
				connectToggle.setVisibility(View.VISIBLE);

				boolean isChecked = false;
				for (int i = 0; i < pendingResults.size(); i++) {
					String textStr = buildSingleApHtml(((WifiAp) (pendingResults.get(i))));

					RadioButton rdbtn = new RadioButton(activity.getBaseContext());
					// Button i gets id toRadioId(i), which links it to list position i in
					// apsByRadioId.
					rdbtn.setId(this.toRadioId(i));
					rdbtn.setTextSize(14);
					rdbtn.setText(MiscUtils.fromHtml(textStr));
					rg.addView(rdbtn);
					// If several entries match the current connection, the RadioGroup keeps the
					// last one checked.
					if (isCurrentConnection(((WifiAp) (pendingResults.get(i)))) ) {
						rdbtn.setChecked(true);
						connectToggle.setChecked(true);
						isChecked = true;
					}
					this.apsByRadioId.put(Integer.valueOf(rdbtn.getId()), (WifiAp) (pendingResults.get(i)));
				}
				// If none is checked, check the first one to be default
				if (!isChecked) {
					((RadioButton) dlgLayout.findViewById(7000)).setChecked(true);
				}	

				connectToggle.setOnClickListener(new ConnectClickListener(this));
			}
			// The width is measured from the layout before it becomes the content view and is
			// applied afterwards.
			int dialogWidth = DialogUtils.measureWidth(dlgLayout);

			dialog.setContentView(dlgLayout);
			DialogUtils.setDialogWidth(dialog,dialogWidth);
			// A finishing activity gets no visible dialog, though it is already in
			// activity.dialogs.
			if (!activity.isFinishing()) 
				dialog.show();
		} catch (Exception ee) {
		}
	}



}
