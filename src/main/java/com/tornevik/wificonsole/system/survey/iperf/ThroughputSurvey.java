/*
 * Drives an iperf throughput test as an active survey step, delegating start and running checks to
 * its current task. For a duplex config, finish stores the uplink results, calls the superclass
 * finish and switches the config to reverse mode. restartTest, called by LiveIperfTask, then
 * starts another pass with a plain IperfTask2 when clearReverseFlag returns true.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.util.Log;

import com.tornevik.wificonsole.system.survey.activesurvey.IperfSurveyTest;
import com.tornevik.wificonsole.util.MiscUtils;

public class ThroughputSurvey extends IperfSurveyTest {

    private IperfTask2 task;

    public ThroughputSurvey() {

        IPerfConfig.getInstance().setRepeatedMode(false);
        this.results = SurveyModelProvider.getActiveModel().createEmptyResults();
        this.task = new LiveIperfTask(this, IPerfConfig.getInstance());

    }

    /**
     * The replacement is a plain IperfTask2, so its completion does not call back here.
     */
    final boolean restartTest() {
        boolean restarted = false;
        if (IPerfConfig.getInstance().clearReverseFlag()) {
            this.task = new IperfTask2(IPerfConfig.getInstance());
            this.startPolling();
            restarted = true;
        }
        return restarted;
    }

    @Override
    public void startPolling() {
        SurveyModelProvider.getActiveModel().reset();
        SurveyModelProvider.getActiveModel().setStartTime(System.currentTimeMillis());
        super.startPolling();
    }

    /**
     * Asking whether polling can start launches the task.
     */
    @Override
    public boolean canStartPolling() {
        return this.task.loadBinaries();
    }

    @Override
    public boolean isRunning() {
        return this.task.getAssetNames();
    }

    @Override
    protected void finish() {
        IPerfConfig config = IPerfConfig.getInstance();
        if (config.isDuplex()) {
            if (!config.isReverseMode()) {
                Log.d("IperfTest", "info iperf3 test - onActiveSurveyFinished - uplink");
                double[] raw = this.results;
                // The model's uplink results go first, followed by the results held before this
                // pass.
                this.results = MiscUtils.concat(SurveyModelProvider.getActiveModel().getResults(), raw);
                super.finish();
                config.setReverseMode(true);
            } else {
                Log.d("IperfTest", "info iperf3 test - onActiveSurveyFinished - downlink");
                this.results = SurveyModelProvider.getActiveModel().getResults();
            }
        } else {
            this.results = SurveyModelProvider.getActiveModel().getResults();
            super.finish();

        }
    }
}
