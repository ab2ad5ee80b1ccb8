/*
 * Keeps a weighted window of float samples whose total weight is capped at maxWeight, and answers
 * percentile queries over it. addSample keeps the shared list in arrival order and trims weight
 * from its oldest end, while getPercentile re-sorts the same list by value. The sortOrder field
 * records which order the list is in, so each method sorts only when it needs a different order.
 * Removed samples go into a small array and are reused by later adds instead of allocating new
 * ones.
 */
package app.media.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Calculates approximate percentiles across a sliding window of observations of a parameter.
 */
public class SlidingPercentile {

  private static final int SORT_BY_INDEX = 1;
  private static final int SORT_BY_VALUE = 0;
  private static final int SORT_ORDER_NONE = -1;
  /**
   * Maximum number of removed samples kept for reuse.
   */
  private static final int MAX_RECYCLED_SAMPLES = 5;

  public static final Comparator<Sample> indexComparator =
      (a, b) -> a.index - b.index;

  public static final Comparator<Sample> valueComparator =
      (a, b) -> Float.compare(a.value, b.value);

  public final int maxWeight;
  public final Sample[] recycledSamples;
  public final ArrayList<Sample> samples;

  public int sortOrder;
  public int totalWeight;
  public int nextSampleIndex;
  /**
   * Number of usable entries at the front of recycledSamples; entries are taken from and pushed
   * onto the top like a stack, capped at MAX_RECYCLED_SAMPLES.
   */
  public int recycledCount;

  public SlidingPercentile(int maxWeight) {
    this.maxWeight = maxWeight;
    recycledSamples = new Sample[MAX_RECYCLED_SAMPLES];
    samples = new ArrayList<>();
    sortOrder = SORT_ORDER_NONE;
  }

  public float getPercentile(float percentile) {
    ensureSortedByValue();
    // Example: values 1, 5 and 9 with weights 2, 3 and 5 give a total of 10; percentile 0.5 wants
    // 5, the accumulation runs 2 then 5, and the value 5 is returned.
    float desiredWeight = percentile * totalWeight;
    int accumulatedWeight = 0;
    for (int i = 0; i < samples.size(); i++) {
      Sample currentSample = samples.get(i);
      accumulatedWeight += currentSample.weight;
      if (accumulatedWeight >= desiredWeight) {
        return currentSample.value;
      }
    }
    // Clamp to maximum value or NaN if there are no values.
    return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
  }

  public final void ensureSortedByIndex() {
    if (sortOrder != SORT_BY_INDEX) {
      Collections.sort(samples, indexComparator);
      sortOrder = SORT_BY_INDEX;
    }
  }

  public void addSample(int weight, float value) {
    ensureSortedByIndex();
    Sample newSample;
    if (recycledCount > 0) {
      newSample = recycledSamples[--recycledCount];
    } else {
      newSample = new Sample();
    }
    newSample.index = nextSampleIndex++;
    newSample.weight = weight;
    newSample.value = value;
    samples.add(newSample);
    totalWeight += weight;
    // Trims from the oldest sample: whole samples are dropped while they fit within the excess,
    // and the last one is only shortened. Example: with maxWeight 10 and weights 4 and 4, adding 5
    // makes 13; the excess 3 is less than the oldest weight 4, so that sample shrinks to 1 and the
    // total is exactly 10.
    while (totalWeight > maxWeight) {
      int excessWeight = totalWeight - maxWeight;
      Sample oldestSample = samples.get(0);
      if (oldestSample.weight <= excessWeight) {
        totalWeight -= oldestSample.weight;
        samples.remove(0);
        if (recycledCount < MAX_RECYCLED_SAMPLES) {
          recycledSamples[recycledCount++] = oldestSample;
        }
      } else {
        oldestSample.weight -= excessWeight;
        totalWeight -= excessWeight;
      }
    }
  }

  public final void ensureSortedByValue() {
    if (sortOrder != SORT_BY_VALUE) {
      Collections.sort(samples, valueComparator);
      sortOrder = SORT_BY_VALUE;
    }
  }

  /**
   * The recycled pool is kept, so later adds can still reuse those samples.
   */
  public void reset() {
    samples.clear();
    sortOrder = SORT_ORDER_NONE;
    nextSampleIndex = 0;
    totalWeight = 0;
  }

  public static class Sample {
    public int index;
    public int weight;
    public float value;
  }
}
