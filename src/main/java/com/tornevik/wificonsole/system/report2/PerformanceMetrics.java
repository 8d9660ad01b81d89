/*
 * Models predicted Wi-Fi link quality for one point: rssi and snr, a QoS score, a co-channel AP
 * count and a per-client throughput estimate. The ApMarker and SurveyPoint constructors take
 * counts from their source. They then derive QoS, throughput and ideal throughput through the
 * private compute methods, which multiply per-AP and per-client loss factors. The static
 * defaultClientCount is shared by every instance and is read once per new object through the
 * clientCount field initializer. PerformanceThresholds extends this class and reuses the same
 * fields as pass limits.
 */
package com.tornevik.wificonsole.system.report2;

import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

public class PerformanceMetrics
{

    /**
     * Shared by all instances. PerformanceThresholds.setClientCount writes it, so editing the
     * threshold client count changes the client count of every metrics object created afterwards.
     */
    protected static int defaultClientCount = 10;
    protected float     rssi                = -120;
    protected float     snr                 = 0;
    protected int       coChannelApCount    = 1;
    protected float     qosScore            = 0;
    protected float     throughput          = 0;
    protected float     idealThroughput     = 0;
    protected boolean   voiceSupported      = true;
    protected boolean   videoSupported      = true;
    /**
     * Copied from the static default when the object is created, before any constructor body runs,
     * so later changes to the default do not reach existing objects.
     */
    protected int       clientCount         = defaultClientCount;
    protected float     channelEfficiency   = 0.55f;
    protected float     phyRateMbps         = 54;
    protected float     interferenceFactor  = 0.65f;
    protected float     clientContentionFactor = 0.25f;

    public PerformanceMetrics()
    {
        // default values are defined above
    }

    /**
     * Stores the given values as they are and derives nothing, so idealThroughput stays 0 and snr
     * is not recomputed from rssi.
     */
    public PerformanceMetrics(float rssi, float snr, float qosScore,
            int coChannelApCount, float throughput)
    {
        this();
        this.rssi = rssi;
        this.snr = snr;
        this.qosScore = qosScore;
        this.coChannelApCount = coChannelApCount;
        this.throughput = throughput;
    }

    /**
     * Only the co-channel count comes from the marker. rssi keeps its -120 default, so
     * computeQosScore returns 0 for these objects while throughput is still estimated from the
     * count.
     */
    public PerformanceMetrics(ApMarker apMarker)
    {
        this();
        this.coChannelApCount = apMarker.countNearby();
        this.qosScore = computeQosScore();
        this.throughput = estimateThroughput();
        this.idealThroughput = computeIdealThroughput();
    }

    public PerformanceMetrics(SurveyPoint surveyPoint)
    {
        this();
        // Must run before computeQosScore, which reads rssi; it also recomputes snr from the
        // device noise floor.
        this.setRssi((float) surveyPoint.getMaxRssi());
        this.coChannelApCount = surveyPoint.getDominantCount();
        this.qosScore = computeQosScore();
        this.throughput = estimateThroughput();
        this.idealThroughput = computeIdealThroughput();
    }

    public static void setDefaultClientCount(int n)
    {
        defaultClientCount = n;
    }

    public static float randomRssi()
    {
        // Returns a value in [-101, -99).
        return -101f + 2 * (float) java.lang.Math.random();
    }

    private float estimateThroughput()
    {
        float maxEst = computeIdealThroughput();

        return computeThroughput(maxEst);
    }

    /**
     * Returns 1 minus the product of (1 - interferenceFactor) over each co-channel AP: 1 AP gives
     * 0.65, and 2 APs give 1 - 0.35*0.35 = 0.8775.
     */
    private float computeInterference()
    {
        float p = 1;

        for (int i = 0; i < coChannelApCount; i++)
        {
            p *= 1 - interferenceFactor;
        }

        return 1 - p;
    }

    /**
     * Same form as computeInterference but taken over clients with clientContentionFactor: the
     * default 10 clients give 1 - 0.75^10, about 0.944.
     */
    private float computeContention()
    {
        float p = 1;

        for (int i = 0; i < clientCount; i++)
        {
            p *= 1 - clientContentionFactor;
        }

        return 1 - p;
    }

    /**
     * Splits the effective rate (0.55 * 54 = 29.7) among the co-channel APs, then divides by the
     * interference term: 1 AP gives 29.7 / 0.65, about 45.7, and 2 APs give 14.85 / 0.8775, about
     * 16.9.
     */
    private float computeIdealThroughput()
    {
        float maxEst = channelEfficiency * phyRateMbps / (float) coChannelApCount
                / computeInterference();
        return maxEst;
    }

    public float getRssi()
    {
        return rssi;
    }

    public void setRssi(float newRssi)
    {
        this.rssi = newRssi;
        // SNR is recomputed from the device's noise floor, so rssi -70 gives 31 with the default
        // -101. Any value set earlier with setSnr is overwritten.
        this.snr = this.rssi - DeviceInfo.getInstance().getNoiseFloor();
    }

    public void setVoiceSupported(boolean voiceSupported)
    {
        this.voiceSupported = voiceSupported;
    }

    public float getSnr()
    {
        return snr;
    }

    public void setSnr(float snr)
    {
        this.snr = snr;
    }

    public void setVideoSupported(boolean videoSupported)
    {
        this.videoSupported = videoSupported;
    }

    public void setCoChannelApCount(int coChannelApCount)
    {
        this.coChannelApCount = coChannelApCount;
    }

    public void setQosScore(float qosScore)
    {
        this.qosScore = qosScore;
    }

    public void setClientCount(int clientCount)
    {
        this.clientCount = clientCount;
    }

    public float getQosScore()
    {
        return qosScore;
    }

    public void setThroughput(float throughput)
    {
        this.throughput = throughput;
    }

    /**
     * Divides the ideal rate among clientCount clients, with a 1.5% loss per client and the
     * contention term. With 10 clients the result is ideal * 0.85 / (10 * 0.944), so 45.7 becomes
     * about 4.1. From 67 clients upward the loss term is negative and the result is clamped to 0.
     */
    protected float computeThroughput(float ideal)
    {
        float tp = ideal * (1 - 0.015f * clientCount) / (clientCount * computeContention());
        return tp < 0 ? 0 : tp;
    }

    public int getCoChannelApCount()
    {
        return coChannelApCount;
    }

    public float getThroughput()
    {
        return throughput;
    }

    public float getIdealThroughput()
    {
        return idealThroughput;
    }

    public int getClientCount()
    {
        return clientCount;
    }

    public boolean isVoiceSupported()
    {
        return voiceSupported;
    }

    public boolean isVideoSupported()
    {
        return videoSupported;
    }

    /**
     * Starts at 1, keeps 99% per client and 95% per co-channel AP, then scales to 0..100. For
     * example, 10 clients and 1 AP give 100 * 0.99^10 * 0.95, about 85.9.
     */
    protected float computeQosScore()
    {
        float q = 0;
        if (this.rssi <= -120)
        {
            q = 0;
        }
        else
        {
            q = 1;
            for (int i = 0; i < clientCount; i++)
            {
                q *= 0.99f;
            }

            for (int i = 0; i < this.coChannelApCount; i++)
            {
                q *= 0.95f;
            }
        }

        return 100 * q;

    }

    @Override
    public String toString()
    {
        String msg = "";
        msg += " rssi=" + rssi;
        msg += " snr=" + snr;
        msg += " QoS Score=" + qosScore;
        msg += " Number Of Co-Channel APs =" + coChannelApCount;
        msg += " Predicted per client throughput (Mbps) =" + throughput;
        msg += " voice supported =" + voiceSupported;
        msg += " video supported =" + videoSupported;
        return msg;
    }

}
