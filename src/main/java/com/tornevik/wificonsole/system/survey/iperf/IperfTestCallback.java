/*
 * Task subclass that decides what follows each iPerf run. When the reverse flag is set, it hands
 * over to restartIfEnabled. Otherwise the test finishes, unless repeated mode is on and the toggle
 * is still checked. In that case it sets reverse mode from the duplex setting and starts another
 * run.
 */
package com.tornevik.wificonsole.system.survey.iperf;

class IperfTestCallback extends IperfTask2 {
    private final IPerfSurveyDialog owner;

    IperfTestCallback(IPerfSurveyDialog ownerModel, IPerfConfig config) {
        super(config);
        this.owner = ownerModel;
    }

    @Override
    public void onTestComplete(String result) {
        super.onTestComplete(result);
        if (this.owner.settings.hasReverseFlag()) {
            this.owner.restartIfEnabled();
            return;
        }
        if (!this.owner.settings.isRepeatedMode() || !this.owner.startStopToggle.isChecked()) {
            this.owner.onTestFinished();
            return;
        }
        this.owner.settings.setReverseMode(this.owner.settings.isDuplex());
        this.owner.startIperf();
    }

    @Override
    public void setOutput(String... values) {
        super.setOutput(values);
        for (String val : values) {
        }
    }

}
