/*
 * Orders access points by signal level, strongest first, because compareDelta returns the other
 * level minus this one: -40 against -70 gives -30, so -40 sorts ahead. sortAndCopy copies a group
 * into an array, runs QuickSort.partialSort on it and returns a new list, which firstN trims to
 * its first n entries.
 */
package com.tornevik.wificonsole.system.scan;

import com.tornevik.wificonsole.util.QuickSort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
  public class SortableAp extends WifiAp implements Comparable {

  public SortableAp(WifiAp wifiAp) {
    super(wifiAp);
  }

  public SortableAp(SortableAp sortableAp) {
    super(sortableAp);
  }

  public static ArrayList sortAndCopy(ArrayList group, int count) {
    SortableAp shuffledArray[] = (SortableAp [])
            group.toArray(new SortableAp[group.size()]);

    QuickSort qs = new QuickSort(shuffledArray);
    qs.partialSort(count);

    List newlist = Arrays.asList(shuffledArray);

    return new ArrayList(newlist);
  }

  public static ArrayList firstN(ArrayList group, int n) {
    ArrayList sublist = new ArrayList();

    ArrayList newlist = sortAndCopy(group, n);

    // n must not exceed the group size, or get throws IndexOutOfBoundsException.
    for (int i = 0; i < n; i++) {
      sublist.add((SortableAp)newlist.get(i));
    }

    return sublist;
  }

  public int compareDelta(SortableAp other) {
    return other.getLevel() - level;
  }

  @Override
  public int compareTo(Object other) {
    SortableAp o = (SortableAp) other;
    return compareDelta(o);
  }

  public int getLevel() {
    return level;
  }
}
