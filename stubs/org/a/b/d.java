// Stand-in for the chart library's multiple-series dataset (obfuscated org.a.b.d).
package org.a.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class d {
    private final List<e> series = new CopyOnWriteArrayList<e>();

    /** addSeries */
    public void a(e s) {
        series.add(s);
    }

    /** removeSeries */
    public void b(e s) {
        series.remove(s);
    }

    /** getSeriesAt */
    public e a(int index) {
        return series.get(index);
    }

    /** getSeriesCount */
    public int b() {
        return series.size();
    }

    /** clear */
    public void a() {
        series.clear();
    }

    /** A copy of the series list. */
    public e[] all() {
        return series.toArray(new e[0]);
    }
}
