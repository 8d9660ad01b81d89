// Stand-in for the chart library's time series (obfuscated org.a.b.c): x is the time in epoch milliseconds.
package org.a.b;

import java.util.Date;

public class c extends e {
    public c(String title) {
        super(title);
    }

    /** add(date, value) */
    public void a(Date date, double value) {
        a((double) date.getTime(), value);
    }
}
