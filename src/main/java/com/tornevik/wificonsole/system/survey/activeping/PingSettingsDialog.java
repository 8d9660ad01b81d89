/*
 * Builds and runs the dialog where the user sets the ping target and its parameters. The
 * constructor inflates the layout, wires the host drop-down, Save and Cancel listeners, and copies
 * the shared PingSettings into the fields; show then displays the dialog. Save closes the dialog,
 * writes the fields back into PingSettings and calls onSaved, while Cancel calls onCancelled; both
 * hooks are empty here so callers can override them. The listener classes reach the dialog, host
 * field and settings through package-private fields.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.ApAssociationPanel;
import com.tornevik.wificonsole.util.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PingSettingsDialog {

    /**
     * Package-private so the listener classes in this package can show, dismiss and read from it.
     */
    Dialog dialog;
    PingSettings settings;
    /**
     * Hosts listed below the saved one in the drop-down; HostDropdownListener copies this list
     * before adding to it.
     */
    static final ArrayList DEFAULT_HOSTS = new ArrayList(Arrays.asList("www.google.com", "www.yahoo.com", "www.facebook.com"));

    // View
    private TextView hostLabel;
    EditText hostEdit;

    private TextView echoLabel;
    private TextView echoEdit;

    private TextView bufferLabel;
    private TextView bufferEdit;

    private TextView timeoutLabel;
    private TextView timeoutEdit;

    public PingSettingsDialog() {
        // The application context has to be a MainScreenActivity, since it is cast here and
        // becomes the dialog's owner.
        MainScreenActivity mainScreenActivity = (MainScreenActivity)MainScreenActivity.appContext;
        dialog = new Dialog(mainScreenActivity);
        settings = PingSettings.getInstance();
        buildView();
    }

    /**
     * Called after the dialog was cancelled.
     */
    public void onCancelled() {}

    /**
     * @param get Is set to 'false' if the values from settings should be displayed.
     *            Otherwise the values on the dialog will be set to the settings.
     */
    private void syncSettings(boolean get) {
        try{
            // The radio buttons are looked up through the dialog, which only finds them after
            // setContentView, so this method has to run after the view is attached.
            RadioButton radioPeriodic = (RadioButton) dialog.findViewById(ResourceIds.active_ping_test_type_peroid);
            RadioButton radioOneTime = (RadioButton) dialog.findViewById(ResourceIds.active_ping_test_type_onetime);

            if(get) {
                settings.setHost(hostEdit.getText().toString());
                settings.setBufferSize(bufferEdit.getText().toString());
                settings.setEchoCount(echoEdit.getText().toString());
                settings.setTimeout(timeoutEdit.getText().toString());

                // If neither radio button is checked, the periodic flag keeps its previous value.
                if (radioPeriodic.isChecked()) {
                    settings.setPeriodic(true);
                } else if (radioOneTime.isChecked()) {
                    settings.setPeriodic(false);
                }
            } else {
                hostEdit.setText(settings.getHost());
                bufferEdit.setText(settings.getBufferSize());
                echoEdit.setText(settings.getEchoCount());
                timeoutEdit.setText(settings.getTimeout());

                if (settings.isPeriodic()) {
                    radioPeriodic.setChecked(true);
                } else {
                    radioOneTime.setChecked(true);
                }
            }
        } catch(Exception e){
            // Any failure is printed and swallowed, so the caller sees no exception and the
            // settings may be only partly updated.
            e.printStackTrace();
        }
    }

    private void buildView() {
        MainScreenActivity mainScreenActivity = (MainScreenActivity)MainScreenActivity.appContext;
        LayoutInflater inflater = (LayoutInflater) mainScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against mapLayout without attaching gives the root view its layout parameters;
        // the dialog receives the view later through setContentView.
        View view = inflater.inflate(LayoutResources.wificonsole_dlg_active_survey_ping_settings, mainScreenActivity.mapLayout,false);

        dialog.setTitle("Set Active Survey Ping");
        // The back key can cancel the dialog but a touch outside it cannot; cancelling with the
        // back key does not go through CancelClickListener, so onCancelled is not called then.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        hostLabel = (TextView) view.findViewById(ResourceIds.active_ping_setting_host_text);
        hostLabel.setText("PING IP : ");

        bufferLabel = (TextView) view.findViewById(ResourceIds.active_ping_setting_buffer_size_text);
        bufferLabel.setText("Buffer Size : ");

        echoLabel = (TextView) view.findViewById(ResourceIds.active_ping_setting_echo_text);
        echoLabel.setText("No. of Echo : ");

        timeoutLabel = (TextView) view.findViewById(ResourceIds.active_ping_setting_timeout_text);
        timeoutLabel.setText("Time Out (ms) : ");

        hostEdit = (EditText) view.findViewById(ResourceIds.active_ping_setting_host_edit);
        hostEdit.setText(settings.getHost());

        bufferEdit = (EditText) view.findViewById(ResourceIds.active_ping_setting_buffer_edit);
        bufferEdit.setText(settings.getBufferSize());

        echoEdit = (EditText) view.findViewById(ResourceIds.active_ping_setting_echo_edit);
        echoEdit.setText(settings.getEchoCount());

        timeoutEdit = (EditText) view.findViewById(ResourceIds.active_ping_setting_timeout_edit);
        timeoutEdit.setText(settings.getTimeout());

        ImageButton hostDropdown = (ImageButton) view.findViewById(ResourceIds.active_ping_btn_spinner_down);
        hostDropdown.setOnClickListener(new HostDropdownListener(this));

        Button btnSave = (Button) view.findViewById(ResourceIds.active_ping_setting_btn_save);
        btnSave.setOnClickListener(new SaveClickListener(this));
        final Button btnCancel = (Button) view.findViewById(ResourceIds.active_ping_setting_btn_cancel);
        btnCancel.setOnClickListener(new CancelClickListener(this));

        ApAssociationPanel associationPanel = new ApAssociationPanel(view);
        associationPanel.initView();

        // The width is measured from the inflated view before it is attached and applied to the
        // dialog window afterwards.
        int dialogWidth = DialogUtils.measureWidth(view);
        dialog.setContentView(view);
        DialogUtils.setDialogWidth(dialog, dialogWidth);

        // Runs last so the radio buttons can be found in the attached content; it also sets the
        // mode radio button from the saved periodic flag.
        syncSettings(false);
    }

    public void show () {
        MainScreenActivity mainScreenActivity = (MainScreenActivity)MainScreenActivity.appContext;
        // Skips showing while the activity is finishing, so no dialog opens over an activity that
        // is closing.
        if (!mainScreenActivity.isFinishing())
            dialog.show();
    }

    /**
     * Called after the dialog values were stored in the settings.
     */
    public void onSaved() {}

    /**
     * Called by SaveClickListener. The dialog is closed before the values are read. Because
     * syncSettings catches its own exceptions, the invalid-input message appears when onSaved
     * throws, and closing that message reopens this dialog.
     */
    final void save(){
        dialog.dismiss();
        try {
            syncSettings(true);
            onSaved();
        } catch (Exception e) {
            MainScreenActivity mainScreenActivity = (MainScreenActivity)MainScreenActivity.appContext;
            InvalidInputDialog invalidInputDialog = new InvalidInputDialog (PingSettingsDialog.this, mainScreenActivity,
                                                                            "Invalid Input", "Please enter a valid value.");
            invalidInputDialog.show();
        }
    }

}
