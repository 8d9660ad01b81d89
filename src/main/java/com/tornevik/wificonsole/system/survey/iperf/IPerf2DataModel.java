/*
 * Keeps the iPerf2 survey results in a shared singleton. processResults passes each output line to
 * an IperfResult. When that parse gives a valid reading with no warning, the model updates its
 * moving averages, rebuilds a ten-value results array and updates the per-column minimum and
 * maximum. The array holds five instant values, then the duration again and four moving averages;
 * only the first five feed the min/max tracking. Each accepted reading calls stop on every
 * registered Stoppable listener. reset clears the averages and extremes and republishes from the
 * current IperfResult.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.util.Log;

import com.tornevik.wificonsole.system.survey.SurveyController;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyDataModel;
import com.tornevik.wificonsole.util.MovingAverage;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class IPerf2DataModel extends ActiveSurveyDataModel {
    /**
     * Starting minima for duration, transfer, bandwidth, jitter and loss. A smaller reading
     * replaces them, e.g. a bandwidth of 500 replaces 10000, while a duration of 150 leaves 100 in
     * place.
     */
    private static final double[] initialMinValues = {100, 10000, 10000, 100, 100};
    /**
     * Starting maxima of -1, so any non-negative value in a gated update replaces them.
     */
    private static final double[] initialMaxValues = {-1, -1, -1, -1, -1};
    private static IPerf2DataModel instance = null;
    protected final int primaryIndex = 0;
    protected final int secondaryIndex = 1;
    /**
     * data members
     */
    protected int sampleWindow;

    /**
     * Parser state for iPerf output; its getters feed both the instant columns and the moving
     * averages.
     */
    protected IperfResult resultData;
    protected MovingAverage lossAverage;
    protected MovingAverage bandwidthAverage;
    protected MovingAverage transferAverage;
    protected MovingAverage jitterAverage;
    /**
     * Untyped list of Stoppable objects, created by the first addListener and guarded by this
     * object's monitor.
     */
    protected ArrayList listeners;
    /**
     * Indices 0-4 hold the instant duration, transfer, bandwidth, jitter and loss; 5-9 hold the
     * duration and the four averages.
     */
    private double[] results;
    private double[] minValues;
    private double[] maxValues;
    /**
     * Set only by getResults; getRawResults leaves it unchanged.
     */
    private long lastUpdateTime;

    /**
     * constructor
     */
    protected IPerf2DataModel() {
        modelName = "ActiveSurveyIPerf2DataModel";
        resultData = new IperfResult();
        // Must follow the creation of resultData, because reset ends in publishResults, which
        // reads it.
        reset();
    }

    /**
     * In readings that pass isValidReading, download throughput, jitter and loss sit at 12-14 and
     * upload at 2-4. Other readings report only 2-4. Returns null for null metrics or arrays
     * shorter than 5.
     */
    public static String buildSummary(double[] metrics) {
        String summary = null;
        // Always prints one decimal digit, e.g. 3 prints as 3.0 and 2.46 as 2.5.
        DecimalFormat formtter = new DecimalFormat("0.0");
        // Indices 12-14 are read without a length check, so this branch needs isValidReading to
        // accept only arrays of at least 15 values.
        if (metrics != null && SurveyController.isValidReading(metrics)) {
            summary = "<br/><font color=#00aff0><b>Results of Active Survey By iPerf </b></font><br/>" +
                    "Throughput(Down/Up): " + formtter.format(metrics[12]) + "/" + formtter.format(metrics[2]) + "(KB/s) <br/>" +
                    "Jitter:(Down/Up) " + formtter.format(metrics[13]) + "/" + formtter.format(metrics[3]) + "(ms) <br/>" +
                    "Packet Lost: (Down/Up)" + formtter.format(metrics[14]) + "/" + formtter.format(metrics[4]) + "% <br/>";
        } else if (metrics != null && metrics.length >= 5 && !SurveyController.isValidReading(metrics)) {
            summary = "<br/><font color=#00aff0><b>Results of Active Survey By iPerf </b></font><br/>" +
                    "Throughput: " + formtter.format(metrics[2]) + "(KB/s) <br/>" +
                    "Jitter: " + formtter.format(metrics[3]) + "(ms) <br/>" +
                    "Packet Lost: " + formtter.format(metrics[4]) + "% <br/>";
        }
        return summary;
    }

    /**
     * Creates the shared model on the first call; later calls return the same object, even after
     * reset.
     */
    public static IPerf2DataModel getInstance() {
        if (instance == null) {
            instance = new IPerf2DataModel();
        }
        return instance;
    }

    /**
     * Returns true only when the parsed line leaves no warning and gives a valid result. The order
     * of steps matters: averages are updated first so collectMetrics picks them up, applyResults
     * then updates min and max, and listeners are notified last.
     */
    private boolean parseResults(String results, int numberOfTests, int currentTest, boolean isReverseMode) {
        Log.d("IperfTest", "info iperf test - parsing IPerfResultData ... ");
        resultData.parseLine(results, numberOfTests);
        Log.d("IperfTest", "info iperf test - parsed IPerfResultData. Error=" + resultData.hasWarning());
        if (!resultData.hasWarning() && resultData.isResultValid()) {
            updateMetrics();
            applyResults(collectMetrics());
            Log.d("IperfTest", "info iperf test - passed data to Views");
            notifyListeners();
            return true;
        }
        return false;
    }

    /**
     * Extremes change only for readings with positive bandwidth at index 2; a bandwidth of 0 skips
     * the loop entirely.
     */
    private void updateMaxValues() {
        if (results[2] > 0) {
            for (int index = 0; index < maxValues.length; index++) {
                if (results[index] > maxValues[index]) {
                    maxValues[index] = results[index];
                }
            }
        }
    }

    /**
     * Same bandwidth gate as updateMaxValues, but it compares downward against the starting
     * minima.
     */
    private void updateMinValues() {
        if (results[2] > 0) {
            for (int index = 0; index < minValues.length; index++) {
                if (results[index] < minValues[index]) {
                    minValues[index] = results[index];
                }
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        results = new double[10];
        //avg window
        sampleWindow = 30;
        lossAverage = new MovingAverage(sampleWindow);
        bandwidthAverage = new MovingAverage(sampleWindow);
        transferAverage = new MovingAverage(sampleWindow);
        jitterAverage = new MovingAverage(sampleWindow);
        // Clones so that later updates never write into the shared static starting arrays.
        maxValues = initialMaxValues.clone();
        minValues = initialMinValues.clone();
        // Fills results from whatever resultData holds now, so after reset the instant columns
        // still show the last parsed line, while the averages come from newly created
        // MovingAverage objects.
        publishResults();
    }

    /**
     * apply raw results from the test onto the data model
     */
    public void processResults(String results, int numberOfTests, long start, int currentTest, boolean isReverseMode) {

        // Null input is ignored, and the boolean from parseResults is dropped; callers learn about
        // rejected lines through hasError and isComplete.
        if (results != null) {
            Log.d("IperfTest", "info iperf test - processing IPerfResultData ... ");
            parseResults(results, numberOfTests, currentTest, isReverseMode);
            Log.d("IperfTest", "info iperf test - processed IPerfResultData");
        }
    }

    /**
     * populate the results data with the raw results and update the
     * minimum and maximum values
     */
    protected void applyResults(double[] rawData) {

        try {

            if (rawData != null) {
                // Keeps the caller's array rather than a copy, so getResults and getRawResults
                // return this same array.
                results = rawData;
                for (int i = 0; i < results.length; i++) {
                    Log.d("IperfTest", "iperf3p Mode data processIPerf3Results iPerfResultsData[" + i + "]==" + results[i]);
                }
                // Only indices 0-4 are compared, because that is the length of the min and max
                // arrays.
                updateMaxValues();
                updateMinValues();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A listener already in the list by equals is refused, and the call returns false.
     * Synchronized with the copy taken in notifyListeners.
     */
    public synchronized boolean addListener(Stoppable listener) {
        if (listeners == null)
            listeners = new ArrayList();
        if (listeners.contains(listener))
            return false;

        listeners.add(listener);
        return true;
    }

    public void publishResults() {
        double[] rawData = collectMetrics();
        applyResults(rawData);
    }

    /**
     * Only positive bandwidth, transfer and jitter enter their averages. Loss is added only
     * together with a positive jitter, e.g. jitter 0 with 5% loss leaves both averages unchanged.
     */
    protected void updateMetrics() {
        double bandwidth = resultData.getBandwidth();

        if (bandwidth > 0) {
            bandwidthAverage.add(bandwidth);
        }
        double transMB = resultData.getTransfer();
        if (transMB > 0) {
            transferAverage.add(transMB);
        }

        double jitter = resultData.getJitter();
        if (jitter > 0) {
            jitterAverage.add(jitter);
            double lossPercent = resultData.getLossPercent();
            lossAverage.add(lossPercent);
        }
    }

    /**
     * Index 5 repeats the instant duration, because no duration average is kept.
     */
    protected double[] collectMetrics() {
        double[] item = {
                // instant
                resultData.getDuration(),
                resultData.getTransfer(),
                resultData.getBandwidth(),
                resultData.getJitter(),
                resultData.getLossPercent(),
                // average
                resultData.getDuration(),
                getAvgTransferData(),
                getAvgBandwidth(),
                getAvgJitter(),
                getAvgDataLost()
        };

        return item;
    }

    /**
     * retrieve the processed results
     */
    public double[] getResults() {
        // Records when results were last read; getRawResults returns the same array without doing
        // so.
        lastUpdateTime = System.currentTimeMillis();
        return results;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public double[] getRawResults() {
        return results;
    }

    /**
     * Copies the list under the lock and calls stop outside it, so listeners added during the loop
     * do not change it. An exception from one listener is printed, and the remaining listeners
     * still run.
     */
    protected void notifyListeners() {
        ArrayList snapshot;
        synchronized (this) {
            if (listeners == null)
                return;
            snapshot = (ArrayList) listeners.clone();
        }
        for (int i = 0; i < snapshot.size(); ++i) {
            Stoppable listener = (Stoppable) snapshot.get(i);
            try {
                listener.stop();
            } catch (Exception ignoreAndContinue) {
                ignoreAndContinue.printStackTrace();
            }
        }
    }

    public double getAvgDataLost() {
        return lossAverage.average();
    }

    public double getAvgTransferData() {
        return transferAverage.average();
    }

    public double getAvgBandwidth() {
        return bandwidthAverage.average();
    }

    public double getAvgJitter() {
        return jitterAverage.average();
    }

    public double[] getMinValues() {
        return minValues;
    }

    public double[] getMaxValues() {
        return maxValues;
    }

    public String getResultText() {
        return resultData.getWarning();
    }

    public boolean hasError() {
        return resultData.hasWarning();
    }

    /**
     * Zero-filled array with the same ten slots as results.
     */
    public double[] createEmptyResults() {
        return new double[10];
    }

    public boolean isComplete() {
        return resultData.isResultValid();
    }

    public boolean isTimedOut() {
        return resultData.isResultAcceptable();
    }

    @Override
    public String toString() {
        String ret = "";
        ret += " movingAvgDataLost=" + lossAverage.average();
        ret += " movingAvgBandwidth=" + bandwidthAverage.average();
        ret += " movingAvgTransferData=" + transferAverage.average();
        ret += " movingAvgJitter=" + jitterAverage.average();

        return ret;
    }
}
