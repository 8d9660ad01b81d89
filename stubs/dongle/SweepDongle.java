// Stand-in for the USB spectrum sweep dongle (DBx class): a simulated device that produces synthetic sweeps.
package dongle;

import java.util.Random;

public class SweepDongle {
	/** The dongle on the simulated USB bus; null while none is plugged in. */
	private static SweepDongle attached;
	private static int nextHandle = 1;

	/** Centre (MHz) and peak level (dBm) of the simulated transmitters. */
	private static final double[][] TRANSMITTERS = {
		{2412, -52}, {2437, -64}, {2462, -71}, {5180, -60}, {5240, -68}, {5300, -74}};

	private final Random random = new Random();
	private int handle;
	private boolean sweeping;
	private long lastSweepEnd;

	private int startKhz = 2400000;
	private int stepHz = 250000;
	private int filterHz = 250000;
	private int points = 480;
	private int dwell = 100;
	private int dither = 1;

	/** Plugs a dongle in. */
	public static synchronized void attach(SweepDongle dongle) {
		attached = dongle;
	}

	/** Unplugs the dongle; an open handle stops working. */
	public static synchronized void detach() {
		if (attached != null) {
			attached.close();
		}
		attached = null;
	}

	/** The plugged-in dongle, or null. */
	public static synchronized SweepDongle find() {
		return attached;
	}

	/** Opens the dongle and returns its non-zero handle. */
	public synchronized int open() {
		if (handle == 0) {
			handle = nextHandle++;
		}
		return handle;
	}

	public synchronized void close() {
		handle = 0;
		sweeping = false;
	}

	public synchronized boolean isOpen() {
		return handle != 0 && attached == this;
	}

	/**
	 * Start in kHz, step and filter width in Hz, points per sweep, dwell time and dither steps.
	 * Rejected while sweeping or when a value is out of range.
	 */
	public synchronized boolean configure(int startKhz, int stepHz, int filterHz, int points, int dwell, int dither) {
		if (!isOpen() || sweeping || startKhz <= 0 || stepHz <= 0 || filterHz <= 0 || points <= 0 || points > 2000
				|| dwell <= 0 || dither < 0) {
			return false;
		}
		this.startKhz = startKhz;
		this.stepHz = stepHz;
		this.filterHz = filterHz;
		this.points = points;
		this.dwell = dwell;
		this.dither = dither;
		return true;
	}

	public synchronized int getStartKhz() { return startKhz; }
	public synchronized int getStepHz() { return stepHz; }
	public synchronized int getFilterHz() { return filterHz; }
	public synchronized int getPoints() { return points; }
	public synchronized int getDwell() { return dwell; }
	public synchronized int getDither() { return dither; }

	public synchronized boolean start() {
		if (!isOpen()) {
			return false;
		}
		sweeping = true;
		lastSweepEnd = System.currentTimeMillis();
		return true;
	}

	public synchronized boolean stop() {
		if (!isOpen()) {
			return false;
		}
		sweeping = false;
		return true;
	}

	public synchronized boolean isSweeping() {
		return sweeping && isOpen();
	}

	/** One sweep: the RSSI (dBm) of each point and when the sweep ran. */
	public static class Sweep {
		public long startMillis;
		public long endMillis;
		public double[] rssi;
	}

	/**
	 * Blocks until the next sweep is complete (points x dwell microseconds), then returns it.
	 * Null when the dongle is not open or not sweeping.
	 */
	public Sweep read() {
		long start;
		long end;
		synchronized (this) {
			if (!isSweeping()) {
				return null;
			}
			start = Math.max(lastSweepEnd, System.currentTimeMillis() - 1000);
			end = start + Math.max(1, (long) points * dwell / 1000);
			lastSweepEnd = end;
		}
		long wait = end - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				return null;
			}
		}
		synchronized (this) {
			if (!isSweeping()) {
				return null;
			}
			Sweep sweep = new Sweep();
			sweep.startMillis = start;
			sweep.endMillis = end;
			sweep.rssi = new double[points];
			boolean[] active = new boolean[TRANSMITTERS.length];
			for (int t = 0; t < TRANSMITTERS.length; t++) {
				active[t] = random.nextDouble() < 0.6;
			}
			for (int i = 0; i < points; i++) {
				double mhz = (startKhz + (double) i * stepHz / 1000.0) / 1000.0;
				double level = -97 + random.nextGaussian() * 1.5;
				for (int t = 0; t < TRANSMITTERS.length; t++) {
					double offset = Math.abs(mhz - TRANSMITTERS[t][0]);
					if (active[t] && offset <= 11) {
						double hump = TRANSMITTERS[t][1] - offset * offset / 6 + random.nextGaussian() * 2;
						level = Math.max(level, hump);
					}
				}
				sweep.rssi[i] = level;
			}
			return sweep;
		}
	}
}
