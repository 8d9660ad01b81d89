/*
 * Keeps one shared record of ping results for the active survey. Callers pass each new packet-loss
 * and RTT reading as text to the add methods. Each add method parses the reading, pushes it into a
 * moving average, keeps the raw latest string and widens per-metric minimum and maximum arrays.
 * Getters return the latest and averaged values as formatted strings, as an eight-value array, or
 * as RTT ranges, and toHtml turns a four-value array into an HTML summary. reset clears all of
 * this and runs when the single instance is first created; callers step the packet counter
 * themselves.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyDataModel;
import com.tornevik.wificonsole.util.MovingAverage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ActivePingSurvey extends ActiveSurveyDataModel {
    /**
     * These private fields are only read back by toString; they keep the text exactly as the
     * setters received it.
     */
    private String packetSize;
    private String packetSent;
    private String packetReceived;
    private String latestPacketLost;
    private String latestMinRTT;
    private String latestMaxRTT;
    private String latestAvgRTT;
    /**
     * Moving averages are stored already formatted with decimalFormat, such as "12.3" or "12", and
     * the loss average also carries a trailing '%'; getStatsArray and getMAvgRttRange parse them
     * back into numbers.
     */
    private String mAvgPacketLost;
    private String mAvgMinRTT;
    private String mAvgMaxRTT;
    private String mAvgAvgRTT;
    private String runningStats;

    private MovingAverage packetLostStats;
    private MovingAverage minRTTStats;
    private MovingAverage maxRTTStats;
    private MovingAverage avgRTTStats;

    private String pingStopTime = "05/13/15 13:00";

    /**
     * Callers step this counter through incrementCount; reset and resetCount set it back to zero.
     */
    private int count = 0;
    /**
     * Window length given to each MovingAverage that reset creates.
     */
    private int statsWindowSize = 100;

    /**
     * Per-metric extremes since the last reset, indexed 0 min RTT, 1 max RTT, 2 average RTT, 3
     * packet loss. minValues starts each slot at 100 and maxValues at 0, so a sample only replaces
     * a minimum when it is below 100.
     */
    private double[] maxValues;
    private double[] minValues;

    /**
     * US symbols fix the decimal separator to '.', which keeps the formatted averages parseable by
     * Double.parseDouble and Float.parseFloat in any device locale. "#.#" keeps at most one
     * decimal and drops a trailing zero, so 12.0 becomes "12" and 3.27 becomes "3.3".
     */
    private static final NumberFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
    private static ActivePingSurvey instance;

    /**
     * Private, so getInstance is the only way to get the object; calling reset here builds the
     * averages and the default strings.
     */
    private ActivePingSurvey() {
        this.reset();
    }

    // Formats min, max and average RTT and the packet loss as an HTML summary
    public static String toHtml(double[] vals){
        // Stays null when vals is null or has fewer than four entries, so callers have to check
        // the result. Only the first four entries are read, in the order min, max, average, loss.
        String htmlString = null;
        if(vals != null && vals.length >= 4) {
            // Unlike decimalFormat, this pattern always shows one decimal and uses the default
            // locale, so {1.234, 5.0, 2.46, 12.5} prints 1.2, 5.0, 2.5 and 12.5.
            DecimalFormat valFormat = new DecimalFormat("0.0");
            htmlString = "<br/><font color=#00aff0><b>Results of Active Survey By Ping </b></font>" +
                    "<br/>Min RTT: " + valFormat.format(vals[0]) + "(s) " +
                    "<br/>Max RTT: " + valFormat.format(vals[1])+ "(s) " +
                    "<br/>Avearge RTT: " + valFormat.format(vals[2])+ "(s) " +
                    "<br/>Packet Lost: " + valFormat.format(vals[3]) + "% <br/>";
        }
        return htmlString;
    }

    /**
     * Created on the first call; every later call returns the same object, so all readers and
     * writers share one set of statistics.
     */
    public static ActivePingSurvey getInstance() {
        if(null == instance) {
            instance = new ActivePingSurvey();
        }
        return instance;
    }

    @Override
    public void reset() {
        super.reset();
        // New averages are built rather than cleared ones, so no sample from an earlier run counts
        // toward the new window.
        this.packetLostStats = new MovingAverage(this.statsWindowSize);
        this.avgRTTStats = new MovingAverage(this.statsWindowSize);
        this.minRTTStats = new MovingAverage(this.statsWindowSize);
        this.maxRTTStats = new MovingAverage(this.statsWindowSize);

        this.packetSize = "0";
        this.packetSent = "0";
        this.packetReceived = "0";

        this.latestPacketLost = "0%";
        this.latestMinRTT = "0.0";
        this.latestMaxRTT = "0.0";
        this.latestAvgRTT = "0.0";

        this.mAvgPacketLost = "0%";
        this.mAvgMinRTT = "0";
        this.mAvgMaxRTT = "0";
        this.mAvgAvgRTT = "0";
        this.runningStats = "Ping is ready to start";


        this.maxValues = new double[]{0d, 0d, 0d, 0d};
        this.minValues = new double[] {100d, 100d, 100d, 100d};

        count = 0;
    }

    public void setPacketSize(String packetSize) {
        this.packetSize = packetSize;
    }

    public void setPacketSent(String packetSent) {
        this.packetSent = packetSent;
    }

    public void setPacketReceived(String packetReceived) {
        this.packetReceived = packetReceived;
    }

    /**
     * Parses the text after trimming it and removing every '%', so " 20% " yields 20.0. The
     * average, latest string and slot-3 extremes are only touched after parsing succeeds, so text
     * that is not a number, or null, prints a stack trace and leaves all state as it was.
     */
    public void addPacketLost(String latestPacketLost) {
        try {
            double packetLost = Double.parseDouble(latestPacketLost.trim().replace("%", ""));
            this.packetLostStats.add(packetLost);
            this.setMAvgPacketLost(decimalFormat.format(this.packetLostStats.average()) + "%");
            // The raw text is kept with its '%'; getStatsArray strips it again by splitting on
            // '%'.
            this.latestPacketLost = latestPacketLost;
            if (packetLost > this.maxValues[3]) {
                this.maxValues[3] = packetLost;
            }
            if (packetLost < this.minValues[3]) {
                this.minValues[3] = packetLost;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMAvgPacketLost(String packetLost) {
        this.mAvgPacketLost = packetLost;
    }

    public String getLatestPacketLost() {
        return this.latestPacketLost;
    }

    /**
     * Same flow as addPacketLost for the minimum RTT, using slot 0 of the extreme arrays and with
     * no '%' removal.
     */
    public void addMinRTT(String minRTT) {
        try {
            double minRTTDouble = Double.parseDouble(minRTT.trim());
            this.minRTTStats.add(minRTTDouble);
            this.setMAvgMinRTT(decimalFormat.format(this.minRTTStats.average()));
            this.latestMinRTT = minRTT;
            if (minRTTDouble > this.maxValues[0]) {
                this.maxValues[0] = minRTTDouble;
            }
            if (minRTTDouble < this.minValues[0]) {
                this.minValues[0] = minRTTDouble;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMAvgMinRTT(String minRTT) {
        this.mAvgMinRTT = minRTT;
    }

    /**
     * latestMinRTT only holds text that parsed in addMinRTT or the reset default, so this reparse
     * succeeds; reformatting turns "3.27" into "3.3".
     */
    public String getLatestMinRTT() {
        return decimalFormat.format(Double.parseDouble(this.latestMinRTT)).toString();
    }

    /**
     * Same flow for the maximum RTT, using slot 1.
     */
    public void addMaxRTT(String maxRTT) {
        try {
            double maxRTTDouble = Double.parseDouble(maxRTT.trim());
            this.maxRTTStats.add(maxRTTDouble);
            this.setMAvgMaxRTT(decimalFormat.format(this.maxRTTStats.average()));
            this.latestMaxRTT = maxRTT;
            if (maxRTTDouble > this.maxValues[1]) {
                this.maxValues[1] = maxRTTDouble;
            }
            if (maxRTTDouble < this.minValues[1]) {
                this.minValues[1] = maxRTTDouble;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMAvgMaxRTT(String maxRTT) {
        this.mAvgMaxRTT = maxRTT;
    }

    public String getLatestMaxRTT() {
        return decimalFormat.format(Double.parseDouble(this.latestMaxRTT)).toString();
    }

    /**
     * Same flow for the average RTT, using slot 2.
     */
    public void addAvgRTT(String avgRTT) {
        try {
            double avgRTTDouble = Double.parseDouble(avgRTT.trim());
            this.avgRTTStats.add(avgRTTDouble);
            this.setMAvgAvgRTT(decimalFormat.format(this.avgRTTStats.average()));
            this.latestAvgRTT = avgRTT;
            if (avgRTTDouble > this.maxValues[2]) {
                this.maxValues[2] = avgRTTDouble;
            }
            if (avgRTTDouble < this.minValues[2]) {
                this.minValues[2] = avgRTTDouble;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRunningStats(String runningStats) {
        this.runningStats = runningStats;
    }

    private void setMAvgAvgRTT(String avgRTT) {
        this.mAvgAvgRTT = avgRTT;
    }

    public String getLatestAvgRTT() {
        return decimalFormat.format(Double.parseDouble(this.latestAvgRTT)).toString();
    }

    public String getMAvgPacketLost() {
        return this.mAvgPacketLost;
    }

    /**
     * Returns the latest maximum RTT minus the latest minimum, so "12.5" and "3.2" give "9.3"; any
     * parse failure falls back to "0".
     */
    public String getRttRange() {
        String range = "0";
        try {
            float max = Float.parseFloat(this.latestMaxRTT);
            float min = Float.parseFloat(this.latestMinRTT);
            range = decimalFormat.format(max - min).toString();
        } catch (Exception e) {
            // nothing to do
        }
        return range;
    }

    /**
     * Same difference, computed from the formatted moving averages, which use '.' as separator and
     * so parse here.
     */
    public String getMAvgRttRange() {
        String range = "0";
        try {
            float max = Float.parseFloat(this.mAvgMaxRTT);
            float min = Float.parseFloat(this.mAvgMinRTT);
            range = decimalFormat.format(max - min).toString();
        } catch (Exception e) {
            // nothing to do
        }
        return range;
    }
    public String getMAvgMinRTT() {
        return this.mAvgMinRTT;
    }

    public String getMAvgMaxRTT() {
        return this.mAvgMaxRTT;
    }

    public String getMAvgAvgRTT() {
        return this.mAvgAvgRTT;
    }

    public String getRunningStats() {
        return runningStats;
    }

    public int getCount() {
        return this.count;
    }

    public void resetCount() {
        this.count = 0;
    }

    public void incrementCount() {
        this.count++;
    }

    /**
     * Returns eight numbers in a fixed order: latest min, max and average RTT, latest loss, then
     * the same four moving averages. Loss strings such as "20%" are split on '%' and the part
     * before it is parsed. If any value fails to parse, a stack trace is printed and eight zeros
     * are returned instead.
     */
    public double[] getStatsArray() {
        double[] stats;

        try {
            double minRTT = Double.parseDouble(latestMinRTT);
            double maxRTT = Double.parseDouble(latestMaxRTT);
            double avgRTT = Double.parseDouble(latestAvgRTT);
            double packetLost = 0;
            if (latestPacketLost != null && !latestPacketLost.isEmpty()) {
                String[] lossSplit = latestPacketLost.split("%");
                if (lossSplit != null && lossSplit.length > 0) {
                    packetLost = Double.parseDouble(lossSplit[0]);
                }
            }
            double mAvgMinRTT = Double.parseDouble(this.mAvgMinRTT);
            double mAvgMaxRTT = Double.parseDouble(this.mAvgMaxRTT);
            double mAvgAvgRTT = Double.parseDouble(this.mAvgAvgRTT);
            double mAvgPacketLost = 0;
            if (this.mAvgPacketLost != null && !this.mAvgPacketLost.isEmpty()) {
                String[] mAvgLossSplit = this.mAvgPacketLost.split("%");
                if (mAvgLossSplit != null && mAvgLossSplit.length > 0) {
                    mAvgPacketLost = Double.parseDouble(mAvgLossSplit[0]);
                }
            }
            stats = new double[]{minRTT, maxRTT, avgRTT, packetLost, mAvgMinRTT, mAvgMaxRTT, mAvgAvgRTT, mAvgPacketLost};
        } catch (Exception e) {
            e.printStackTrace();
            stats = new double[]{0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};
        }
        return stats;
    }

    /**
     * Returns the live array that the add methods update in place, so a caller that writes to it
     * changes the tracked extremes; getMinValues behaves the same way.
     */
    public double[] getMaxValues() {
        return this.maxValues;
    }

    public double[] getMinValues() {
        return this.minValues;
    }

    @Override
    public String toString() {
        String toString = "";
        toString = toString + " strPingPacketSize=" + this.packetSize;
        toString = toString + " strPingPacketSend=" + this.packetSent;
        toString = toString + " strPingPacketReceived=" + this.packetReceived;
        toString = toString + " strPingLatestPacketLost=" + this.latestPacketLost;
        toString = toString + " strPingLatestMinRTT=" + this.latestMinRTT;
        toString = toString + " strPingLatestMaxRTT=" + this.latestMaxRTT;
        toString = toString + " strPingLatestAvgRTT=" + this.latestAvgRTT;
        toString = toString + " strPingMAvgPacketLost=" + this.mAvgPacketLost;
        toString = toString + " strPingMAvgMinRTT=" + this.mAvgMinRTT;
        toString = toString + " strPingMAvgMaxRTT=" + this.mAvgMaxRTT;
        toString = toString + " strPingMAvgAvgRTT=" + this.mAvgAvgRTT;
        toString = toString + " strPingRunningStats=" + this.runningStats;
        toString = toString + " pingStopTime=" + this.pingStopTime;
        return toString;
    }
}
