// Stand-in for the chart library's simple series renderer (obfuscated org.a.c.c): a plain style holder.
package org.a.c;

import android.graphics.Color;

public class c {
    public int color = Color.BLUE;

    /** setColor */
    public void a(int color) {
        this.color = color;
    }
}
