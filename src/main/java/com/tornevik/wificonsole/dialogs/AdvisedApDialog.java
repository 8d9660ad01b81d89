/*
 * Builds and shows a dialog listing the access points that WifiAp.advisedAps picks from the
 * activity's pending scan results, and tracks which one the user selects. With more than one
 * advised AP, each gets a radio button whose id maps back to its AP in apMap. With one or none,
 * the list is rendered as HTML text instead. The connect toggle and radio group listeners read
 * back through getSelectedAp, which uses aps and dialog, both assigned in showAdvisedAps.
 * refreshRunnable rebuilds the whole dialog when run.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.DeploymentPanel;
import com.tornevik.wificonsole.system.scan.AdvisedAp;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvisedApDialog {

	Dialog dialog;
	public ArrayList aps;
	ToggleButton connectToggle;
	MainScreenActivity activity;
	private Button okButton;
	private Handler handler;	
	/**
	 * Keys are radio button ids (index + 6000), and values are the AdvisedAp that button shows. It
	 * is cleared at the start of each showAdvisedAps.
	 */
	private HashMap apMap;
	
	public Runnable refreshRunnable = new AdvisedApRunnable(this);
	
	public AdvisedApDialog(MainScreenActivity mainScreenActivity) {
		activity = mainScreenActivity;
		handler = new Handler();
		apMap = new HashMap();
	}
	
	/**
	 * For several APs, follows the checked radio id through apMap. For exactly one AP, takes it
	 * without any radio. Either way it returns the AP's copy(). Returns null for an empty list, a
	 * missing group, or a checked id not in the map, such as -1 when no button is checked.
	 */
	final WifiAp getSelectedAp(Dialog dialog)
	{
		if(aps.size() > 1)
		{
			RadioGroup rGroup = (RadioGroup) dialog.findViewById(ResourceIds.radioGroupForAdvisedApInfo);
			if(rGroup != null){
				WifiAp ap = (WifiAp) apMap.get(Integer.valueOf(rGroup.getCheckedRadioButtonId()));
				if(ap != null)
					return ap.copy();
			}
		}else
		if(aps.size() == 1)
			return ((WifiAp)aps.get(0)).copy();
		
		return null;
	}
	
	public void showAdvisedAps() {

		// Clear the map
		apMap.clear();
		
		final DeploymentPanel deploymentPanel = activity.wifiData;
		dialog = new Dialog(activity);
		dialog.setContentView( LayoutResources.wificonsole_advised_aps );
		dialog.setTitle("The WiFi You Should Connect To");
		dialog.setCancelable( true );
		connectToggle = (ToggleButton) dialog.findViewById(ResourceIds.tglbtnConnDisConnForAdvisedApInfoDlg);
		okButton = (Button) dialog.findViewById(ResourceIds.btnOkForAdviseApDlg);
		okButton.setOnClickListener(new AdvisedApOkListener(this ));
		// aps is assigned here, so getSelectedAp can only be used once this method has run.
		aps = WifiAp.advisedAps( deploymentPanel.pendingResults );
		
		// The dialog is shown only while the activity isn't finishing, but the views below are
		// filled either way.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		
		RadioGroup rGroup= (RadioGroup)dialog.findViewById(ResourceIds.radioGroupForAdvisedApInfo);
		rGroup.setOnCheckedChangeListener(new AdvisedApRadioListener(this));
		
		if(aps.size() > 1)
		{
			boolean anyChecked = false;
			for(int i=0; i< aps.size(); i++)
			{
				final WifiAp wifiAp = (WifiAp) aps.get(i);
				String apInfo = WiFiViewDialog.buildSingleApHtml( wifiAp );
				RadioButton radio = new RadioButton( activity.getBaseContext() );
				radio.setGravity(Gravity.TOP);
				radio.setTextSize(14);
				// The id is 6000 + index, so the third AP gets 6002. The fallback below relies on
				// the first button having id 6000.
				radio.setId(i + 6000);
				
				radio.setText(MiscUtils.fromHtml(apInfo));
				rGroup.addView(radio);
				// Mapped before it is checked: the check listener looks the AP up to set the toggle.
				apMap.put(radio.getId(), (AdvisedAp) wifiAp);
				
				// Pre-selects the AP the device is currently connected to. The group keeps one
				// checked button, so if several match, the last one wins.
				if(WiFiViewDialog.isCurrentConnection( wifiAp )){
					radio.setChecked(true);
					anyChecked = true;
				}
			}
			
			// With no current connection among the APs, the first one (id 6000) is checked. That
			// lets the check listener set the toggle.
			if(!anyChecked){
				((RadioButton)dialog.findViewById(6000)).setChecked(true);
			}
		}else
		{
			// For zero or one AP, the HTML list goes into a text view. getSelectedAp still returns
			// the single AP without a radio.
			TextView infoSpace = (TextView) dialog.findViewById( ResourceIds.advisedApInformation );
			infoSpace.append( MiscUtils.fromHtml( WiFiViewDialog.buildApListHtml( aps) ) );
		}
		connectToggle.setOnClickListener( new AdvisedApConnectListener(this) );
		
		// With no pending results, the empty dialog is still built and a toast is shown on top.
		if ( deploymentPanel.pendingResults.size() == 0 )
			MainScreenActivity.showToast( activity.getBaseContext(), "No WiFi is detected to advise", Toast.LENGTH_SHORT );
	}
}
