/*
 * Supplies the two spectrum pages. a builds a new SweepConfigFragment for position 0 and a new
 * SpectrumChartFragment for any other position, b reports 2, and c gives each page's title.
 */
package com.tornevik.wificonsole.library;

import android.support.v4.a.ae;
import android.support.v4.a.aq;
import android.support.v4.a.s;

public class SpectrumPagerAdapter extends aq {

    public SpectrumPagerAdapter(SpectrumAnalyzerActivity activity2, ae fm ) {
        super( fm );
        activity = activity2;
    }

    @Override
    public s a( int i ) {
      // Each call builds a new fragment, so positions above 1 also land on the chart page.
      switch ( i ) {
          case 0:
            return new SweepConfigFragment(); 
          default:
              return new SpectrumChartFragment();
      }
    }
    
    @Override
    public int b() {
        return 2;
    }

    @Override
    public CharSequence c( int position ) {
        switch ( position ) {
            case 0: 
                return "DBX Sweep Configuration";
                
            case 1:
                return "WiFi Spectrum";
                
            // Positions outside 0 and 1 get an empty title.
            default:
                return "";
        }
    }

    final SpectrumAnalyzerActivity activity;
}
