/*
 * Adds a weight to a SortableAp and reorders by it, lowest weight first, through Float.compare.
 * The copy constructor keeps the weight, while one built from a SortableAp starts at zero.
 */
package com.tornevik.wificonsole.system.scan;

@SuppressWarnings("serial")
public class WeightedAp extends SortableAp {
  public float weight;

  public WeightedAp(WeightedAp weightedAp) {
    super(weightedAp);
    this.weight = weightedAp.weight;
  }

  public WeightedAp(SortableAp sortableAp) {
    super(sortableAp);
    this.weight = 0.0f;
  }

  private float getWeight() {
    return weight;
  }

  @Override
  public int compareDelta(SortableAp other) {
    float weight = ((WeightedAp) other).getWeight();

    return Float.compare(this.weight, weight);
  }
}
