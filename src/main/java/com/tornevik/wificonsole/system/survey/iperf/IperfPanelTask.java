package com.tornevik.wificonsole.system.survey.iperf;

import com.tornevik.wificonsole.library.MainScreenActivity;

/**
 * An ipref UI task to run iperf exe file in a thread and
 * collect screen output.
 */
class IperfPanelTask extends IperfTask {

    /**
     * The panel whose buffer, toggle button and scroll view this task updates.
     */
    final IperfPanel panel;

    /**
     * Constructor for creating a new test task with a set of
     * given parameters.
     * If null, all parameters are set to default values.
     * @param panel
     *            the UI panel for signaling results and changing content of output view.
     * @param params iPerf parameters
     */
    IperfPanelTask(IperfPanel panel, String params) {
        super(params);
        this.panel = panel;
    }

    @Override
    public void onTestComplete(String result) {
        // The superclass waits for the process to exit first, so the dialog shows the full buffer.
        super.onTestComplete(result);
        MainScreenActivity context = ((MainScreenActivity) MainScreenActivity.appContext);
        ResultsDialog dialog =
        new ResultsDialog(this, context, "Results",
            panel.outputBuffer.toString());
        dialog.show();
        panel.toggleButton.setChecked(false);
        panel.scrollView.post(new ScrollOnFinish(this));
    }

    @Override
    public void setOutput(String... values) {
        super.setOutput(values);
        // Every chunk is appended, so outputBuffer holds the whole run while output holds only the
        // last chunk.
        if (values != null && values.length > 0) {
            panel.outputBuffer.append(values[0]);
        }
        // Posted so the scroll runs on the UI queue after the current update.
        panel.scrollView.post(new ScrollOnProgress(this));
    }

    @Override
    public void onCancelled(){
        // The superclass stops the process before the button is reset.
        super.onCancelled();
        // Reset the toggle button
        panel.toggleButton.setChecked(false);
        panel.scrollView.post(new ScrollOnCancel(this));
    }


}
