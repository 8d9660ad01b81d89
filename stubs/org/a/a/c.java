// Stand-in for the chart library's bar chart type (obfuscated org.a.a.c).
package org.a.a;

public enum c {
    STACKED
}
