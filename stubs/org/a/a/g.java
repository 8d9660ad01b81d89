// Stand-in for the chart library's point style (obfuscated org.a.a.g).
package org.a.a;

public enum g {
    CIRCLE, SQUARE
}
