/*
 * Builds and drives the continuous site survey settings dialog. initViews fills the stop time,
 * frequency and checkbox from defaults and CssSettings, and wires each button to a small listener
 * class that calls back into this object. saveSettings reads the fields back into CssSettings.
 * startSurvey saves and then arms the survey to begin on the next double tap. The dialog is
 * created once in the constructor and is only ever dismissed, so saveSettings can still read its
 * views after dismissing it.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tornevik.wificonsole.dialogs.StopTimeDialogFragment;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.library.ShowCssChartActivity;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.MiscUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CssSettingsDialog {
    private MainScreenActivity activity;
    private Dialog dialog;


    public CssSettingsDialog(MainScreenActivity parent) {
        this.activity = parent;
        dialog = new Dialog(this.activity);
        initViews();
    }

    private void initViews() {
        dialog.setContentView(LayoutResources.wificonsole_config_css_settings);
        dialog.setTitle("Settings of Continuous Site Survey");
        // Not cancelable, so it is closed through the buttons wired below rather than by back or
        // outside taps.
        dialog.setCancelable(false);

        EditText editStopTime = (EditText) dialog.findViewById(ResourceIds.editStopTime);
        // The default stop time is one day from now, written as month/day/four-digit-year
        // hours:minutes.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        editStopTime.setText(sdf.format(cal.getTime()));
        editStopTime.setOnClickListener(new StopTimeClickListener(this));

        EditText editFreq = (EditText) dialog.findViewById(ResourceIds.editCssFreq);
        // Concatenating with an empty string renders the float, for example "5.0" for the default
        // of 5.
        editFreq.setText(CssSettings.getInstance().getFrequency() + "");

        CheckBox cb = (CheckBox) dialog.findViewById(ResourceIds.remoteCSSToDB);
        // The remoteCSSToDB box reflects the active flag, not the remoteSubmit setting.
        if (CssSettings.getInstance().isActive())
            cb.setChecked(true);
        else
            cb.setChecked(false);

        Button btnSubmit = (Button) dialog.findViewById(ResourceIds.btnCssSubmit);
        btnSubmit.setOnClickListener(new SubmitClickListener(this));
        Button btnSave = (Button) dialog.findViewById(ResourceIds.btnCssSave);
        btnSave.setOnClickListener(new SaveClickListener(this));
        // Save stays hidden until showSaveButton shows it in place of Submit and Show Chart.
        btnSave.setVisibility(View.GONE);

        Button btnCancel = (Button) dialog.findViewById(ResourceIds.btnCssCancel);
        btnCancel.setOnClickListener(new CancelClickListener(this));
        Button btnShowChart = (Button) dialog.findViewById(ResourceIds.btnCssShowChart);
        btnShowChart.setOnClickListener(new ShowChartClickListener(this));
    }

    final void showDatePicker() {
        new StopTimeDialogFragment(dialog).show(activity.getSupportFragmentManager(), StopTimeDialogFragment.class.getSimpleName());
    }

    final void openChart() {
        // The dialog is dismissed before the chart activity starts, so it does not stay open
        // behind the chart.
        dialog.dismiss();
        Intent intent = new Intent(activity, ShowCssChartActivity.class);
        activity.startActivity(intent);
    }

    public void saveSettings() {
        // Dismisses first and then reads the views, which still exist. The active flag is stored
        // before the frequency is checked, so it is kept even when the frequency is rejected.
        dialog.dismiss();

        EditText editStopTime = (EditText) dialog.findViewById(ResourceIds.editStopTime);

        CheckBox cb = (CheckBox) dialog.findViewById(ResourceIds.remoteCSSToDB);
        // The box state is stored as the active state.
        CssSettings.getInstance().setActive(cb.isChecked());

        // save frequency
        String freq = ((EditText) dialog.findViewById(ResourceIds.editCssFreq)).getText().toString();
        // An unparsable or non-positive frequency shows a message and returns before the record name and stop time
        // are stored, so those keep their earlier values.
        try {
            float freqValue = Float.parseFloat(freq);
            // Zero and negative values take the same message path as unparsable text, for example
            // "0" or "-2".
            if (freqValue <= 0)
                throw new NumberFormatException();
            CssSettings.getInstance().setFrequency(freqValue);
        } catch (NumberFormatException ex) {

            MessageDialog waningInvalidFreqDialog = new MessageDialog(activity, "Invalid freq value. Please enter a positive number.");
            waningInvalidFreqDialog.show();
            return;
        } catch (Exception ex) {
            MessageDialog errorInvalidFreqDialog = new MessageDialog(activity, "Invalid freq value. Please enter a positive number.");
            errorInvalidFreqDialog.show();
            ex.printStackTrace();
            return;
        }

        // save record name
        String recordName = MiscUtils.randomAlphanumeric(6);
        // Each save makes a new six-character random name, since the dialog has no field for one.
        CssSettings.getInstance().setRecordName(recordName);

        // set stop time
        String stopTime = editStopTime.getText().toString();
        // Stored exactly as shown in the field, with no parsing here. CssExpiryChecker parses it
        // later with the controller's format.
        CssSettings.getInstance().setStopTime(stopTime);
    }

    public void close() {
        dialog.dismiss();
    }

    public void show() {
        // Skipped while the activity is finishing, because showing a dialog on a finishing
        // activity can fail.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void showSaveButton() {
        ((Button) dialog.findViewById(ResourceIds.btnCssSubmit)).setVisibility(View.GONE);
        ((Button) dialog.findViewById(ResourceIds.btnCssShowChart)).setVisibility(View.GONE);
        ((Button) dialog.findViewById(ResourceIds.btnCssSave)).setVisibility(View.VISIBLE);
    }

    /**
     * Goes on after saveSettings even when the frequency was rejected, because saveSettings only
     * shows a message and returns normally. The survey then keeps the previous frequency.
     */
    public void startSurvey() {
        // save settings first
        saveSettings();
        activity.wifiData.resetSession();
        activity.optionsMenu.setCssMenuState(false);
        CssSettings.getInstance().setAutoStart(true);
        String msg = new StringBuilder().append("Double tap on the floor map to ")
                .append("start continuous site survey").toString();
        new MessageDialog(activity, msg).show();
    }
}
