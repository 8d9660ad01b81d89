/*
 * Shows live throughput as up to four time series in a chart view placed in the given layout.
 * Samples enter through addSample, which reads the active model's raw results into the uplink or
 * downlink pair and then posts a view update to the main looper. The chart starts with only the
 * uplink pair, and setDownlinkEnabled attaches or detaches the downlink pair.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.HashMap;

import org.a.a_2;
import org.a.b_2;

public class ThroughputChart {

    /**
     * Series names: latest and average uplink, then latest and average downlink.
     */
    private static final String CHART_SERIES_UL = "Latest_UL";
    private static final String CHART_SERIES_UL_AVG = "Average_UL";
    private static final String CHART_SERIES_DL = "Latest_DL";
    private static final String CHART_SERIES_DL_AVG = "Average_DL";
    private static final String[] seriesNames = {CHART_SERIES_UL, CHART_SERIES_UL_AVG, CHART_SERIES_DL, CHART_SERIES_DL_AVG};
    b_2 chartView;
    private Context context;
    private RelativeLayout container = null;
    private org.a.b.d dataset;
    private org.a.c.d renderer;
    /**
     * Both maps are keyed by series name and hold only attached series and renderers, so a lookup
     * for a detached name returns null.
     */
    private HashMap datasets;
    private HashMap renderers;

    public ThroughputChart(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        initChart();
    }

    /**
     * Every call returns a new object, never null. Each known name gets its own argb value; only
     * Latest_UL passes true to a(boolean) and also gets CIRCLE and d(true), and an unmatched name
     * gets no calls at all.
     */
    private org.a.c.f createRenderer(String name) {
        org.a.c.f r = new org.a.c.f();
        if (name.equalsIgnoreCase(ThroughputChart.seriesNames[0]))  {
            r.a(true);
            r.a(org.a.a.g.CIRCLE);
            r.d(true);
            r.a(Color.argb(0xFF, 0x4F, 0x8C, 0x00));
            r.a(2.0f);
        } else if (name.equalsIgnoreCase(ThroughputChart.seriesNames[1])) {
            r.a(false);
            r.a(Color.argb(0xFF, 0xFC, 0x59, 0x00));
            r.a(2.0f);
        } else if (name.equalsIgnoreCase(ThroughputChart.seriesNames[2])) {
            r.a(false);
            r.a(Color.rgb(0x42, 0x86, 0xf4));
            r.a(2.0f);
        } else if (name.equalsIgnoreCase(ThroughputChart.seriesNames[3])) {
            r.a(false);
            r.a(Color.rgb(0xcc, 0x00, 0xcc));
            r.a(2.0f);
        }
        return r;
    }

    /**
     * Takes indexes 2 and 7 of the raw results, or 3 and 8 when reverse is true, and appends them
     * at the given time. The target pair follows the config's reverse mode, not the argument; if
     * the downlink pair is detached its lookup is null and the point is dropped. An exception,
     * such as a raw array too short for these indexes, is printed and the sample skipped.
     */
    private void updateSeries(Long time, String id, boolean reverse) {
        double[] raw = SurveyModelProvider.getActiveModel().getRawResults();
        try {
            adjustAxes(raw, time, id, reverse);
            double[] y = new double[2];
            y[0] = reverse ? raw[3] : raw[2]; // latest
            y[1] = reverse ? raw[8] : raw[7]; // average

            if (time != null)   {
                for (int c = 0; c < 2; c++) {
                    // reverse mode writes to the downlink series
                    int seriesIndex = IPerfConfig.getInstance().isReverseMode() ? c + 2 : c;
                    org.a.b.c dataseries = (org.a.b.c) datasets.get(seriesNames[seriesIndex]);
                    if (dataseries != null) {
                        dataseries.a(new java.util.Date(time), y[c]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMaxY(org.a.c.d r, int maxy)    {
        r.d((double) maxy);
    }

    /**
     * The increment is a fifth of the latest value, truncated, or 5 when that value is not
     * positive: y = 47.3 gives increment 9, so setMaxY(56) runs if 56.3 is above renderer.M(); y =
     * 3 gives increment 0.
     */
    private void adjustAxes(double[] dat, Long time, String id, boolean reverse) {
        try {
            double y = reverse ? dat[3] : dat[2]; // latest value (bandwidth or jitter)
            int increment = 5;

            if (y > 0.0)    {
                increment = ((int) y) / 5;
            }

            if ((y + increment) > renderer.M()) {
                setMaxY(renderer, (int) (y + increment));
            }

            renderer.c(reverse ? "Jitter (ms)" : "Bandwidth (KBytes/sec)");

        } catch (Exception e)   {
            e.printStackTrace();
        }
    }

    private void addRenderer(String id) {
        org.a.c.f renderer = createRenderer(id);
        if (renderer != null)   {
            org.a.c.d chartRenderer = this.renderer;
            chartRenderer.a(renderer);

            this.renderers.put(id, renderer);
        }
    }

    /**
     * Acts only on the Average_UL renderer, passing the flag and an alpha-100 form of that series'
     * argb value; does nothing if that renderer is missing.
     */
    private void setAverageVisible(boolean visible)   {
        org.a.c.f r = (org.a.c.f) renderers.get(seriesNames[1]);
        if (r != null)  {
            r.c(visible);
            r.b(Color.argb(100, 0xFC, 0x59, 0x00));

        }
    }

    /**
     * The maps must exist before setupChart, since resetSeries reads renderers; while it is still
     * empty, all four series are created. Disabling the downlink afterwards detaches that pair, so
     * a new chart shows uplink only.
     */
    private void initChart() {
        this.dataset = new org.a.b.d();
        this.datasets = new HashMap();
        this.renderers = new HashMap();


        setupChart();

        container.addView(chartView);
        setDownlinkEnabled(false);

    }

    private void initRenderer() {
        this.renderer = new org.a.c.d();
        configureRenderer();

        for (String name : seriesNames) {
            addRenderer(name);
        }
    }

    private void setupChart()   {
        resetSeries();
        initRenderer();
        this.chartView = a_2.a(this.context, this.dataset, this.renderer, "HH:mm:ss");
    }

    private void configureRenderer()    {
        final int labelcolor = Color.rgb(59, 150, 184);


        renderer.e(12.0f);
        renderer.a(14f);
        renderer.b(10f);
        renderer.c(12f);
        renderer.a(new int[]{30, 40, 10, 40});

        renderer.d(Color.rgb(59, 150, 184));

        renderer.h(10f);
        renderer.b("Time");
        renderer.c("Bandwidth (KBytes/sec)");
        renderer.c((double) 0);
        // d(double) is the same call setMaxY makes, so this 10 matches the value resetChart
        // restores.
        renderer.d((double) 10);
        renderer.c(Color.BLACK);

        renderer.a(true);

        renderer.b(Color.rgb(210, 231, 252));

        renderer.y(labelcolor);
        renderer.a(0, labelcolor);
        renderer.d(labelcolor);
        renderer.u(Color.rgb(255, 255, 255));
        renderer.t(Color.WHITE);
        renderer.d(true);

        renderer.b(false, false);
        renderer.a(false, false);

        renderer.e(false);

        renderer.a(Paint.Align.CENTER);
        renderer.b(Paint.Align.RIGHT);

        renderer.f(true);
        renderer.e(5);

        renderer.g(true);
        renderer.j(false);

        renderer.h(5.0f);

    }

    /**
     * Drops all series and their points, then recreates in seriesNames order those that have a
     * renderer (all four before any renderer exists).
     */
    private void resetSeries()  {

        this.dataset.a();
        datasets.clear();

        for (String name : seriesNames)   {
            // Once the downlink pair is disabled its names are missing from renderers, so a reset
            // rebuilds only the uplink pair, with new series that carry no old points.
            if (!renderers.isEmpty() && !renderers.containsKey(name))   {
                continue;
            }
            org.a.b.c series = new org.a.b.c(name);
            this.dataset.a(series);
            datasets.put(name, series);
        }
    }

    /**
     * Posting to the main looper means the view's d() runs on the main thread whichever thread
     * asks for the update.
     */
    private void refreshChart() {
        new Handler(Looper.getMainLooper()).post(new ChartRefreshTask(this));
    }

    /**
     * Clears all points and sets the limit back to 10; later samples raise it again through
     * adjustAxes.
     */
    public void resetChart()    {
        try {
            resetSeries();
            setMaxY(renderer, 10);
            refreshChart();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp becomes the x value of both new points, and the view update is posted even
     * when updateSeries fails.
     */
    public void addSample(long timestamp, String id, boolean reverse)    {
        updateSeries(timestamp, id, reverse);
        refreshChart();
    }

    /**
     * Both directions check the maps first, so repeating a call with the same value changes
     * nothing. Each name has its own try, so a failure on one still lets the other be handled.
     */
    public void setDownlinkEnabled(boolean enabled) {
        String[] names = {CHART_SERIES_DL, CHART_SERIES_DL_AVG};
        if (enabled)    {
            for (String name : names)   {

                try {
                    if (this.renderers.get(name) == null)    {
                        org.a.c.f r = createRenderer(name);
                        renderer.a(r);
                        this.renderers.put(name, r);
                    }

                    if (datasets.get(name) == null)    {
                        org.a.b.c series = new org.a.b.c(name);
                        dataset.a(series);
                        datasets.put(name, series);
                    }

                } catch (Exception e)   {
                    e.printStackTrace();
                }
            }
        } else {
            for (String name : names)   {

                try {
                    org.a.c.f r = (org.a.c.f) renderers.get(name);
                    if (r != null)  {
                        renderer.b(r);
                        renderers.remove(name);
                    }

                    org.a.b.c dataseries = (org.a.b.c) datasets.get(name);
                    if (dataseries != null) {
                        dataset.b(dataseries);
                        datasets.remove(name);
                    }

                } catch (Exception e)   {
                    e.printStackTrace();
                }
            }
        }

        // hide average in multi-line mode
        setAverageVisible(!enabled);
        refreshChart();

    }

    b_2 getChartView() {
        return chartView;
    }

}
