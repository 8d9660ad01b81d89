package com.tornevik.wificonsole.system.wifi;

/**
 * Transmitter assumptions for predicted coverage, the same link budget PathLossModel.rangeForLevel
 * uses: 20 dBm output, 7 dB loss and a 2.2 dBi antenna.
 */
public class RadioConfig {
    private static RadioConfig instance = null;

    private float levelHigh = 20.0f;
    private float levelLow = 7.0f;
    private float gain = 2.2f;

    private RadioConfig() {
    }

    public static RadioConfig getInstance() {
        if (instance == null) {
            instance = new RadioConfig();
        }
        return instance;
    }

    public float getLevelHigh() {
        return levelHigh;
    }

    public float getLevelLow() {
        return levelLow;
    }

    public float getGain() {
        return gain;
    }
}
