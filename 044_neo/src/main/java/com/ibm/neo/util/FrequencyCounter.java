package com.ibm.neo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.mutable.MutableInt;

/**
 * Utility class for counting occurences of items of type &lt;T&gt;.
 *
 * <p>The <i>hashCode()</i> and <i>equals()</i> methods of type &lt;T&gt; will control
 * bucketing of items.</p>
 *
 */
public class FrequencyCounter<T>
{
    /**
     * Each count is stored as a mutable holder, so incrementing avoids a second map put.
     */
    private final Map<T, MutableInt> mCounters;
    private int mTotalCount;

    /**
     * Creates a frequency counter.
     */
    public FrequencyCounter() {
        this.mCounters = new HashMap<T, MutableInt>();
        this.mTotalCount = 0;
    }

    /**
     * Increments the frequency count of the specified object.
     *
     * @param obj The object to increment; may not be <code>null</code>.
     */
    public void increment(final T obj) {
        // The first sighting of a key creates its counter at zero before it is incremented.
        MutableInt counter = this.mCounters.get(obj);
        if (null == counter) {
            counter = new MutableInt(0);
            this.mCounters.put(obj, counter);
        }
        counter.increment();

        // The total counts every increment, so it equals the sum of all frequencies.
        ++this.mTotalCount;
    }

    /**
     * Returns the frequency of the specified object.
     *
     * @param obj The object to check; may not be <code>null</code>.
     * @return The frequency.
     */
    public <U extends T> int frequency(final U obj) {
        // Items that were never counted report zero, not null.
        final MutableInt counter = this.mCounters.get(obj);
        if (null == counter) {
            return 0;
        }
        return counter.intValue();
    }

    /**
     * Returns the frequency of the specified objects.
     *
     * @param objs The objects to check; may not be <code>null</code>.
     * @return The frequency.
     */
    public <U extends T> int frequency(@SuppressWarnings("unchecked") final U... objs) {
        int count = 0;
        // Duplicate arguments are counted once per occurrence, so frequency(a, a) is twice
        // frequency(a).
        for( final T t : objs ) {
            count += frequency(t);
        }
        return count;
    }

    /**
     * Returns the frequency of the specified objects.
     *
     * @param col The objects to check; may not be <code>null</code>.
     * @return The frequency.
     */
    public int frequency(final Collection<? extends T> col) {
        int count = 0;
        for( final T t : col ) {
            count += frequency(t);
        }
        return count;
    }

    /**
     * Returns the relative frequency of the specified objects.
     *
     * @param obj The object to check; may not be <code>null</code>.
     * @return The relative frequency.
     */
    public <U extends T> float relativeFrequency(final U obj) {
        // With no increments the total is zero. The division then gives NaN, not an exception.
        return (float) frequency(obj) / total();
    }

    /**
     * Returns the relative frequency of the specified objects.
     *
     * @param objs The objects to check; may not be <code>null</code>.
     * @return The relative frequency.
     */
    public <U extends T> float relativeFrequency(@SuppressWarnings("unchecked") final U... objs) {
        return (float) frequency(objs) / total();
    }

    /**
     * Returns the relative frequency of the specified objects.
     *
     * @param col The objects to check; may not be <code>null</code>.
     * @return The relative frequency.
     */
    public float relativeFrequency(final Collection<? extends T> col) {
        return (float) frequency(col) / total();
    }

    /**
     * Returns the count of <i>all</i> the contained items.
     *
     * @return The total count.
     */
    public int total() {
        return this.mTotalCount;
    }

    /**
     * Returns the set of every object counted.
     *
     * @return The set; may be empty but never <code>null</code>.
     */
    public Set<T> items() {
        // This is a live view of the map's keys, so later increments show up in it and removals
        // through it change the counter.
        return this.mCounters.keySet();
    }

    /**
     * Returns all the items counted, sorted by their frequency.
     *
     * @param descending If <code>true</code>, the items will be returned in descending order.
     * @return The items; may be empty but never <code>null</code>.
     */
    public List<T> itemsSorted(final boolean descending) {
        // Copies the keys, so sorting does not touch the map. Each comparison looks the frequency
        // up again.
        final List<T> items = new ArrayList<T>(this.mCounters.keySet());
        if (descending) {
            Collections.sort(
                    items,
                    new DescendingCountComparator()
                    );
        }
        else {
            Collections.sort(
                    items,
                    new AscendingCountComparator()
                    );

        }
        return items;
    }

    /**
     * Returns the most frequent item.
     *
     * <p>If the are multiple items that all have the highest frequency, an
     * arbitrary result will be returned.</p>
     *
     * @return The most frequent item; may be <code>null</code>.
     */
    public T mostFrequentItem() {
        T item = null;
        // Returns null when nothing has been counted. Ties are resolved by HashMap iteration
        // order.
        int maxCount = Integer.MIN_VALUE;
        for( final Map.Entry<T, MutableInt> e : this.mCounters.entrySet() ) {
            if (e.getValue().intValue() > maxCount) {
                item = e.getKey();
                maxCount = e.getValue().intValue();
            }
        }
        return item;
    }

    /**
     * Returns all items that share the highest frequency.
     */
    public Set<T> mostFrequentItems() {
        // Returns an empty set when nothing has been counted, and several items when they tie.
        final Set<T> items = new HashSet<T>();
        int maxCount = Integer.MIN_VALUE;
        for( final Map.Entry<T, MutableInt> e : this.mCounters.entrySet() ) {
            final int count = e.getValue().intValue();
            if (count > maxCount) {
                // A new maximum throws away the items that tied at the old one.
                items.clear();
                items.add(e.getKey());
                maxCount = count;
            }
            else if (count == maxCount) {
                items.add(e.getKey());
            }
        }
        return items;
    }

    /**
     * Returns the least frequent item.
     *
     * <p>If the are multiple items that all have the lowest frequency, an
     * arbitrary result will be returned.</p>
     *
     * @return The least frequent item; may be <code>null</code>.
     */
    public T leastFrequentItem() {
        T item = null;
        // Every counted item has frequency 1 or more, so the first entry always replaces
        // MAX_VALUE.
        int minCount = Integer.MAX_VALUE;
        for( final Map.Entry<T, MutableInt> e : this.mCounters.entrySet() ) {
            if (e.getValue().intValue() < minCount) {
                item = e.getKey();
                minCount = e.getValue().intValue();
            }
        }
        return item;
    }

    /**
     * Returns all items that share the lowest frequency.
     */
    public Set<T> leastFrequentItems() {
        final Set<T> items = new HashSet<T>();
        int minCount = Integer.MAX_VALUE;
        for( final Map.Entry<T, MutableInt> e : this.mCounters.entrySet() ) {
            final int count = e.getValue().intValue();
            if (count < minCount) {
                items.clear();
                items.add(e.getKey());
                minCount = count;
            }
            else if (count == minCount) {
                items.add(e.getKey());
            }
        }
        return items;
    }

    @Override
    public String toString() {
        return this.mCounters.toString();
    }

    /**
     * Comparator that sorts items from most to least frequent.
     *
     */
    private final class DescendingCountComparator
    implements Comparator<T>
    {
        @Override
        public int compare(final T t1, final T t2) {
            // Compares with explicit branches rather than subtraction; an int difference could
            // overflow.
            final int c1 = frequency(t1);
            final int c2 = frequency(t2);

            if (c1 < c2) {
                return 1;
            }
            else if (c1 > c2) {
                return -1;
            }
            else {
                return 0;
            }
        }
    }

    /**
     * Comparator that sorts items from least to most frequent.
     *
     */
    private final class AscendingCountComparator
    implements Comparator<T>
    {
        @Override
        public int compare(final T t1, final T t2) {
            final int c1 = frequency(t1);
            final int c2 = frequency(t2);

            if (c1 < c2) {
                return -1;
            }
            else if (c1 > c2) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }
}
