/*
 * Lets the user pick an access point from the current scan results and makes it the survey's
 * controller. Each access point is shown as "ssid - bssid": the dropdown lists full labels, while
 * the edit text shows the label cut to 24 characters. initView wires the dropdown and connect
 * buttons, then preselects the last valid scan result as controller. Scan results come from the
 * MainScreenActivity held in MainScreenActivity.appContext, so that field must hold one before any
 * method here runs.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.util.ArrayList;
import java.util.Iterator;

public class ApAssociationPanel {

	private String getApLabel(WifiAp ap) {
		return truncateLabel(formatApLabel(ap));
	}

	/**
	 * Keeps at most the first 24 characters, so a 30-character label loses its last 6 and a
	 * shorter label comes back whole.
	 */
	String truncateLabel(String label) {
		int len = Math.min(label.length(), 24);
		return label.substring(0, len);
	}

	/**
	 * Returns the first scan result whose full, untruncated label equals the given one, ignoring
	 * case, or null when nothing matches or there are no results.
	 */
	WifiAp findAp(String label) {
		ArrayList<WifiAp> aps = ((MainScreenActivity) MainScreenActivity.appContext).wifiData.mapResults;
		if (aps != null) {
			Iterator<WifiAp> itr = aps.iterator();
			while (itr.hasNext()) {
				WifiAp ap = itr.next();
				if (label.equalsIgnoreCase(formatApLabel(ap))) {
					return ap;
				}
			}
		}

		return null;
	}

	private String formatApLabel(WifiAp ap) {
		return ap.ssid + " - " + ap.bssid;
	}

	/**
	 * Builds a throwaway ToggleButton set to checked, so toggleNetwork treats the controller's
	 * network as switched on. Does nothing when no controller is set.
	 */
	final void showCurrentAp() {
		MainScreenActivity act = ((MainScreenActivity) MainScreenActivity.appContext);
		if (SurveyConfigDialog.getInstance().getController() != null) {
			ToggleButton mockToggle = new ToggleButton(act);
			mockToggle.setChecked(true);
			act.reportManager.toggleNetwork(mockToggle,
					SurveyConfigDialog.getInstance().getController());
		}
	}

	/**
	 * Gives one label per scan result, in scan order, or an empty list when there are no results.
	 */
	private ArrayList<String> getApLabels() {
		ArrayList<String> apLabels = new ArrayList<String>();
		MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
		ArrayList<WifiAp> aps = activity.wifiData.mapResults;
		if (aps != null) {
			for (WifiAp ap : aps) {
				apLabels.add(formatApLabel(ap));
			}
		}

		return apLabels;
	}

	View view;
	private Dialog dialog;

	public ApAssociationPanel(Dialog dialog) {
		this.dialog = dialog;
		// The first child of the dialog window's decor view is used as the root for widget
		// lookups, so the dialog's content must already be set.
		view = ((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0);
	}

	public ApAssociationPanel(View v) {
		view = v;
	}

	public void initView() {

		EditText myEditText = (EditText) view
				.findViewById(ResourceIds.edittext_associatedAP);

		// The label list is taken once here and is not refreshed when later scans arrive.
		ArrayList<String> apLabels = getApLabels();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				view.getContext(),
				android.R.layout.simple_spinner_dropdown_item, apLabels);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ImageButton btnSpinner = (ImageButton) view
				.findViewById(ResourceIds.btn_spinner_ap);
		btnSpinner.setOnClickListener(new DropDownClickListener(this, adapter, myEditText));

		final Button btnConnectAP = (Button) view
				.findViewById(ResourceIds.setting_btn_connectAP);
		btnConnectAP.setOnClickListener(new SurveyActionClickListener(this));
		
		// Any earlier controller choice is replaced by the last valid scan result whenever one
		// exists.
		WifiAp defAp = ((MainScreenActivity) MainScreenActivity.appContext).wifiData.getLastValidResult();
		if (defAp != null) {
			SurveyConfigDialog.getInstance().setController(defAp);
			myEditText.setText(getApLabel(SurveyConfigDialog.getInstance().getController()));
		}
	}

}
