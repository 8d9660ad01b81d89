/*
 * Pairs a time with a Double reading for a WiFiConsoleActivity. time and value stay mutable, while
 * the activity reference is fixed.
 */
package com.tornevik.wificonsole.library;

import java.util.Date;

class TimedValue {
    public TimedValue(WiFiConsoleActivity wiFiConsoleActivity, Date mTime, Double mVol) {
        this.activity = wiFiConsoleActivity;
        this.time = mTime;
        this.value = mVol;
    }
    
    final WiFiConsoleActivity activity;
    
    Date time;
    Double value;
}
