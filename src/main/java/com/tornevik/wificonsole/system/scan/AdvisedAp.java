/*
 * WeightedAp copy carrying a name, a count and 25 integer slots.
 */
package com.tornevik.wificonsole.system.scan;

public class AdvisedAp extends WeightedAp {
  String name = "";
  int count = 0;
  int[] slots = new int[25];

  public AdvisedAp(WeightedAp weightedAp) {
    super(weightedAp);
  }
}
