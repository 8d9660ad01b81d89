// Stand-in for the chart library's chart factory (obfuscated org.a.a): each call makes a chart view of one kind.
package org.a;

import android.content.Context;

import org.a.b.d;

public class a_2 {
    /** Line chart. */
    public static b_2 a(Context context, d dataset, org.a.c.d renderer) {
        return new b_2(context, dataset, renderer, b_2.LINE, null);
    }

    /** Scatter chart. */
    public static b_2 b(Context context, d dataset, org.a.c.d renderer) {
        return new b_2(context, dataset, renderer, b_2.SCATTER, null);
    }

    /** Time chart: a line chart whose x values are epoch milliseconds, labelled with the given date format. */
    public static b_2 a(Context context, d dataset, org.a.c.d renderer, String format) {
        return new b_2(context, dataset, renderer, b_2.TIME, format);
    }

    /** Bar chart (stacked: bars at the same x are piled up). */
    public static b_2 a(Context context, d dataset, org.a.c.d renderer, org.a.a.c type) {
        return new b_2(context, dataset, renderer, b_2.BAR, null);
    }
}
