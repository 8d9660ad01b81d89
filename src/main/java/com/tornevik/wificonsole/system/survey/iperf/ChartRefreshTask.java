/*
 * Runnable that ThroughputChart posts to the main looper; it calls d() on the chart's view and
 * prints any exception instead of throwing.
 */
package com.tornevik.wificonsole.system.survey.iperf;

class ChartRefreshTask implements Runnable {


    final ThroughputChart chart;

    ChartRefreshTask(ThroughputChart outer) {
        chart = outer;

    }

    @Override
    public void run() {
        try {
            chart.getChartView().d();
        } catch (Exception e)   {
            e.printStackTrace();
        }
    }
}
