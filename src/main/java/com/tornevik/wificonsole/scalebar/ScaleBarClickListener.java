/*
 * Opens the scale dialog when the ruler is tapped, unless a site survey is loaded, in which case
 * only a warning is shown.
 */
package com.tornevik.wificonsole.scalebar;

import android.view.View;

import com.tornevik.wificonsole.system.MapModeState;

//start to edit the scale of the floor
class ScaleBarClickListener implements View.OnClickListener {
	final ScaleBarView scaleBar;
	
	ScaleBarClickListener(ScaleBarView b){
		scaleBar=b;
	}
	
	@Override
	public void onClick(View v) {
		try{
			// A loaded survey blocks the dialog entirely; the user must stop the survey and tap
			// the ruler again.
			if (MapModeState.getInstance().isLoaded()) {
				new ScaleChangeWarningDialog(this, scaleBar.activity, "Change Scale", "Changing scale is disallowed during site survey, please stop the site survey, then click the scale bar again to set the scale").show();
				return;
			}
			// Each allowed tap builds a fresh dialog.
			scaleBar.showScaleDialog();
		}catch(Exception e){}
	}
}
