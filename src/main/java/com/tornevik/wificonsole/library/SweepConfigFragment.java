/*
 * Inflates the sweep_config layout into SpectrumAnalyzerActivity.rootView and sets configLoaded.
 * On any exception it returns null, and configLoaded is left unset by this call.
 */
package com.tornevik.wificonsole.library;

import android.os.Bundle;
import android.support.v4.a.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SweepConfigFragment extends s {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        
        try {
            SpectrumAnalyzerActivity.rootView = inflater.inflate( LayoutResources.sweep_config, container, false );
            SpectrumAnalyzerActivity.configLoaded = true;
            v = SpectrumAnalyzerActivity.rootView;
        }
        catch ( Exception e ) {
        }
        
        return v;
    }
}
