/*
 * Builds the spectrum page view from the spectrum_chart layout. It publishes the view, a
 * SpectrumPlotter bound to sweepConfigDefaults, and a WifiChart inside the frequency chart layout
 * through static fields of SpectrumAnalyzerActivity, which ChartUpdateRunnable later reads.
 */
package com.tornevik.wificonsole.library;

import android.os.Bundle;
import android.support.v4.a.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.chart.SpectrumPlotter;
import com.tornevik.wificonsole.chart.WifiChart;

public class SpectrumChartFragment extends s {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        
        try {
            SpectrumAnalyzerActivity.spectrumView = inflater.inflate( LayoutResources.spectrum_chart, container, false );
            SpectrumAnalyzerActivity.spectrumChart = new SpectrumPlotter( SpectrumAnalyzerActivity.spectrumView.getContext(), SpectrumAnalyzerActivity.sweepConfigDefaults );
            RelativeLayout layout = (RelativeLayout)SpectrumAnalyzerActivity.spectrumView.findViewById( ResourceIds.rlWifiSignalSpectrumFrequenceChart );
            SpectrumAnalyzerActivity.analyzerController = new WifiChart( SpectrumAnalyzerActivity.spectrumView.getContext(), layout );
            // Set only after every step above succeeded. On any exception the method returns null,
            // and the static fields assigned before the failure keep their new values.
            SpectrumAnalyzerActivity.sweepActive = true;
            v = SpectrumAnalyzerActivity.spectrumView;
        }
        catch ( Exception e ) {
        }
        
        return v;
    }
}
