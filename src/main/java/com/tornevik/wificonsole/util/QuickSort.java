package com.tornevik.wificonsole.util;

public class QuickSort {
  private Comparable[] items;

  /**
   * The array is kept by reference and sorted in place. partialSort returns that same array.
   */
  public QuickSort(Comparable[] a) {
    this.items = a;
  }

  private void swap(Comparable a[], int i, int j) {
    Comparable t = a[i];
    a[i] = a[j];
    a[j] = t;
  }

  /**
   * Uses the first element as pivot. Smaller elements end up left of the returned index, and the
   * rest at or right of it.
   */
  public int partition(Comparable a[], int lo0, int hi0) {
    Comparable pivot = a[lo0];
    int store = lo0;

    for (int i = lo0 + 1; i <= hi0; i++) {
      // Move elements smaller than the pivot into the left partition.
      if (a[i].compareTo(pivot) < 0) {
        store++;
        swap(a, store, i);
      }
    }
    // Put the pivot between both partitions, its final position.
    swap(a, lo0, store);
    return store;
  }

  /**
   * Afterwards the first k entries hold the k smallest in ascending order. Ranges wholly past
   * index k-1 are left unsorted.
   */
  public Comparable[] partialSort(int k) {
    int lo = 0, hi = items.length - 1;
    while (hi > lo) {
      Comparable pivot = items[lo];
      int j = partition(items, lo, hi); 
      if ((j + 1) >= k) {
        // The pivot is too big keep sorting left partition
        hi = j - 1;
      } else if (((j - lo) > (hi - j))) {
        // More values left of pivot than right - sort the right partition, keep the left
        sort(items, j + 1, hi);
        hi = j - 1;
      } else {
        // Right partition is at least as big - sort the left partition, keep the right
        sort(items, lo, j - 1);
        lo = j + 1;
      }
    }
    return items;
  }

  /**
   * Bounds are inclusive, and an empty or single-element range returns at once.
   */
  public void sort(Comparable a[], int lo0, int hi0) {
    int lo = lo0;
    int hi = hi0;

    if (lo >= hi) {
      return; 
    }

    int index = partition(a, lo, hi);

    // Recursively sort the left and right halves of a with respect
    // to the pivot. 
    sort(a, lo0, index - 1);
    sort(a, index + 1, hi0);
  } 
}
