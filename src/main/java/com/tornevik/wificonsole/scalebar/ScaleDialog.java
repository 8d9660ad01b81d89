/*
 * Dialog for setting the map scale, either by typing meters or feet per 100 pixels or by entering
 * the real distance between two points tapped on the map. initControls fills in the controls,
 * shows the dialog and wires each control to its listener. While points are being picked the
 * dialog is hidden rather than dismissed. setTwoPointMode(true) then brings it back with the mode
 * and unit options hidden. show() always returns it to direct mode.
 */
package com.tornevik.wificonsole.scalebar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.config.ConfigLoader;

public class ScaleDialog  extends Dialog {
	ScaleBarView scaleBar;
	MainScreenActivity activity;
	ScaleDialog (Context context, ScaleBarView scaleBar){
		super(context);
		// The context must be a MainScreenActivity, because the listeners reach the activity and
		// its project data through this field.
		activity = (MainScreenActivity)context;
		this.scaleBar = scaleBar;
		setUpContent();
	}
	
	
	private void setUpContent() {
		setContentView(LayoutResources.wificonsole_config_set_scale);
    	setCancelable(true);
    	getWindow().setSoftInputMode (WindowManager.LayoutParams. SOFT_INPUT_STATE_HIDDEN);
		setOnCancelListener(new ScaleDialogCancelListener(this));
	}

	final void setMetricUnits(boolean metric){
		ConfigLoader.getInstance().setMetric(metric);
	}

	/**
	 * Radio states are set before show() so the dialog opens in direct mode with the current unit
	 * selected; the content view from the constructor must already be in place for these lookups.
	 */
	void initControls(){
		RadioButton setScaleModeDirect = (RadioButton)findViewById(ResourceIds.radioSetScaleModeDirect);
		RadioButton setScaleMode2Points = (RadioButton)findViewById(ResourceIds.radioSetScaleMode2Points);
		RadioButton UnitTypeRadio_Meter = (RadioButton)findViewById(ResourceIds.UnitTypeRadio_Meter);
		RadioButton UnitTypeRadio_Foot = (RadioButton)findViewById(ResourceIds.UnitTypeRadio_Foot);   
		Button btnSubmitScale  = (Button)findViewById(ResourceIds.btnSubmitScale);
		setScaleModeDirect.setChecked(true);
		if (ConfigLoader.getInstance().isMetric()) {
			UnitTypeRadio_Meter.setChecked(true);
		}else {
			UnitTypeRadio_Foot.setChecked(true);
		}
		show();
		final EditText scaleInput = (EditText)findViewById(ResourceIds.editTextScale);
		// Prefills the current scale in the current unit; for example, 2.5 meters per 100 pixels
		// shows as 8.2 when feet are selected.
		scaleInput.setText(""+scaleBar.getScaleString());
		btnSubmitScale.setOnClickListener(new SubmitScaleListener(this, scaleInput));
		setScaleModeDirect.setOnClickListener(new DirectModeListener(this));
		setScaleMode2Points.setOnClickListener(new TwoPointModeListener(this));
		UnitTypeRadio_Meter.setOnClickListener(new MeterUnitListener(this, UnitTypeRadio_Meter));
		UnitTypeRadio_Foot.setOnClickListener(new FootUnitListener(this, UnitTypeRadio_Meter));
	}
	
	
	//true, then we are inputing the distance of two marked points, otherwise we are setting scale directly.
	//default is false.
	void setTwoPointMode(boolean twoPointMode){
		RelativeLayout setScaleOptionLayout = (RelativeLayout)scaleBar.scaleDialog.findViewById(ResourceIds.setScaleOptions);
		// Two-point mode hides the mode and unit options while the user enters the measured
		// distance, and the title names the unit to use.
		if (twoPointMode) {
			setScaleOptionLayout.setVisibility(View.GONE);
			this.setTitle("Enter distance of the 2 points (in " +ConfigLoader.getInstance().getUnitName()+ ")");
		}else {
			setScaleOptionLayout.setVisibility(View.VISIBLE);
			this.setTitle("Set Map Scale (in "+ConfigLoader.getInstance().getUnitName()+ ")");
		}
		// Calls the base show() directly, because this class's own show() calls back into this
		// method.
		super.show();
	}
	
	
	//show the dialog window so that user could set the viewport scale directly 
	@Override
	public void show(){
		setTwoPointMode(false);
	}

}
