/*
 * Runs an iperf command built from an IPerfConfig and hands each useful output line to the active
 * survey model. A private running flag is set when a run starts through loadBinaries or runIperf,
 * and cleared on completion or cancel; getAssetNames reports it. Output arrives through setOutput,
 * which logs it and then parses it line by line.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.os.AsyncTask;
import android.os.Build;

public class IperfTask2 extends IperfTask {


    private boolean running;
    private long startTime;
    private IPerfConfig survey;
    private long lastUpdate;

    public IperfTask2(IPerfConfig survey) {
        this.survey = survey;
        setParams(survey.buildCommandLine());
        running = false;
        startTime = 0;
        lastUpdate = 0L;
    }

    /**
     * Skips null lines, lines of three characters or fewer, WARNING lines, --- separators and the
     * column header. The index passed on is the position in the full split, so skipped lines still
     * count: for "WARNING x\n[  5] 0.0-1.0 sec" the data line goes with index 1.
     */
    private void parseOutput(String output) {
        if (output != null) {
            String[] lines = output.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line != null && line.length() > 3) {
                    if (!line.startsWith("WARNING", 0)) {
                        if (!line.startsWith("---", 0)) {
                            if (!line.startsWith("[ ID] Interval", 0)) {
                                SurveyModelProvider.getActiveModel().processResults(line, i, this.defaultParams(), survey.getDurationSeconds(), survey.isRepeatedMode());
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    protected String runIperf(Void... args) {
        setRunning(true);
        return super.runIperf(args);
    }

    @Override
    public void onTestComplete(String output) {
        super.onTestComplete(output);
        setRunning(false);
        SurveyModelProvider.getActiveModel().setEndTime(System.currentTimeMillis());

    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void setOutput(String... values) {
        super.setOutput(values);
        logResponse(values);
        parseOutput(getOutput());
    }

    /**
     * Starts the task only when it is not already running, and returns true just in that case; the
     * flag is set before execution, so a second call in the meantime returns false.
     */
    public boolean loadBinaries() {
        boolean result = false;
        if (!getAssetNames())
        {
            setRunning(true);
            if (Build.VERSION.SDK_INT >= 11) {
                this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (Build.VERSION.SDK_INT >= 11)   {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                this.execute();
            }
            result = true;
        }
        return result;
    }

    public boolean getAssetNames() {
       return running;
    }


    public long defaultParams() {
        return startTime;
    }

    @Override
    public void onCancelled()   {
        super.onCancelled();
        setRunning(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
