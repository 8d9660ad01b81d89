/*
 * Report pass limits, kept in the inherited PerformanceMetrics fields and compared against
 * measured metrics. The check methods return "Passed" or "Failed", and the passes and meets
 * methods return booleans; in each of them a value equal to the limit passes.
 */
package com.tornevik.wificonsole.system.report2;

public class PerformanceThresholds extends PerformanceMetrics{

    /**
     * Limits are rssi -75, snr 25, QoS 60, at most 5 co-channel APs and throughput 0.5. snr is
     * stored as given, not derived from rssi.
     */
    public PerformanceThresholds(){
        super(-75, 25, 60, 5, 0.5f);
    }
    
    public String checkRssi(PerformanceMetrics metric){
    	return metric.getRssi() >= this.rssi ? "Passed" : "Failed";
    }
    
    public String checkSnr(PerformanceMetrics metric){
    	return metric.getSnr() >= this.snr ? "Passed" : "Failed";
    }
       
    public String checkQosScore(PerformanceMetrics metric){
    	return metric.getQosScore() >= this.qosScore ? "Passed" : "Failed";
    }
    
    /**
     * Also makes this count the static default, so every PerformanceMetrics created afterwards
     * assumes this many clients.
     */
    @Override
    public void setClientCount(int iCount){
        super.setClientCount(iCount);
        setDefaultClientCount(iCount);
    }
    
    public String checkThroughput(PerformanceMetrics metric){
    	return metric.getThroughput() >= this.throughput ? "Passed" : "Failed";
    }
    
    /**
     * Fewer co-channel APs is better, so this check uses <= where the other checks use >=.
     */
    public String checkCoChannelApCount(PerformanceMetrics metric){
    	return metric.getCoChannelApCount() <= this.coChannelApCount ? "Passed" : "Failed";
    }
    
    /**
     * @param qosScore qos score
     * @return boolean. true if qos score >= threshold.
     */
    public boolean meetsQosScore(float qosScore){
        return qosScore >= this.qosScore;
    }
    
    public boolean passesCoChannelLimit(PerformanceMetrics metric){
        return metric.getCoChannelApCount() <= this.coChannelApCount;
    }
    
    /**
     * Treats the argument as an ideal rate and first reduces it by this object's client count
     * through computeThroughput. With the default 10 clients an ideal of 10 becomes about 0.90,
     * which meets the 0.5 limit.
     */
    public boolean meetsThroughput(float throughput) {
        float actualThroughput = this.computeThroughput(throughput);
        return actualThroughput >= this.throughput;
    }

    public boolean passesRssi(PerformanceMetrics metric){
        return meetsRssi(metric.getRssi());
    }
    
    public boolean meetsRssi(float rssi){
        return rssi >= this.rssi;
    }
       
    public boolean passesSnr(PerformanceMetrics metric){
        return meetsSnr(metric.getSnr());
    }
    
    public boolean meetsSnr(float snr){
        return snr >= this.snr;
    }
    
    public boolean passesQosScore(PerformanceMetrics metric){
        return meetsQosScore(metric.getQosScore());
    }
    
    public boolean passesThroughput(PerformanceMetrics metric){
    	return metric.getThroughput() >= this.throughput;
    }
    
    @Override
    public String toString()
    {
        String msg = "";
        msg += " RSSI greater than " + rssi;
        msg += " SNR greater than " + snr;
        msg += " QoS Score greater than " + qosScore;
        msg += " Number Of Co-Channel APs less than " + coChannelApCount;
        msg += " per client throughput greater than " + throughput;
        return msg;
    }
}
