/*
 * Holds the continuous site survey settings in one process-wide instance, created lazily by
 * getInstance, together with a per-session sample count and a one-shot consumed flag. reset clears
 * the count and the flag. It runs when recording is turned on, when remote submission changes,
 * when a sample arrives while not recording, and from disableAll and resetSession. setActive is
 * the only setter that reaches outside this class, by starting or stopping the shared
 * CssRecordBuffer.
 */
package com.tornevik.wificonsole.system.survey.css;

public class CssSettings {
    private static CssSettings instance = null;
    private boolean active;
    private boolean autoStart;
    private boolean remoteSubmit;
    private boolean recording;
    private float frequency;
    private String recordName;
    private String stopTime;
    private int sampleCount;
    private boolean consumed;

    private CssSettings() {
        autoStart = false;
        remoteSubmit = false;
        recording = false;
        frequency = 5;
        recordName = "cssRecord";
        stopTime = "05/13/15 13:00";
        reset();
        active = false;
    }

    public static CssSettings getInstance() {
        if (instance == null)
            instance = new CssSettings();
        return instance;
    }

    public void setFrequency(float freq) {
        frequency = freq;
    }

    public void setRecordName(String name) {
        recordName = name;
    }

    public void setAutoStart(boolean flag) {
        autoStart = flag;
    }

    public void setStopTime(String time) {
        stopTime = time;
    }

    public void setRemoteSubmit(boolean flag) {
        if (remoteSubmit != flag)
            reset();
        remoteSubmit = flag;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setRecording(boolean flag) {
        recording = flag;
        if (flag)
            reset();
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setActive(boolean flag) {
        // Only a real change of state touches the buffer, so repeated calls with the same value
        // neither restart nor re-stop recording.
        if (active != flag) {
            active = flag;
            if (!active)
                CssRecordBuffer.getInstance().stopRecording();
            else
                CssRecordBuffer.getInstance().startRecording();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void resetSession() {
        reset();
    }

    public void disableAll() {
        autoStart = false;
        remoteSubmit = false;
        recording = false;
        reset();
    }

    public void reset() {
        sampleCount = 0;
        consumed = false;
    }

    /**
     * While recording, each sample adds one. Outside recording, the count and the flag are cleared
     * instead.
     */
    public void countSample() {
        if (recording)
            ++sampleCount;
        else
            reset();
    }

    /**
     * Never goes below zero, and does nothing while not recording.
     */
    public void decrementCount() {
        if (recording && sampleCount > 0)
            --sampleCount;
    }

    // returns the previous value and marks the flag as consumed
    public boolean consumeFlag() {
        // After a reset the first call returns false and every later call returns true until the
        // next reset.
        boolean result = consumed;
        if (!consumed)
            consumed = true;
        return result;
    }

    public boolean isActive() {
        return active;
    }
}
