/*
 * Drives the spectrum analyzer screen from the options menu through sweeping, logging and
 * stopping. open() reaches the screen through the main activity, and the helpers tap buttons, fill
 * boxes and pick presets through the activity's static root view, settling the main looper after
 * each step. A SweepDongle object is attached or detached to act as plugging the device in or out.
 * The tests then check what the dongle was told, what ChartState holds, what the chart views draw
 * and what the csv log contains. Each test detaches first, so no dongle from an earlier test is
 * left attached.
 */
package com.tornevik.wificonsole.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.chart.ChartState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import dongle.SweepDongle;

/** The spectrum analyzer with the sweep dongle stand-in, from the options menu. */
@RunWith(RobolectricTestRunner.class)
public class SpectrumAnalyzerTest {

    /** Options ▸ Views ▸ Spectrum Analyzer; the host starts the activity the app asked for. */
    private static SpectrumAnalyzerActivity open() {
        MainScreenActivity main = AppHarness.launch().get();
        // Clicking the item only records the start request in the shadow activity, so the intent
        // is taken back and built into a real activity by hand.
        shadowOf(main).clickMenuItem(ResourceIds.submenuSpectrumAnalyzer);
        Intent started = shadowOf(main).getNextStartedActivity();
        SpectrumAnalyzerActivity spectrum = Robolectric.buildActivity(SpectrumAnalyzerActivity.class, started).setup().get();
        AppHarness.settle();
        return spectrum;
    }

    private static void tap(int id) {
        View button = SpectrumAnalyzerActivity.rootView.findViewById(id);
        // Asserting the enabled state first makes the test fail wherever a user could not have
        // tapped the button.
        assertTrue(button.isEnabled());
        button.performClick();
        AppHarness.settle();
    }

    private static EditText field(int id) {
        return SpectrumAnalyzerActivity.rootView.findViewById(id);
    }

    private static void choosePreset(int position) {
        ((Spinner) SpectrumAnalyzerActivity.rootView.findViewById(ResourceIds.spinnerSweepConfigList)).setSelection(position);
        AppHarness.settle();
    }

    /** The user plugs the dongle in, then Set Sweep opens it and Set Sweep again applies the boxes. */
    private static SweepDongle plugInAndSetSweep() {
        SweepDongle dongle = new SweepDongle();
        SweepDongle.attach(dongle);
        // The first Set Sweep tap only opens the newly attached dongle; the second sends the
        // boxes' values, so callers see the preset's point count on the dongle afterwards.
        tap(ResourceIds.buttonSetSweep);
        tap(ResourceIds.buttonSetSweep);
        return dongle;
    }

    /** Lines, or rectangles (the utilization chart's cells), of the given colour the view draws (the host records the drawing calls). */
    private static int drawn(View view, int color, boolean rects) {
        // Drawing into a fresh bitmap canvas the size of the view lets the shadow canvas record
        // each line or rect call with its Paint; the loop picks the rect or line history by the
        // flag and counts only entries whose paint colour equals the requested one.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas drawing = Shadow.extract(canvas);
        int count = 0;
        for (int i = 0; i < (rects ? drawing.getRectPaintHistoryCount() : drawing.getLinePaintHistoryCount()); i++) {
            count += (rects ? drawing.getDrawnRect(i).paint : drawing.getDrawnLine(i).paint).getColor() == color ? 1 : 0;
        }
        return count;
    }

    /** No dongle: a toast; plugged in: 2.4 GHz sweep drawn, RSSI recorded to the csv file, screenshot, stop. */
    @Test
    public void sweepsDrawsRecordsAndTakesAScreenshot() throws Exception {
        SweepDongle.detach();
        SpectrumAnalyzerActivity activity = open();
        assertEquals("DBX Sweep Configuration", activity.getActionBar().getTabAt(0).getText());
        assertEquals("WiFi Spectrum", activity.getActionBar().getTabAt(1).getText());
        // With no dongle attached, Set Sweep raises the not-inserted toast instead of configuring
        // anything.
        tap(ResourceIds.buttonSetSweep);
        assertTrue(AppHarness.toasts().contains("WiSPy DBX dongle is either not inserted or not supported."));

        SweepDongle dongle = plugInAndSetSweep();
        // 531 is the 2.4 GHz preset's points per sweep, the same value the Points box shows for
        // preset 0 in the presets test.
        assertEquals(531, dongle.getPoints());
        tap(ResourceIds.buttonStartSweep);
        tap(ResourceIds.buttonGetData);
        // Get Data moves the action bar to tab index 1, the WiFi Spectrum tab that holds the
        // charts.
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
        AppHarness.awaitTrue(() -> SpectrumAnalyzerActivity.sweepConfigDefaults.sampleCount == 531);
        // A 531-point trace joins neighbouring points with one line each, so a complete sweep is
        // exactly 530 blue lines; the wait below holds until that and at least one red utilization
        // cell are drawn.
        View plot = SpectrumAnalyzerActivity.spectrumView.findViewById(ResourceIds.rlWifiSignalSpectrumChannelChart);
        // The utilization chart marks its busiest cell red.
        View utilization = SpectrumAnalyzerActivity.spectrumView.findViewById(ResourceIds.rlWifiSignalSpectrumFrequenceChart);
        // The sweep reader's thread posts each redraw to the main thread.
        AppHarness.awaitTrue(() -> drawn(plot, Color.BLUE, false) == 530 && drawn(utilization, Color.RED, true) > 0);

        tap(ResourceIds.buttonScreenshot);
        // Idling the main looper for 300 ms runs work scheduled that far ahead, which the
        // confirmation dialog needs before its message can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Screenshot is taken and saved to "));
        // The path starts after the 33-character prefix "Screenshot is taken and saved to " and
        // ends with ".png", hence indexOf plus 4; the file must exist and be non-empty.
        assertTrue(new File(message.substring(33, message.indexOf(".png") + 4)).length() > 0);

        tap(ResourceIds.buttonStopSweep);
        assertFalse(dongle.isSweeping());
        // Stop Sweep must leave the dongle idle and the activity's log writer null before the csv
        // file is read.
        assertNull(activity.bufferedWriter);
        File[] csv = new File(Environment.getExternalStorageDirectory(), "TorneVik_WiFi").listFiles();
        List<String> lines = Files.readAllLines(csv[0].toPath());
        assertEquals("RSSI(dBm),Time(hh:mm:ss:ms),Frequency(KHz)", lines.get(0));
        // Row 0 is the header, and rows 1 to 59 are one sweep's logged points, from 2412000 kHz up
        // to 2518000 kHz; more than 59 lines means at least one full sweep was written.
        assertTrue(lines.size() > 59);
        // RSSI is negative with two decimals, the time has four colon-separated fields, and the
        // frequency is in kHz with three decimals.
        assertTrue(lines.get(1), lines.get(1).matches("-\\d+\\.\\d\\d,\\d+:\\d+:\\d+:\\d+,2412000\\.000"));
        assertTrue(lines.get(59), lines.get(59).endsWith(",2518000.000"));
    }

    /** The spinner's presets fill the boxes; a non-integer box is refused; byte fields travel unsigned. */
    @Test
    public void sweepConfigPresets() {
        SweepDongle.detach();
        open();
        assertEquals("2412000", field(ResourceIds.editTextStartFreq).getText().toString());
        choosePreset(1);
        // Preset 1's expected values, listed in the same order as the box ids below and compared
        // pairwise by index.
        String[] fiveGhz = {"5100000", "347268", "375000", "1024", "8", "100", "1"};
        int[] boxes = {ResourceIds.editTextStartFreq, ResourceIds.editTextFrequencyResolution, ResourceIds.editTextFilterBw,
                ResourceIds.editTextPointsPerSweep, ResourceIds.editTextSamplesPerPoint, ResourceIds.editTextDwellTime,
                ResourceIds.editTextDitherSteps};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(fiveGhz[i], field(boxes[i]).getText().toString());
        }

        // "5.1e6" is a number but not an integer, so Set Sweep must refuse it.
        field(ResourceIds.editTextStartFreq).setText("5.1e6");
        SweepDongle dongle = plugInAndSetSweep();
        assertTrue(AppHarness.toasts().contains("Please enter only integer values in the input boxes."));
        // The refused value never reaches the dongle: its start stays at 2400000 rather than the
        // preset's 5100000.
        assertEquals(2400000, dongle.getStartKhz());

        field(ResourceIds.editTextStartFreq).setText("5100000");
        field(ResourceIds.editTextDwellTime).setText("200");
        // One tap now applies the boxes, because the dongle is already open from
        // plugInAndSetSweep.
        tap(ResourceIds.buttonSetSweep);
        assertEquals(1024, dongle.getPoints());
        assertEquals(200, dongle.getDwell());
        // Emptying the dwell box before Get Sweep shows that the boxes are refilled from the
        // dongle: 200 comes back, along with the preset's resolution.
        field(ResourceIds.editTextDwellTime).setText("");
        tap(ResourceIds.buttonGetSweep);
        assertEquals("200", field(ResourceIds.editTextDwellTime).getText().toString());
        assertEquals("347268", field(ResourceIds.editTextFrequencyResolution).getText().toString());

        // Switching back to preset 0 overwrites the boxes with the 2.4 GHz values.
        choosePreset(0);
        assertEquals("2412000", field(ResourceIds.editTextStartFreq).getText().toString());
        assertEquals("531", field(ResourceIds.editTextPointsPerSweep).getText().toString());
    }

    /** A sweep's points map to start + i * step (MHz on the chart, kHz in the log); unplugged, recording stops. */
    @Test
    public void sweepSamplesScaleToFrequencies() {
        SweepDongle.detach();
        SpectrumAnalyzerActivity activity = open();
        choosePreset(1);
        plugInAndSetSweep();
        tap(ResourceIds.buttonStartSweep);
        tap(ResourceIds.buttonGetData);
        assertTrue(activity.currentTab != 0);
        ChartState state = SpectrumAnalyzerActivity.sweepConfigDefaults;
        AppHarness.awaitTrue(() -> state.sampleCount == 1024);
        // The utilization chart follows the 5 GHz span: its busiest cell is drawn red.
        View utilization = SpectrumAnalyzerActivity.spectrumView.findViewById(ResourceIds.rlWifiSignalSpectrumFrequenceChart);
        AppHarness.awaitTrue(() -> drawn(utilization, Color.RED, true) > 0);

        // Unplugged: the dongle's handle is dropped, the reader finds no dongle and closes the log (its last sweep stays).
        SweepDongle.detach();
        // detach only drops the dongle; the broadcast makes the activity react, and the wait holds
        // until the writer is null, after which the screen must be back on tab 0.
        activity.sendBroadcast(new Intent("android.hardware.usb.action.USB_DEVICE_DETACHED"));
        AppHarness.awaitTrue(() -> activity.bufferedWriter == null);
        assertEquals(0, activity.currentTab);

        // Worked values: in MHz, point 1023 is 5100 + 1023 × 0.347268 = 5455.255164. In kHz, index
        // 58 holds the last point, 5455255.164, and index 1 steps 1023 / 58 = 17 points in integer
        // division, 17 × 347.268 = 5903.556, giving 5105903.556.
        assertEquals(1024, state.sampleCount);
        assertEquals(5100.0, state.sweepFreqs[0], 1e-9);
        assertEquals(5100.0 + 1023 * 0.347268, state.sweepFreqs[1023], 1e-6);
        assertEquals(5100000.0, state.frequencyValues[0], 1e-6);
        assertEquals(5100000.0 + 1023 * 347.268, state.frequencyValues[58], 1e-3);
        assertEquals(5100000.0 + 1023 / 58 * 347.268, state.frequencyValues[1], 1e-3);
    }
}
