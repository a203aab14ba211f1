package com.ibm.norbevia.fpm.common.graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The writable tuple store, held in column form like ReadOnlyTupleStoreImpl: tuples[element][row],
 * sorted, with the live rows between startPos and lastPos. A removed tuple stays in its row with
 * Integer.MIN_VALUE as its first element, so tuples handed out earlier keep their positions while
 * a caller removes them one by one. The next add or optimize compacts the rows. All tuples are
 * kept in one sorted block; the bucket limits of the configuration are not used.
 */
final class TupleStoreImpl extends AbstractTupleStore {
    /**
     * Row capacity of a new or cleared store, and the floor when growing.
     */
    private static final int MIN_CAPACITY = 4;

    private final TupleStoreConfigurationImpl config;
    /**
     * Column form: tuples[i][row] is element i of a row. So tuples.length is the tuple length and
     * tuples[0].length the row capacity. Rows from lastPos on are spare.
     */
    private int[][] tuples;
    /**
     * Rows before startPos are removed. Rows between startPos and lastPos are live or marked
     * removed.
     */
    private int startPos = 0;
    private int lastPos = 0;
    /**
     * Counts live rows only, so it can be less than lastPos - startPos while marked rows remain.
     */
    private int count = 0;
    /**
     * True while the arrays are shared with a read-only store; they are copied before the first
     * change.
     */
    private boolean shared = false;

    TupleStoreImpl(TupleStoreConfiguration config) {
        // Any other configuration type is copied into a TupleStoreConfigurationImpl, whose fields
        // this class reads directly.
        this(config instanceof TupleStoreConfigurationImpl ? (TupleStoreConfigurationImpl) config
                : new TupleStoreConfigurationImpl(config.getTupleLength(), config.getMaxBucketSize(),
                        config.getMaxBucketCount(), config.getTupleStoreStatisticsCollector()));
    }

    TupleStoreImpl(int tupleLength) {
        this(new TupleStoreConfigurationImpl(tupleLength));
    }

    TupleStoreImpl(int tupleLength, int bucketSize, int bucketCount) {
        this(new TupleStoreConfigurationImpl(tupleLength, bucketSize, bucketCount));
    }

    TupleStoreImpl(int tupleLength, int bucketSize, int bucketCount, TupleStoreStatisticsCollector tupleStoreStats) {
        this(new TupleStoreConfigurationImpl(tupleLength, bucketSize, bucketCount, tupleStoreStats));
    }

    private TupleStoreImpl(TupleStoreConfigurationImpl config) {
        // Column 0 must exist, since it carries the removed-row mark.
        if (config.tupleLength < 1) {
            throw new IllegalArgumentException("Tuple length must be at least 1.");
        }
        this.config = config;
        this.tuples = new int[config.tupleLength][MIN_CAPACITY];
    }

    /**
     * Built on the arrays of a read-only store; they are shared until the first change.
     */
    TupleStoreImpl(TupleStoreConfigurationImpl config, int[][] tuples) {
        this.config = config;
        this.tuples = tuples;
        // Expects arrays exactly as long as their tuples, sorted and with no removed rows, as
        // getOptimizedBackingArrays returns them.
        this.count = tuples[0].length;
        this.lastPos = this.count;
        this.shared = true;
    }

    TupleStoreConfigurationImpl getTupleStoreConfigurationImpl() {
        return this.config;
    }

    /**
     * Optimizes the store and returns its arrays, exactly size() rows long with no removed rows.
     * The store then shares them and copies them before its next change.
     */
    int[][] getOptimizedBackingArrays() {
        optimize();
        // The caller now holds these same arrays, so the next change here copies them first and
        // the caller's view stays as it is.
        this.shared = true;
        return this.tuples;
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public void clear() {
        // Fresh arrays rather than wiping the old ones, so shared arrays and tuples handed out
        // earlier are left as they were.
        this.tuples = new int[this.config.tupleLength][MIN_CAPACITY];
        this.shared = false;
        this.startPos = 0;
        this.lastPos = 0;
        this.count = 0;
    }

    @Override
    public boolean addTuple(int... tuple) {
        if (tuple.length != this.config.tupleLength) {
            throw new IllegalArgumentException("Tuple must contain '" + this.config.tupleLength + "' elements.");
        }
        checkFirstElement(tuple);
        // The time is recorded in finally, so a duplicate or a failed add is timed too.
        long startTime = 0;
        if (this.config.collectStatistics()) {
            this.config.statisticsCollector.incrementAddTupleCount();
            startTime = System.currentTimeMillis();
        }
        try {
            // Leaves the live rows packed at 0..count-1 in unshared arrays with room for one more
            // row. The search can then run over 0..count, and the insert can write at count.
            compact(this.count + 1);
            // A miss gives -(insertion point) - 1; for example, -3 means insert at row 2.
            int pos = AbstractTupleStore.indexOf(this.config.statisticsCollector, this.tuples, 0, this.count, tuple);
            if (pos >= 0) {
                return false;
            }
            pos = -(pos + 1);
            // Rows shift into fresh arrays, so tuples handed out before keep reading the rows they
            // were built on.
            if (pos < this.count) {
                // Same capacity as the compacted arrays, which already have room for count + 1
                // rows.
                int[][] grown = new int[this.tuples.length][this.tuples[0].length];
                for (int i = 0; i < this.tuples.length; i++) {
                    System.arraycopy(this.tuples[i], 0, grown[i], 0, pos);
                    System.arraycopy(this.tuples[i], pos, grown[i], pos + 1, this.count - pos);
                }
                this.tuples = grown;
            }
            // When pos equals count, the row is appended in place in arrays that compact left
            // unshared.
            AbstractTupleStore.fill(tuple, tuple.length, this.tuples, pos);
            this.count++;
            // Rows are packed after compact, so startPos stays 0 and lastPos equals count.
            this.lastPos = this.count;
            return true;
        } finally {
            if (this.config.collectStatistics()) {
                this.config.statisticsCollector.addAddTupleTime(System.currentTimeMillis() - startTime);
            }
        }
    }

    @Override
    public boolean addTuple(Tuple tuple) {
        return addTuple(tuple.toArray());
    }

    /**
     * A full tuple removes that tuple; a shorter prefix removes every tuple that starts with it.
     */
    @Override
    public boolean removeTuple(int... tuple) {
        if (tuple.length > this.config.tupleLength) {
            throw new IllegalArgumentException("Tuple must contain '" + this.config.tupleLength + "' or fewer elements.");
        }
        checkFirstElement(tuple);
        long startTime = 0;
        if (this.config.collectStatistics()) {
            this.config.statisticsCollector.incrementRemoveTupleCount();
            startTime = System.currentTimeMillis();
        }
        try {
            // The range may still hold marked rows. A miss gives the first row at or after the
            // prefix.
            int pos = AbstractTupleStore.indexOf(this.config.statisticsCollector, this.tuples, this.startPos, this.lastPos, tuple);
            if (pos < 0) {
                pos = -(pos + 1);
            }
            boolean removed = false;
            // Matching rows lie together in sorted order, so the scan stops at the first live row
            // that does not match. Marked rows in between are skipped.
            for (; pos < this.lastPos; pos++) {
                if (this.tuples[0][pos] == Integer.MIN_VALUE) {
                    continue;
                }
                for (int i = 0; i < tuple.length; i++) {
                    if (this.tuples[i][pos] != tuple[i]) {
                        return removed;
                    }
                }
                // Marks the row rather than shifting, so iterators and earlier positions stay
                // valid.
                removeRow(pos);
                removed = true;
            }
            return removed;
        } finally {
            if (this.config.collectStatistics()) {
                this.config.statisticsCollector.addRemoveTupleTime(System.currentTimeMillis() - startTime);
            }
        }
    }

    @Override
    public boolean removeTuple(Tuple tuple) {
        // A tuple that was already removed reads Integer.MIN_VALUE and is no longer here.
        if (tuple == null || tuple.getElement(0) == Integer.MIN_VALUE) {
            return false;
        }
        return removeTuple(tuple.toArray());
    }

    @Override
    public boolean containsTuple(int... tuple) {
        checkFirstElement(tuple);
        long startTime = 0;
        if (this.config.collectStatistics()) {
            this.config.statisticsCollector.incrementContainsCount();
            startTime = System.currentTimeMillis();
        }
        try {
            return AbstractTupleStore.containsTuple(this.config.statisticsCollector, this.tuples, this.startPos, this.lastPos, tuple);
        } finally {
            if (this.config.collectStatistics()) {
                this.config.statisticsCollector.addContainsTupleTime(System.currentTimeMillis() - startTime);
            }
        }
    }

    @Override
    public boolean containsTuple(ITupleElementFilter filter, int... tuple) {
        checkFirstElement(tuple);
        return AbstractTupleStore.containsFilteredTuple(this.config.statisticsCollector, filter, this.tuples, this.startPos, this.lastPos, tuple);
    }

    @Override
    public List<Tuple> getTuples(int... tuplePrefix) {
        if (tuplePrefix.length > this.config.tupleLength) {
            throw new IllegalArgumentException("Tuple prefix must contain '" + this.config.tupleLength + "' or fewer elements.");
        }
        checkFirstElement(tuplePrefix);
        long startTime = 0;
        if (this.config.collectStatistics()) {
            this.config.statisticsCollector.incrementGetTuplesByPrefixCount();
            startTime = System.currentTimeMillis();
        }
        try {
            List<Tuple> tupleList = new ArrayList<Tuple>();
            AbstractTupleStore.getTuples(this.config.statisticsCollector, this.tuples, this.startPos, this.lastPos, tupleList, tuplePrefix);
            return Collections.unmodifiableList(tupleList);
        } finally {
            if (this.config.collectStatistics()) {
                this.config.statisticsCollector.addGetTuplesByPrefixTime(System.currentTimeMillis() - startTime);
            }
        }
    }

    @Override
    public Tuple getTuple(int... tuplePrefix) {
        if (tuplePrefix.length > this.config.tupleLength) {
            throw new IllegalArgumentException("Tuple prefix must contain '" + this.config.tupleLength + "' or fewer elements.");
        }
        checkFirstElement(tuplePrefix);
        return AbstractTupleStore.getTuple(this.config.statisticsCollector, this.tuples, this.startPos, this.lastPos, tuplePrefix);
    }

    @Override
    public Tuple getTuple(ITupleElementFilter filter, int... tuplePrefix) {
        if (tuplePrefix.length > this.config.tupleLength) {
            throw new IllegalArgumentException("Tuple prefix must contain '" + this.config.tupleLength + "' or fewer elements.");
        }
        checkFirstElement(tuplePrefix);
        return AbstractTupleStore.getTuple(this.config.statisticsCollector, filter, this.tuples, this.startPos, this.lastPos, tuplePrefix);
    }

    @Override
    public List<Tuple> getTuplesByPositionValue(int position, int... values) {
        if (position >= this.config.tupleLength) {
            throw new IllegalArgumentException("The position must be between 0 and " + (this.config.tupleLength - 1));
        }
        long startTime = 0;
        if (this.config.collectStatistics()) {
            this.config.statisticsCollector.incrementGetTuplesByPositionValueCount();
            startTime = System.currentTimeMillis();
        }
        try {
            List<Tuple> tupleList = new ArrayList<Tuple>();
            // Passes a copy, so the caller's array is left as passed.
            AbstractTupleStore.getTuplesByPositionValue(this.tuples, this.startPos, this.lastPos, tupleList, position, values.clone());
            return Collections.unmodifiableList(tupleList);
        } finally {
            if (this.config.collectStatistics()) {
                this.config.statisticsCollector.addGetTuplesByPositionValueTime(System.currentTimeMillis() - startTime);
            }
        }
    }

    /**
     * One element per live tuple, in tuple order.
     */
    @Override
    public TupleElementIterator getTupleElementIterator(int elementPos) {
        return getTupleElementFilteredIterator(elementPos, -1);
    }

    /**
     * Elements at elementPosToReturn of the live tuples whose element at elementPosToFilter is one
     * of the given values. A negative elementPosToFilter takes every live tuple.
     */
    @Override
    public TupleElementIterator getTupleElementFilteredIterator(final int elementPosToReturn, final int elementPosToFilter,
            int... valuesToFilterBy) {
        // Copied and sorted for binary search, so the caller may pass values in any order and
        // keeps its own array unchanged.
        final int[] values = valuesToFilterBy.clone();
        Arrays.sort(values);
        // Captures the arrays and end row as they are now. A later add or optimize moves the store
        // to fresh arrays, while this iterator goes on reading the rows it started with.
        final int[][] rows = this.tuples;
        final int end = this.lastPos;
        return new TupleElementIterator() {
            // Positioned on the first matching row at once, so hasNext is only a bound check.
            private int pos = nextRow(TupleStoreImpl.this.startPos);

            private int nextRow(int from) {
                for (; from < end; from++) {
                    if (rows[0][from] != Integer.MIN_VALUE
                            && (elementPosToFilter < 0 || Arrays.binarySearch(values, rows[elementPosToFilter][from]) >= 0)) {
                        break;
                    }
                }
                return from;
            }

            @Override
            public boolean hasNext() {
                return this.pos < end;
            }

            @Override
            public int next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int element = rows[elementPosToReturn][this.pos];
                this.pos = nextRow(this.pos + 1);
                return element;
            }
        };
    }

    @Override
    public Iterator<Tuple> getFilteredIterator(int elementPosToFilter, int... valuesToFilterBy) {
        return getTuplesByPositionValue(elementPosToFilter, valuesToFilterBy).iterator();
    }

    @Override
    public Iterator<Tuple> iterator() {
        // Reads the store's current arrays and lastPos on each step instead of capturing them.
        return new Iterator<Tuple>() {
            private int pos = nextRow(TupleStoreImpl.this.startPos);
            private int current = -1;

            private int nextRow(int from) {
                for (; from < TupleStoreImpl.this.lastPos && tuples[0][from] == Integer.MIN_VALUE; from++)
                    ;
                return from;
            }

            @Override
            public boolean hasNext() {
                return this.pos < TupleStoreImpl.this.lastPos;
            }

            @Override
            public Tuple next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                this.current = this.pos;
                this.pos = nextRow(this.pos + 1);
                return new TupleImpl(tuples, this.current);
            }

            @Override
            public void remove() {
                // Throws before the first next() and after a second remove() of the same row.
                if (this.current < 0 || tuples[0][this.current] == Integer.MIN_VALUE) {
                    throw new IllegalStateException();
                }
                // Only marks the row, so pos, already past it, stays valid.
                removeRow(this.current);
            }
        };
    }

    /**
     * Compacts the rows and trims the arrays to size(). Returns true if anything moved.
     */
    @Override
    public boolean optimize() {
        if (this.config.collectStatistics()) {
            this.config.statisticsCollector.incrementOptimizeCount();
        }
        // Already packed at 0..count-1 with no spare rows, so nothing moves. Shared arrays stay
        // shared, since nothing is written.
        if (this.startPos == 0 && this.lastPos == this.count && this.tuples[0].length == this.count) {
            return false;
        }
        // Exactly count rows with no spare capacity, so the next add grows the arrays. For
        // example, 10 rows become 20.
        int[][] optimized = new int[this.tuples.length][this.count];
        copyLiveRows(optimized);
        this.tuples = optimized;
        this.shared = false;
        this.startPos = 0;
        this.lastPos = this.count;
        return true;
    }

    @Override
    public boolean add(Tuple tuple) {
        return addTuple(tuple);
    }

    @Override
    public boolean remove(Object object) {
        if (object instanceof Tuple) {
            return removeTuple((Tuple) object);
        }
        if (object instanceof int[]) {
            // An int[] is taken as a tuple or a prefix, as in removeTuple, so it may remove many
            // tuples.
            return removeTuple((int[]) object);
        }
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends Tuple> collection) {
        boolean changed = false;
        for (Tuple tuple : collection) {
            // |= so every tuple is still tried after one is added. The result is true if any was
            // added.
            changed |= addTuple(tuple);
        }
        return changed;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean changed = false;
        for (Object object : collection) {
            changed |= remove(object);
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean changed = false;
        // Removes through the iterator, which only marks rows, so iteration continues over the
        // same rows.
        for (Iterator<Tuple> it = iterator(); it.hasNext();) {
            Tuple tuple = it.next();
            if (!collection.contains(tuple)) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Integer.MIN_VALUE in element 0 marks a removed row, so it can be neither stored nor looked
     * up there. Other positions may hold it.
     */
    private static void checkFirstElement(int[] tuple) {
        if (tuple.length > 0 && tuple[0] == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use and cannot be stored.");
        }
    }

    /**
     * Marks the row removed and moves startPos and lastPos in past removed rows at either end.
     */
    private void removeRow(int pos) {
        // Copies shared arrays first, so a read-only store or a caller of
        // getOptimizedBackingArrays never sees the mark.
        unshare();
        this.tuples[0][pos] = Integer.MIN_VALUE;
        this.count--;
        // Trims the live range at both ends. Marked rows in the middle stay until the next
        // compaction. For example, with rows 0..4 and rows 0 and 1 removed, removing row 4 leaves
        // startPos 2 and lastPos 4.
        while (this.startPos < this.lastPos && this.tuples[0][this.startPos] == Integer.MIN_VALUE) {
            this.startPos++;
        }
        while (this.lastPos > this.startPos && this.tuples[0][this.lastPos - 1] == Integer.MIN_VALUE) {
            this.lastPos--;
        }
    }

    /**
     * Copies every column before the first write, so arrays held by a read-only store or a caller
     * stay unchanged.
     */
    private void unshare() {
        if (this.shared) {
            int[][] copy = new int[this.tuples.length][];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = this.tuples[i].clone();
            }
            this.tuples = copy;
            this.shared = false;
        }
    }

    /**
     * Leaves the live rows at 0..count-1 in arrays with room for at least capacity rows.
     */
    private void compact(int capacity) {
        // Returns early only when rows already sit at 0..count-1 in unshared arrays with enough
        // room. Otherwise the rows are copied out.
        boolean packed = this.startPos == 0 && this.lastPos == this.count;
        if (packed && !this.shared && this.tuples[0].length >= capacity) {
            return;
        }
        int length = this.tuples[0].length;
        if (length < capacity) {
            // Grows at least twofold: 4 full rows with capacity 5 give 8. A 0-row array, left by
            // optimizing an empty store, grows to 4.
            length = Math.max(MIN_CAPACITY, Math.max(capacity, length * 2));
        }
        // Fresh arrays, so tuples handed out before keep reading the rows they were built on.
        int[][] compacted = new int[this.tuples.length][length];
        copyLiveRows(compacted);
        this.tuples = compacted;
        this.shared = false;
        this.startPos = 0;
        this.lastPos = this.count;
    }

    private void copyLiveRows(int[][] dest) {
        int destPos = 0;
        // Walks only startPos..lastPos and skips marked rows, so dest gets the live rows in sorted
        // order from row 0. Dest needs room for count rows.
        for (int pos = this.startPos; pos < this.lastPos; pos++) {
            if (this.tuples[0][pos] == Integer.MIN_VALUE) {
                continue;
            }
            for (int i = 0; i < this.tuples.length; i++) {
                dest[i][destPos] = this.tuples[i][pos];
            }
            destPos++;
        }
    }
}
