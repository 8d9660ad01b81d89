/*
 * Keeps a working copy of the color-bar range in float fields and moves it between those fields,
 * two 0–100 seek bars and the shared HeatmapConfig. show pushes the fields into the widgets, and
 * choosing a preset reloads the fields from ColorBarSettings. OK posts ApplyRunnable, which reads
 * the widgets back through syncValues(true) and hands the result to HeatmapConfig.applySettings.
 * Seek bar progress maps linearly between minValue and maxValue.
 */
package com.tornevik.wificonsole.heatmap;

import android.app.Dialog;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.DialogUtils;
import com.tornevik.wificonsole.util.MessageDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Singleton dialog for picking the heatmap metric preset, color scheme, survey or AP mode, and the
 * low and high bounds of the color bar. It is built once per activity and reused, so widget state carries over
 * between shows.
 */
public class HeatmapColorBarDialog
{
	private static HeatmapColorBarDialog instance = null;

	/**
	 * highValue and lowValue are the chosen bounds; minValue and maxValue are the floor and
	 * ceiling that 0 and 100 on the seek bars stand for.
	 */
	float highValue, lowValue, minValue, maxValue;
	SeekBar highSeekBar, lowSeekBar;
	TextView highValueText, highMinText, highMaxText, lowValueText;
	private TextView lowMinText, lowMaxText;
	String unit;
	private RadioButton surveyRadio, apRadio;
	private Spinner colorSpinner, selectedSpinner;
	MainScreenActivity activity;
	Dialog dialog;

	private HeatmapColorBarDialog()
	{
	    this.activity = (MainScreenActivity) MainScreenActivity.appContext;
	    this.dialog = new Dialog(activity);

		// These fields are read by the seek bar listeners' constructors inside initDialog, so they
		// must be set before it runs.
		highValue = HeatmapConfig.getInstance().getScale().getMaxValue();
		lowValue = HeatmapConfig.getInstance().getScale().getMinValue();
		maxValue = HeatmapConfig.getInstance().getScale().getCeiling();
		minValue = HeatmapConfig.getInstance().getScale().getFloor();
		unit = HeatmapConfig.getInstance().getScale().getUnit();

		initDialog();
	}

	public static HeatmapColorBarDialog getInstance()
	{
		// A new dialog is built when the app context points to a different activity, so a
		// recreated activity never reuses a Dialog tied to the old one.
		if (instance == null || instance.activity != MainScreenActivity.appContext)
		{
			instance = new HeatmapColorBarDialog();
		}

		return instance;
	}

	/**
	 * With true, reads the widgets and applies them to HeatmapConfig; with false, pushes the
	 * stored fields and configuration into the widgets.
	 */
	private void syncValues(boolean updateConfig) {
	    if (updateConfig) {
            try {
                int hp = highSeekBar.getProgress();
                // Example: floor -100, ceiling -10 and progress 50 give -55.
                float newHigh = minValue + hp * (maxValue-minValue) / 100;
                int lp = lowSeekBar.getProgress();
                float newLow = minValue + lp * (maxValue-minValue) / 100;
                int schemeOption = selectedSpinner.getSelectedItemPosition();
                int colorSelection = colorSpinner.getSelectedItemPosition();
                highValue = newHigh;
                lowValue = newLow;
                HeatmapConfig.getInstance().applySettings(schemeOption, newLow, newHigh, colorSelection, surveyRadio.isChecked());
            } catch (Exception eee) {
                // Any exception while reading or applying shows an error message instead.
                new MessageDialog(activity, "Invalid input", "Please enter valid inputs.").show();
            }
        } else {
            // update the sliders
            int hsb = (int) ((highValue - minValue) / (maxValue - minValue) * 100);
            highSeekBar.setProgress(Math.abs(hsb));
            int lsb = (int) ((lowValue - minValue) / (maxValue - minValue) * 100);
            lowSeekBar.setProgress(Math.abs(lsb));

            // update the color scheme
            colorSpinner.setSelection(HeatmapConfig.getInstance().getColorScheme());

            // update the survey mode
            surveyRadio.setChecked(HeatmapConfig.getInstance().isAutoMode());
            apRadio.setChecked(!HeatmapConfig.getInstance().isAutoMode());
        }
	}

	/**
	 * Wires the layout's widgets and listeners, fills both spinners, then syncs the widgets from
	 * the fields; the widget lookups must precede syncValues, which dereferences them.
	 */
	private void initDialog(){
	    dialog.setContentView(LayoutResources.wificonsole_config_heatmap_bar);
        dialog.setTitle("Configure Heatmap");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        highMinText = (TextView) dialog.findViewById(ResourceIds.txt_high_min_value);
        highMaxText = (TextView) dialog.findViewById(ResourceIds.txt_high_max_value);
        highSeekBar = (SeekBar) dialog.findViewById(ResourceIds.seekbar_heatmap_bar_high_value);
        highValueText = (TextView) dialog.findViewById(ResourceIds.txt_high_value);
        surveyRadio = (RadioButton) dialog.findViewById(ResourceIds.heatmapTypeRadio_Survey);
        apRadio = (RadioButton) dialog.findViewById(ResourceIds.heatmapTypeRadio_AP);
        highSeekBar.setOnSeekBarChangeListener(new HighSeekBarListener(this));

        lowSeekBar = (SeekBar) dialog.findViewById(ResourceIds.seekbar_heatmap_bar_low_value);
        lowMinText = (TextView) dialog.findViewById(ResourceIds.txt_low_min_value);
        lowMaxText = (TextView) dialog.findViewById(ResourceIds.txt_low_max_value);
        lowValueText = (TextView) dialog.findViewById(ResourceIds.txt_low_value);
        lowSeekBar.setOnSeekBarChangeListener(new LowSeekBarListener(this));

	    colorSpinner = (Spinner) dialog.findViewById(ResourceIds.spinner_heatmap_bar_color);
        selectedSpinner = (Spinner) dialog.findViewById(ResourceIds.spinner_heatmap_bar_selected);
        // Spinner positions follow LABELS, so the selected position is the preset index passed to
        // ColorBarSettings and HeatmapConfig.
        ArrayList<String> spinnerOptions = ColorBarSettings.LABELS;
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(dialog.getContext(),
        															LayoutResources.wificonsole_spinner_text,
                                                                    ResourceIds.tv_spinner_txt,
                                                                    spinnerOptions);
        // Any selection event on this spinner calls loadSelectedPreset, which overwrites the range
        // fields and sliders with that preset's defaults.
        selectedSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        dataAdapter.setDropDownViewResource(LayoutResources.wificonsole_spinner_text);
        selectedSpinner.setAdapter(dataAdapter);
        selectedSpinner.invalidate();

        String[] colorNames = HeatmapConfig.schemeNames;
        int[] colorDrawables = new int[]{DrawableIds.heatmap_bar_gyr,
									     DrawableIds.heatmap_bar_gyw,
									     DrawableIds.heatmap_bar_rygb,
									     DrawableIds.heatmap_bar_ygb};
        // The color spinner's position is the scheme index that syncValues writes to and reads
        // from HeatmapConfig.
        ColorSpinnerAdapter colorSpinnerAdapter = new ColorSpinnerAdapter(dialog.getContext(), colorDrawables, colorNames);
        colorSpinner.setAdapter(colorSpinnerAdapter);

        surveyRadio.setChecked(HeatmapConfig.getInstance().isAutoMode());
        apRadio.setChecked(!HeatmapConfig.getInstance().isAutoMode());
        colorSpinner.invalidate();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Button okButton = (Button) dialog.findViewById(ResourceIds.btn_heatmap_bar_ok);
        okButton.setOnClickListener(new ApplyClickListener(this));

        Button cancelButton = (Button) dialog.findViewById(ResourceIds.btn_heatmap_bar_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        DialogUtils.setDialogLayout(LayoutResources.wificonsole_config_heatmap_bar, dialog);

        syncValues(false);
	}

    /**
     * Called from ApplyRunnable after the OK click has hidden the dialog; the configuration is
     * applied before the dialog is dismissed.
     */
    final void applyAndHide() {
        syncValues(true);
        dialog.dismiss();
    }

    /**
     * Discards the current slider positions and loads the defaults of the selected preset.
     */
    final void loadSelectedPreset() {
        int selection = selectedSpinner.getSelectedItemPosition();
        ColorBarSettings settings = new ColorBarSettings(selection);

        highValue = settings.getMaxValue();
        lowValue = settings.getMinValue();
        maxValue = settings.getCeiling();
        minValue = settings.getFloor();
        unit = settings.getUnit();

        int hsb = (int) ((highValue - minValue) / (maxValue - minValue) * 100);
        // setProgress may notify the listener, which writes a formatted label; the setText calls
        // after it then show the raw float, such as -55.0 dBm.
        highSeekBar.setProgress(Math.abs(hsb));
        highValueText.setText(highValue+ " " + unit);
        NumberFormat numberFormat = new DecimalFormat("#.#");
        highMinText.setText(numberFormat.format(minValue));
        highMaxText.setText(numberFormat.format(maxValue));

        lowMinText.setText(numberFormat.format(minValue));
        lowMaxText.setText(numberFormat.format(maxValue));
        int lsb = (int) ((lowValue - minValue) / (maxValue - minValue) * 100);
        lowSeekBar.setProgress(Math.abs(lsb));
        lowValueText.setText(lowValue+ " " + unit);
    }

    /**
     * Converts 0–100 progress to a value on the current range, e.g. 25 on -100..-10 gives -77.5.
     */
    public void setHighValue(int progress) {
        try {
            highValue = minValue + progress * (maxValue-minValue) / 100;
        } catch (Exception ex) {
            Log.d("HeatMapColorBarCfgDlg", "Invalid input: " + progress);
        }
    }

    /**
     * Skipped while the activity is finishing; otherwise the widgets are refreshed from the stored
     * fields and configuration before showing, so unapplied slider drags from an earlier showing
     * are undone.
     */
    public void show() {
        if (!activity.isFinishing()) {
            syncValues(false);
            dialog.show();
        }
    }

    /**
     * Same mapping as setHighValue, applied to the low bound.
     */
    public void setLowValue(int progress) {
        try {
            lowValue = minValue + progress * (maxValue-minValue) / 100;
        } catch (Exception ex) {
            Log.d("HeatMapColorBarCfgDlg", "Invalid input: " + progress);
        }
    }

    public SeekBar getHighSeekBar() {
        return highSeekBar;
    }

    public SeekBar getLowSeekBar() {
        return lowSeekBar;
    }
}
