/*
 * Keeps a sliding window of weighted float samples, capped at a total weight, and answers weighted
 * percentile queries over it. The single list is re-sorted lazily. Adding sorts it by insertion
 * index so the oldest sample sits at the front for trimming, and querying sorts it by value.
 * sortOrder records which order currently holds, so repeated calls of the same kind skip the sort.
 * Removed sample objects are pooled for reuse.
 */
package com.vivo.popcorn.bandwidth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SlidingPercentile2 {
    /**
     * Oldest sample first, by insertion counter.
     */
    private static final Comparator<Sample> INDEX_COMPARATOR = new Comparator<Sample>() {
        @Override
        public int compare(Sample lhs, Sample rhs) {
            return lhs.index - rhs.index;
        }
    };
    private static final Comparator<Sample> VALUE_COMPARATOR = new Comparator<Sample>() {
        @Override
        public int compare(Sample lhs, Sample rhs) {
            float f = lhs.value - rhs.value;
            if (f < 0.0f) {
                return -1;
            }
            return f > 0.0f ? 1 : 0;
        }
    };
    private int nextSampleIndex;
    /**
     * Pool of at most five discarded Sample objects; any further discards are left to the garbage
     * collector.
     */
    private final Sample[] recycledSamples;
    private int recycledCount;
    private final int maxWeight;
    private final ArrayList<Sample> samples;
    /**
     * -1 means not yet sorted, 1 means sorted by index, 0 means sorted by value.
     */
    private int sortOrder;
    private int totalWeight;

    public SlidingPercentile2(int maxWeight) {
        this.maxWeight = maxWeight;
        this.recycledSamples = new Sample[5];
        this.samples = new ArrayList<>();
        this.sortOrder = -1;
    }

    public void addSample(int weight, float value) {
        ensureSortedByIndex();
        Sample recycledSample;
        // Takes the most recently pooled object, so the pool behaves as a stack.
        if (this.recycledCount > 0) {
            this.recycledCount--;
            recycledSample = this.recycledSamples[this.recycledCount];
        } else {
            recycledSample = new Sample();
        }
        int i = this.nextSampleIndex;
        this.nextSampleIndex = i + 1;
        recycledSample.index = i;
        recycledSample.weight = weight;
        recycledSample.value = value;
        this.samples.add(recycledSample);
        this.totalWeight += weight;
        // drop the oldest weight until the total fits the maximum again
        while (true) {
            int i2 = this.totalWeight;
            int i3 = this.maxWeight;
            if (i2 > i3) {
                int excessWeight = i2 - i3;
                Sample toRecycle = this.samples.get(0);
                // Example with maxWeight 2000: a total of 2030 and an oldest weight of 50 give an
                // excess of 30, so the oldest sample shrinks to 20 and the total returns to 2000.
                // Had its weight been 30 or less, it would be removed and pooled, and the loop
                // would check again.
                if (toRecycle.weight <= excessWeight) {
                    this.totalWeight -= toRecycle.weight;
                    this.samples.remove(0);
                    int i4 = this.recycledCount;
                    if (i4 < 5) {
                        Sample[] sampleArr = this.recycledSamples;
                        this.recycledCount = i4 + 1;
                        sampleArr[i4] = toRecycle;
                    }
                } else {
                    toRecycle.weight -= excessWeight;
                    this.totalWeight -= excessWeight;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Walks the samples in ascending value, summing weights until the sum reaches percentile times
     * the total weight. Example: values 10, 20 and 30 with weights 3, 5 and 2 and a percentile of
     * 0.5 give a target of 5; the running sums 3 and then 8 stop at value 20.
     */
    public float getPercentile(float percentile) {
        ensureSortedByValue();
        float desiredWeight = this.totalWeight * percentile;
        int accumulatedWeight = 0;
        for (int i = 0; i < this.samples.size(); i++) {
            Sample currentSample = this.samples.get(i);
            accumulatedWeight += currentSample.weight;
            if (accumulatedWeight >= desiredWeight) {
                return currentSample.value;
            }
        }
        // Reached when the summed weights never reach the target, as with a percentile above 1. It
        // gives the largest value, or NaN when there are no samples.
        return this.samples.isEmpty() ? Float.NaN : this.samples.get(this.samples.size() - 1).value;
    }

    private void ensureSortedByIndex() {
        if (this.sortOrder != 1) {
            Collections.sort(this.samples, INDEX_COMPARATOR);
            this.sortOrder = 1;
        }
    }

    private void ensureSortedByValue() {
        if (this.sortOrder != 0) {
            Collections.sort(this.samples, VALUE_COMPARATOR);
            this.sortOrder = 0;
        }
    }

    private static class Sample {
        public int index;
        public float value;
        public int weight;

        private Sample() {
        }
    }
}
