// Stand-in for the chart library's XY series (obfuscated org.a.b.e): a titled list of (x, y) points.
package org.a.b;

import java.util.Arrays;

public class e {
    private final String title;
    private double[] xs = new double[16];
    private double[] ys = new double[16];
    private int size;

    public e(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** add(x, y) */
    public synchronized void a(double x, double y) {
        if (size == xs.length) {
            xs = Arrays.copyOf(xs, size * 2);
            ys = Arrays.copyOf(ys, size * 2);
        }
        xs[size] = x;
        ys[size++] = y;
    }

    /** clear() */
    public synchronized void d() {
        size = 0;
    }

    /** getMaxY(); -Double.MAX_VALUE when empty. */
    public synchronized double j() {
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            max = Math.max(max, ys[i]);
        }
        return max;
    }

    /** A copy of the points: {xs, ys}. */
    public synchronized double[][] points() {
        return new double[][] {Arrays.copyOf(xs, size), Arrays.copyOf(ys, size)};
    }
}
