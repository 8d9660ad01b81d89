/*
 * Runs on the UI thread, posted by SampleWriterTask. It resets spectrumChart, then copies the
 * first sampleCount sweep frequencies into an exactly sized array. It passes that array with
 * sweepRssi to analyzerController. With a sampleCount of 3, a 3-element array is passed; zero or
 * less skips the copy.
 */
package com.tornevik.wificonsole.library;

class ChartUpdateRunnable implements Runnable {
    public ChartUpdateRunnable( SampleWriterTask writerTask ) {
        super();
        task = writerTask;
    }    


    public void run() {
        SpectrumAnalyzerActivity.spectrumChart.reset();
        if ( SpectrumAnalyzerActivity.sweepConfigDefaults.sampleCount  > 0 ) {
            double [] smp = new double[ SpectrumAnalyzerActivity.sweepConfigDefaults.sampleCount ];
            System.arraycopy( SpectrumAnalyzerActivity.sweepConfigDefaults.sweepFreqs, 0, smp, 0, SpectrumAnalyzerActivity.sweepConfigDefaults.sampleCount );
            SpectrumAnalyzerActivity.analyzerController.setSamples( smp, SpectrumAnalyzerActivity.sweepConfigDefaults.sweepRssi );
        }
    }

    final SampleWriterTask task;
}
