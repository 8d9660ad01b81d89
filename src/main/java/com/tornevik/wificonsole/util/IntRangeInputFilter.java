/*
 * Accepts an edit only when the resulting text is an int inside the inclusive range of the two
 * bounds, given in either order, or could reach it with more digits; null keeps the edit, "" drops
 * the inserted text.
 */
package com.tornevik.wificonsole.util;

import android.text.InputFilter;
import android.text.Spanned;

public class IntRangeInputFilter implements InputFilter {
  
  private int min;
  private int max;
  
  public IntRangeInputFilter(String min1, String max1) {
    min = Integer.parseInt(min1);
    max = Integer.parseInt(max1);
  }

  private boolean inRange(int a, int b, int c) {
    return b > a ? c >= a && c <= b : c >= b && c <= a;
  }

  /**
   * True when more digits typed after s could still give a number inside the range.
   */
  private boolean canGrowIntoRange(String s, int value) {
    // For min 100 and max 500, "2" passes: scale 10 gives 20..29, too small, scale 100 gives
    // 200..299, inside. The loop bound keeps p times scale near 10^10.
    long lo = Math.min(min, max), hi = Math.max(min, max);
    boolean neg = s.startsWith("-");
    long p = Math.abs((long) value);
    for (long scale = 10; scale <= 10000000000L / Math.max(p, 1); scale *= 10) {
      long a = p * scale, b = a + scale - 1;
      if (neg ? (-b <= hi && -a >= lo) : (a <= hi && b >= lo)) return true;
    }
    return false;
  }
  
  @Override
  public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
    try {
      // Builds the text as it would read after the edit, e.g. "12" with "3" typed at the end gives
      // "123".
      String intActual = dst.toString().substring(0,dstart) + dst.toString().substring(dend,dst.toString().length());
      String intTry = intActual.substring(0,dstart)+src.toString()+intActual.substring(dstart,intActual.length()); 
      int input = Integer.parseInt(intTry);
      if(inRange(min, max, input) || canGrowIntoRange(intTry, input)) return null;
    } catch (NumberFormatException nfe) { }
    return "";
  }

}
