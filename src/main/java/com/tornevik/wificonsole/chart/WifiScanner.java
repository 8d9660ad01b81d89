package com.tornevik.wificonsole.chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tornevik.wificonsole.library.SpectrumAnalyzerActivity;

import java.util.Calendar;

import dongle.SweepDongle;

/**
 * Driver for the USB sweep dongle. It opens the dongle found on the bus, configures and runs
 * sweeps, and copies each sweep into SpectrumAnalyzerActivity.sweepConfigDefaults and the latest
 * reading into the activity's spectrumData.
 */
public class WifiScanner {
	/** Readings kept from each sweep for the capture log. */
	private static final int CAPTURE_COUNT = 59;

	private final SpectrumAnalyzerActivity activity;
	private SweepDongle device;
	private int handle;
	private boolean capturing;
	private SweepDongle.Sweep lastSweep;
	private int sweepStartKhz;
	private int sweepStepHz;

	public boolean receiverRegistered;
	public BroadcastReceiver receiver;

	public WifiScanner(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Listens for the dongle being unplugged; the open handle is then dropped.
	 */
	public void init() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(intent.getAction())) {
					disconnect();
					activity.currentTab = 0;
				}
			}
		};
		activity.registerReceiver(receiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));
		receiverRegistered = true;
	}

	/**
	 * Handle of the open dongle, 0 when none is open.
	 */
	public int getCurrentTab() {
		return handle;
	}

	/**
	 * Opens the dongle on the bus. Returns its handle, or 0 when none is plugged in.
	 */
	public int openDevice() {
		device = SweepDongle.find();
		handle = device == null ? 0 : device.open();
		return handle;
	}

	/**
	 * True when a dongle is open, opening one if needed.
	 */
	public boolean connect() {
		if (device == null || !device.isOpen()) {
			openDevice();
		}
		return handle != 0;
	}

	public void disconnect() {
		if (device != null) {
			device.close();
		}
		device = null;
		handle = 0;
		capturing = false;
		SpectrumAnalyzerActivity.sweepConfigDefaults.sweepRunning = false;
	}

	private boolean isOpen() {
		return device != null && device.isOpen();
	}

	/**
	 * channel is the start frequency (kHz), frequency the step (Hz), signalLevel the filter width
	 * (Hz), width the points per sweep, flagA the dwell time and flagB the dither steps.
	 */
	public boolean setSweepConfig(ApRecord config) {
		if (!isOpen()) {
			return false;
		}
		return device.configure(config.channel, config.frequency, config.signalLevel, config.width & 0xFFFF,
				config.flagA & 0xFF, config.flagB & 0xFF);
	}

	/**
	 * The dongle's current config in the layout of setSweepConfig, or null without a dongle.
	 */
	public ApRecord getSweepConfig() {
		if (!isOpen()) {
			return null;
		}
		ApRecord config = new ApRecord();
		config.channel = device.getStartKhz();
		config.frequency = device.getStepHz();
		config.signalLevel = device.getFilterHz();
		config.width = (short) device.getPoints();
		config.flagA = (byte) device.getDwell();
		config.flagB = (byte) device.getDither();
		config.flagC = 0;
		return config;
	}

	public boolean startSweep() {
		boolean started = isOpen() && device.start();
		SpectrumAnalyzerActivity.sweepConfigDefaults.sweepRunning = started;
		return started;
	}

	public boolean stopSweep() {
		capturing = false;
		SpectrumAnalyzerActivity.sweepConfigDefaults.sweepRunning = false;
		return isOpen() && device.stop();
	}

	/**
	 * From now on each sweep read also fills the capture buffers.
	 */
	public void startDataCapture() {
		capturing = true;
	}

	/**
	 * Waits for the next sweep and copies it into the chart state: frequencies (MHz) and RSSI of
	 * every point, and, while capturing, CAPTURE_COUNT readings spread over the sweep. False when
	 * no dongle is open.
	 */
	public boolean readSweep() {
		if (!isOpen()) {
			return false;
		}
		ChartState state = SpectrumAnalyzerActivity.sweepConfigDefaults;
		state.sweepRunning = device.isSweeping();
		if (!state.sweepRunning) {
			return true;
		}
		SweepDongle.Sweep sweep = device.read();
		if (sweep == null) {
			state.sweepRunning = device.isSweeping();
			return isOpen();
		}
		sweepStartKhz = device.getStartKhz();
		sweepStepHz = device.getStepHz();
		int points = Math.min(sweep.rssi.length, Math.min(state.sweepFreqs.length, state.sweepRssi.length));
		for (int i = 0; i < points; i++) {
			state.sweepFreqs[i] = frequencyKhz(i) / 1000.0;
			state.sweepRssi[i] = sweep.rssi[i];
		}
		state.sampleCount = (short) points;
		if (capturing && points > 0) {
			Calendar time = Calendar.getInstance();
			for (int k = 0; k < CAPTURE_COUNT; k++) {
				int i = (int) ((long) k * (points - 1) / (CAPTURE_COUNT - 1));
				time.setTimeInMillis(pointTime(sweep, i, points));
				state.rssiValues[k] = sweep.rssi[i];
				state.hourValues[k] = time.get(Calendar.HOUR_OF_DAY);
				state.minuteValues[k] = time.get(Calendar.MINUTE);
				state.secondValues[k] = time.get(Calendar.SECOND);
				state.millisValues[k] = time.get(Calendar.MILLISECOND);
				state.frequencyValues[k] = frequencyKhz(i);
			}
		}
		lastSweep = sweep;
		state.dataUpdated = true;
		return true;
	}

	/**
	 * Fills the activity's spectrumData with the strongest point of the last sweep: when it was
	 * measured, when the sweep was collected, and the seconds in between.
	 */
	public void updateData() {
		SweepDongle.Sweep sweep = lastSweep;
		if (sweep == null || sweep.rssi.length == 0) {
			return;
		}
		int strongest = 0;
		for (int i = 1; i < sweep.rssi.length; i++) {
			if (sweep.rssi[i] > sweep.rssi[strongest]) {
				strongest = i;
			}
		}
		long taken = pointTime(sweep, strongest, sweep.rssi.length);
		SpectrumData data = activity.spectrumData;
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(taken);
		data.timeHour = time.get(Calendar.HOUR_OF_DAY);
		data.timeMinute = time.get(Calendar.MINUTE);
		data.timeSecond = time.get(Calendar.SECOND);
		data.timeMillis = time.get(Calendar.MILLISECOND);
		time.setTimeInMillis(sweep.endMillis);
		data.collectingHour = time.get(Calendar.HOUR_OF_DAY);
		data.collectingMinute = time.get(Calendar.MINUTE);
		data.collectingSecond = time.get(Calendar.SECOND);
		data.collectingMillis = time.get(Calendar.MILLISECOND);
		data.rssi = sweep.rssi[strongest];
		data.frequency = frequencyKhz(strongest);
		data.timeDifference = (sweep.endMillis - taken) / 1000.0;
	}

	private double frequencyKhz(int point) {
		return sweepStartKhz + (double) point * sweepStepHz / 1000.0;
	}

	private static long pointTime(SweepDongle.Sweep sweep, int point, int points) {
		return sweep.startMillis + (sweep.endMillis - sweep.startMillis) * point / Math.max(1, points);
	}
}
