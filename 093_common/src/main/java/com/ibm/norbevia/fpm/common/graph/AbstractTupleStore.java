/*
 * Holds the shared logic of in-memory tuple stores, whose int rows are stored column-major in an
 * int[][] where tuples[element][row] is one cell and Integer.MIN_VALUE in column 0 marks a
 * logically deleted row. The search helpers expect the rows of a range to be sorted
 * lexicographically. Each helper first calls binarySearch, which skips deleted rows, to find a
 * key's index or its insertion point. It then scans right from there to answer contains,
 * first-match, filtered-match and all-match queries, and wraps each hit in a TupleImpl view over
 * the same array. Ranges are half-open [start, last), while binarySearch itself takes inclusive
 * bounds. The file also holds the store configuration and a statistics collector, which
 * binarySearch updates with counts and elapsed milliseconds whenever one is passed in.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the collection-style methods (contains, containsAll, isEmpty) on containsTuple(int[]) and
 * size() from the TupleStore contract, and holds the static row-array helpers that concrete stores
 * call with their own arrays and ranges.
 */
abstract class AbstractTupleStore implements TupleStore {

    /**
     * A Tuple whose first element is the deleted-row marker is reported absent without any search;
     * any other Tuple is copied with toArray and checked by the int[] overload.
     */
    public boolean containsTuple(Tuple tuples) {
        if (tuples.getElement(0) == Integer.MIN_VALUE) {
            return false;
        } else {
            return containsTuple (tuples.toArray());
        }
    }

    /**
     * Check if a prefix of a tuple exists in the tuples.
     */
    static boolean containsTuple(
                        TupleStoreImplStatisticsCollector statsCollector,
                        int[][] tuples,
                        int tuplesStartPos,
                        int tuplesLastPos,
                        int... tuplePrefix) {
        int pos;
        boolean found;
        // A full-length key is found exactly when present; a shorter prefix never compares equal,
        // so it yields the negative -(insertion)-1 form. For example, with rows
        // [1,5],[2,3],[2,7],[3,1] and prefix {2}, the result is -2, which decodes to insertion
        // point 1.
        pos = indexOf( statsCollector, tuples, tuplesStartPos, tuplesLastPos, tuplePrefix);
        if ( pos >= 0) {
            return true;
        } else {
            //check whether pos is of the form -i - 1
            //if it is then get that entry
            pos = -(pos + 1);
            //find a non logically deleted tuple to the right of the position
            for (; pos < tuplesLastPos; pos++) {
                // stop at the first non-sentinel
                if ( tuples[0][pos] != Integer.MIN_VALUE ) {
                    // The insertion point may land on deleted rows, so the loop above moves pos to
                    // the first live row at or after it; that row is the only candidate.
                    break;
                }
            }
            // pos equal to tuplesLastPos means that every row from the insertion point on is
            // deleted, or that the prefix sorts after all rows.
            if ( pos < tuplesLastPos ) {
                //given tupleprefix must be shorter than tuples
                if ( tuplePrefix.length >= tuples.length ) {
                    // A key as long as a row would already have matched exactly in indexOf, so a
                    // miss here is final; this check also keeps the element loop below inside the
                    // column array.
                    return false;
                } else {
                    // Because a prefix sorts just before the rows it prefixes, the first live row
                    // at the insertion point is the only one that needs checking. In the example,
                    // row 1 is [2,3], which starts with 2.
                    found = true;
                    //compare search prefix tuple with stored tuple (prefix)
                    //at entry position
                    for(int tupleElement = 0 ; tupleElement < tuplePrefix.length ; tupleElement++ ) {
                        if (tuples[tupleElement][pos] != tuplePrefix[tupleElement]) {
                            found = false;
                            break;
                        }
                    }

                    //has been found
                    if ( found ) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if a filtered tuple matching a prefix exists in the tuples.
     */
    static boolean containsFilteredTuple(
                        TupleStoreImplStatisticsCollector statsCollector,
                        ITupleElementFilter filter,
                        int[][] tuples,
                        int tuplesStartPos,
                        int tuplesLastPos,
                        int... tuplePrefix) {
        // Reuses the filtered getTuple, so the result is true exactly when that method picks a
        // row.
        Tuple tuple = getTuple( statsCollector, filter, tuples, tuplesStartPos, tuplesLastPos, tuplePrefix );
        if ( tuple != null ) {
            return true;
        }
        return false;
    }

    /**
     * Find the position of a tuple prefix in the tuples.
     */
    static int indexOf(
                        TupleStoreImplStatisticsCollector statsCollector,
                        int[][] tuples,
                        int tuplesStartPos,
                        int tuplesLastPos,
                        int... tuplePrefix) {
        int pos;
        //return immediately we cannot search for a tuple in an empty store
        if ( tuplesStartPos >= tuplesLastPos ) {
            // An empty range still returns the -(i+1) encoding, with start as the insertion point,
            // so callers decode it the same way as a binarySearch miss.
            return -(tuplesStartPos + 1);
        }

        //search for prefix
        pos = binarySearch ( statsCollector, tuples, tuplesStartPos, tuplesLastPos - 1, tuplePrefix );

        // binarySearch takes inclusive bounds, which is why tuplesLastPos - 1 is passed. The
        // result is either the row index or -(insertion point) - 1.
        return pos;
    }

    /**
     * Get all the tuples having the same prefix as tupleprefix.
     */
    static void getTuples(
                            TupleStoreImplStatisticsCollector statsCollector,
                            int[][] tuples,
                            int tuplesStartPos,
                            int tuplesLastPos,
                            List<Tuple> tupleList,
                            int... tuplePrefix) {

        // Row index walked through the columns; it starts at the decoded insertion point.
        int tupleSequence; //keeps track position of tuple in first tuple array column
        int startPos;
        //return immediately we cannot search for a tuple in an empty store
        if ( tuplesStartPos >= tuplesLastPos ) {
            // With no rows there is nothing to add, and tupleList is left untouched.
            return;
        }

        //search for prefix
        startPos = binarySearch ( statsCollector, tuples, tuplesStartPos, tuplesLastPos - 1, tuplePrefix );

        //binary search did not find a match
        if ( startPos < 0 ) {
            //check whether pos is of the form -i - 1
            //if it is then get that entry
            startPos = -(startPos+1);
        }

        // Sorted order keeps all rows that match the prefix contiguous from the insertion point,
        // so the scan ends at the first live row that differs (return below). With rows
        // [1,5],[2,3],[2,7],[3,1] and prefix {2}, the scan adds rows 1 and 2 and stops at row 3.
        for(tupleSequence=startPos; tupleSequence < tuplesLastPos; tupleSequence++) {
            // skip any sentinel
            if ( tuples[0][tupleSequence] == Integer.MIN_VALUE ) {
                // Deleted rows inside the run are skipped without ending it.
                continue;
            }
            for(int tupleElement = 0 ; tupleElement < tuplePrefix.length ; tupleElement++ ) {
                if ( tuples[tupleElement][tupleSequence] == tuplePrefix[tupleElement] ) {
                    continue;
                } else {
                    // The first live row that doesn't match ends the contiguous run, so no later
                    // row can match either.
                    return;
                }
            }
            // Each view keeps a reference to the row array and an index into it, so later writes
            // to that row show through the returned Tuple.
            tupleList.add(new TupleImpl(tuples,tupleSequence));
        }
    }

    /**
     * Get the first tuple matching a prefix.
     */
    static Tuple getTuple(
                            TupleStoreImplStatisticsCollector statsCollector,
                            int[][] tuples,
                            int tuplesStartPos,
                            int tuplesLastPos,
                            int...tuplePrefix) {

        int tupleSequence;
        int startPos;
        //return immediately we cannot search for a tuple in an empty store
        if ( tuplesStartPos >= tuplesLastPos )
            return null;

        //search for prefix
        startPos = binarySearch ( statsCollector, tuples, tuplesStartPos, tuplesLastPos - 1, tuplePrefix );

        //binary search did not find a match
        if ( startPos < 0 ) {
            //check whether pos is of the form -i - 1
            //if it is then get that entry
            startPos = -(startPos+1);
        }

        // Moves to the first live row at or after the insertion point; no later row needs to be
        // looked at.
        for ( tupleSequence = startPos; tupleSequence < tuplesLastPos; tupleSequence++ ) {
            if ( tuples[0][tupleSequence] == Integer.MIN_VALUE ) {
                continue;
            } else {
                break;
            }
        }

        //empty store and prefix which is greater than all tuples
        if ( tupleSequence >= tuplesLastPos ) {
            // Either every row from the insertion point on is deleted, or the prefix sorts after
            // the last row.
            return null;
        }

        // Any difference in a prefix element means no row carries the prefix, since the matching
        // rows would start right here.
        for ( int tupleElement = 0 ; tupleElement < tuplePrefix.length ; tupleElement++ ) {
            if ( tuples[tupleElement][tupleSequence] != tuplePrefix[tupleElement] ) {
                return null;
            }
        }

        return new TupleImpl(tuples,tupleSequence);
    }

    /**
     * Scans the contiguous run of live rows matching the prefix and stops at the first row whose
     * value at filter.getTupleElementPosition() the filter accepts. It returns the last row before
     * that point for which evaluate returned false, and returns null if the filter accepts the
     * first matching row or no row matches.
     */
    static Tuple getTuple(
                        TupleStoreImplStatisticsCollector statsCollector,
                        ITupleElementFilter filter,
                        int[][] tuples,
                        int tuplesStartPos,
                        int tuplesLastPos,
                        int...tuplePrefix) {

        int tupleSequence;
        int matchedTupleSequence;
        int startPos;
        //return immediately we cannot search for a tuple in an empty store
        if ( tuplesStartPos >= tuplesLastPos )
            return null;

        //search for prefix
        startPos = binarySearch ( statsCollector, tuples, tuplesStartPos, tuplesLastPos - 1, tuplePrefix );

        //binary search did not find a match
        if ( startPos < 0 ) {
            //check whether pos is of the form -i - 1
            //if it is then get that entry
            startPos = -(startPos+1);
        }

        // Only returned once the flag below has been set, so this starting value on its own never
        // reaches the caller.
        matchedTupleSequence = startPos;
        boolean atLeastOneTupleSequenceMatched = false;
        for ( tupleSequence = startPos; tupleSequence < tuplesLastPos; tupleSequence++ ) {
            boolean isPrefixMatched = true;

            // Deleted rows are skipped and neither end the run nor count as a match.
            if (tuples[0][tupleSequence] == Integer.MIN_VALUE) {
                continue;
            }

            for ( int tupleElement = 0 ; tupleElement < tuplePrefix.length ; tupleElement++) {
                if (tuples[tupleElement][tupleSequence] != tuplePrefix[tupleElement]) {
                    isPrefixMatched = false;
                    break;
                }
            }

            if (isPrefixMatched) {
                 // stop at the first tuple the filter evaluates to true for
                 if (filter.evaluate(tuples[filter.getTupleElementPosition()][tupleSequence]) ) {
                     // The filter accepted this row, so the scan ends and the most recent rejected
                     // row, if any, is the result.
                     break;
                 } else {
                     // Records the latest prefix-matching row the filter rejected; later rejected
                     // rows overwrite it.
                     atLeastOneTupleSequenceMatched = true;
                     matchedTupleSequence = tupleSequence;
                     continue;
                 }
            } else {
                // The first live row outside the prefix ends the run, because the rows are sorted.
                break;
            }
        }

        // The flag separates "no candidate" from a real match at startPos, since
        // matchedTupleSequence starts there either way.
        if ( !atLeastOneTupleSequenceMatched ) {
            return null;
        } else {
            return new TupleImpl(tuples, matchedTupleSequence);
        }
    }

    /**
     * Get all the tuples having one of the given values at a particular position.
     */
    static void getTuplesByPositionValue(int[][] tuples,
                                            int tuplesStartPos,
                                            int tuplesLastPos,
                                            List<Tuple> tupleList,
                                            int position,
                                            int... values) {
        int tupleSequence;
        int[] tuplesPos;
        //return immediately we cannot search for a tuple in an empty store
        if ( tuplesStartPos >= tuplesLastPos ) {
            return;
        }

        // Sorts the caller's varargs array in place so that Arrays.binarySearch can test
        // membership; an empty values array matches no row.
        Arrays.sort(values);
        // Only the requested column is needed for the membership test, while column 0 is still
        // read to detect deleted rows.
        tuplesPos = tuples[position];

        // Every row in the range is visited, because rows are ordered from column 0 on and other
        // columns need not be sorted. Duplicate values in values don't add a row twice.
        for(tupleSequence=tuplesStartPos; tupleSequence < tuplesLastPos; tupleSequence++) {
            // skip any sentinel
            if ( tuples[0][tupleSequence] == Integer.MIN_VALUE ) {
                continue;
            }

            // A negative result means that this row's value at position is not one of the
            // requested values.
            if ( Arrays.binarySearch(values, tuplesPos[tupleSequence]) < 0 ) {
                continue;
            }

            tupleList.add(new TupleImpl(tuples,tupleSequence));
        }
    }

    /**
     * Only int[] arguments are looked up. Any other type raises ClassCastException naming its
     * simple class, and null fails with NullPointerException from getClass.
     */
    public boolean contains(Object object) {
        if  ( object instanceof int[] ) {
            return containsTuple((int[])object);
        } else {
            throw new ClassCastException(object.getClass().getSimpleName());
        }
    }

    /**
     * Stops at the first absent element. An empty collection gives true, and each element goes
     * through contains, so non-int[] elements throw.
     */
    public boolean containsAll(Collection<?> collection) {
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Defined entirely by size(), so a store that counts deleted rows in size would not report
     * empty.
     */
    public boolean isEmpty() {
        if ( size() == 0 ) {
                return true;
        }
        return false;
    }

    /**
     * Array conversion is not supported by these stores; both overloads always throw.
     */
    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    public <T> T[] toArray(T[] array) {
        throw new UnsupportedOperationException();
    }

    /**
     * Binary search of a tuple prefix between the inclusive indexes low and high, skipping sentinels.
     */
    protected static int binarySearch ( TupleStoreImplStatisticsCollector statisticsCollector, int[][] tuples, int low, int high, int[] key ) {
        // Callers must pass a non-empty inclusive range (low <= high), which indexOf and the
        // getTuple helpers ensure through their empty-range check.
        assert low <= high;
        assert low >= 0;

        // Stays -1 until the loop runs.
        int mid = -1;

        long startTime = 0;

        // Statistics are optional; with a null collector, neither the count nor the clock is
        // touched.
        if ( statisticsCollector != null ) {
            statisticsCollector.incrementBinarySearchCount();
            startTime = System.currentTimeMillis();
        }

        // The finally block adds elapsed time on every return path, including the early exits.
        try {

            // Column 0 is where deleted rows are marked, so sentinel checks look only at this
            // column.
            int[] array = tuples[0];

            // Both bounds must be live rows, because they are compared directly without sentinel
            // skipping.
            assert array[low] != Integer.MIN_VALUE;
            assert array[high] != Integer.MIN_VALUE;

            //compare key with high
            int compareResult = compare ( key, tuples, high );

            //return immediately if key is equal to high element
            if ( compareResult == 0 ) {
                // The key sorts after the last row, so -(high + 2) encodes insertion point high +
                // 1, the end of the range.
                return high;
            }

            //if key is greater than high element return immediately index less than (-(high+1))
            if ( compareResult > 0 ) {
                //return immediately indicating no key
                return -(high + 2);
            }

            //compare key with low
            compareResult = compare ( key, tuples, low );

            //return immediately if key is equal to low element
            if ( compareResult == 0 ) {
                // The key sorts before the first row, so -(low + 1) encodes insertion point low.
                return low;
            }

            //if key is less than low element return immediately index less than (-(low+1))
            if ( compareResult < 0 ) {
                //return immediately indicating no key
                return -(low + 1);
            }

            // low is not below the key at this point, and high is already known to be above it, so
            // the interior search stops at high - 1.
            int low_ = low;
            int high_ = high - 1;

            while ( low_ <= high_ ) {
                // The unsigned shift halves the sum correctly even if low_ + high_ overflows int.
                mid = (low_ + high_) >>> 1;
                //skip sentinels
                if ( array[mid] == Integer.MIN_VALUE ) {
                    // A deleted mid has no value to compare, so the nearest live row is used
                    // instead, first to the left down to low_ and then to the right up to high_.
                    int midPos = mid;
                    //skip to the left
                    for ( ; array[midPos] == Integer.MIN_VALUE && midPos > low_; midPos-- );

                    //only sentinels to the left, try the right
                    if ( array[midPos] == Integer.MIN_VALUE ) {
                        //skip to the right
                        for ( ; array[midPos] == Integer.MIN_VALUE && midPos < high_; midPos++ );
                       //all tuples are sentinels at this point, searching between first and last element does not make sense
                       if ( array[midPos] == Integer.MIN_VALUE ) {
                           // Every row between low_ and high_ is deleted, so the key's insertion
                           // point is low_.
                           return -low_ - 1;
                       }
                    }
                    // From here on, mid is a live row, and the halving below works from it.
                    mid = midPos;
                }
                compareResult = compare ( key,  tuples, mid );
                // Moves the window past mid when the key is greater, and below mid when the key is
                // smaller or is a proper prefix of the row.
                if ( compareResult > 0 ) {
                    low_ = mid + 1;
                } else if ( compareResult == 0 ) {
                    return mid;
                } else {
                    high_ = mid - 1;
                }
            }
            if ( mid < 0 ) {
                //return immediately indicating no key
                return -low-1;
            }
            // Decodes the last probe into an insertion point: mid when the key sorts before row
            // mid, otherwise mid + 1. In the earlier example the last probe is mid 0 ([1,5]), the
            // key {2} is greater, and the result -0 - 2 = -2 decodes to insertion point 1.
            return -mid - ((compare ( key, tuples, mid) < 0 ? 1 : 2 ));
        } finally {
            if (statisticsCollector != null ) {
                // The time is measured with currentTimeMillis, so a fast search often adds 0.
                statisticsCollector.addBinarySearchTime(System.currentTimeMillis() - startTime);
            }
        }
    }

    /**
     * Compares row srcPos against tuple over tuple.length elements; the result is positive when
     * the row is greater. Equal elements give 0 only when tuple is as long as a row, so
     * TupleImpl.equals rejects shorter arrays.
     */
    static int compare ( int[][] tuples , int srcPos, int[] tuple ) {
        for(int i=0; i < tuple.length; i++) {
            int aElement = tuples[i][srcPos];
            int bElement = tuple[i];
            if ( aElement > bElement ) {
                return 1;
            } else if ( aElement < bElement ) {
                return -1;
            }
        }
        return (tuple.length == tuples.length ? 0 : -1);
    }

    /**
     * Compares two rows from possibly different arrays lexicographically over their common width;
     * when those columns are equal, the narrower array sorts first. For example, [2,3] against
     * [2,3,0] gives -1.
     */
    public static int compare ( int[][] tuplesA , int aStart, int[][] tuplesB , int bStart ) {
        int aLength = tuplesA.length;
        int bLength = tuplesB.length;
        for(int i=0; i < Math.min(aLength, bLength); i++) {
            int aElement = tuplesA[i][aStart];
            int bElement = tuplesB[i][bStart];
            if ( aElement > bElement ) {
                return 1;
            } else if ( aElement < bElement ) {
                return -1;
            }
        }
        return (aLength < bLength ? -1 : (aLength == bLength ? 0 : 1));
    }

    /**
     * Orders a search key against row bStart, giving 1 when the key is greater. A key that equals
     * the start of a row sorts before it, which is why prefix searches land on the first matching
     * row.
     */
    static int compare( int[] tuple , int[][] tuples , int bStart ) {
        // An empty key prefixes every row.
        if ( tuple.length == 0 ) {
            return -1;
        }
        // The first element is compared on its own because it settles most comparisons; the loop
        // below then starts at element 1.
        int a0 = tuple[0];
        int b0 = tuples[0][bStart];
        if ( a0 > b0 ) {
            return 1;
        } else if ( a0 < b0 ) {
            return -1;
        } else {
            int aLength = tuple.length;
            int bLength = tuples.length;
            for(int i=1; i < aLength; i++) {
                int aElement = tuple[i];
                int bElement = tuples[i][bStart];
                if ( aElement > bElement ) {
                    return 1;
                } else if ( aElement < bElement ) {
                    return -1;
                }
            }
            // Both unequal-length cases give -1, so a matching shorter key always sorts before its
            // row and never equals it.
            return (bLength == aLength ? 0 : (bLength > aLength ? -1 : -1));
        }
    }

    /**
     * Copies the first destTuple.length elements of row srcPos into destTuple and returns it, so
     * the caller chooses how many columns it needs.
     */
    static int[] fill ( int[][] tuples , int srcPos, int[] destTuple) {
        for(int i=0; i < destTuple.length; i++) {
            destTuple[i] = tuples[i][srcPos];
        }
        return destTuple;
    }

    /**
     * Writes tupleLength elements of srcTuple into row destPos, overwriting that row's cells in
     * each column.
     */
    static void fill ( int[] srcTuple , int tupleLength, int[][] tuples , int destPos) {
        for(int i=0; i < tupleLength; i++) {
            tuples[i][destPos] = srcTuple[i];
        }
    }

    /**
     * Implementation of Tuple contract for in memory TupleStore.
     */
    protected final static class TupleImpl implements Tuple {

        /**
         * The shared column-major array of the store that created the view, not a copy.
         */
        private final int[][] tuples;
        /**
         * The row this view reads; it is fixed when the view is created.
         */
        private final int tupleSequence;

        TupleImpl(int[][] tuples, int tupleSequence) {
            this.tuples = tuples;
            this.tupleSequence = tupleSequence;
        }

        /**
         * The row width, which is the number of column arrays.
         */
        public int length() {
            return tuples.length;
        }

        public int getElement(int pos) {
            // Positions past the width get a plain IndexOutOfBoundsException; a negative position
            // fails in the array access with the ArrayIndexOutOfBoundsException subclass.
            if ( pos >= length() ) {
                throw new IndexOutOfBoundsException();
            }
            return tuples[pos][tupleSequence];
        }

        /**
         * Returns a fresh copy of the row, so changes to the result don't reach the store.
         */
        public int[] toArray() {
            return AbstractTupleStore.fill(tuples, tupleSequence, new int[length()]);
        }

        @Override
        public boolean equals(Object obj) {
            // An int[] equals this view only if it has exactly the row's width and the same
            // elements, as decided by compare.
            if ( obj instanceof int[] ) {
                if ( AbstractTupleStore.compare(tuples, tupleSequence, (int[]) obj) == 0 ) {
                    return true;
                } else {
                    return false;
                }
            } else if ( obj instanceof Tuple ) {
                Tuple castedObj = (Tuple)obj;
                // Other Tuple implementations are compared element by element through getElement,
                // after checking that the lengths match.
                if ( castedObj.length() != this.length() ) {
                    return false;
                } else {
                    for( int i=0; i < this.length(); i++) {
                        if ( ! (this.tuples[i][tupleSequence] == (castedObj.getElement(i)) ) ) {
                                return false;
                        }
                    }
                    return true;
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Hash code computed from the elements, so equal TupleImpl views of the same contents
            // hash equally.
            return Arrays.hashCode(toArray());
        }

        @Override
        public String toString() {
            // Prints the row as "[a, b, c]"; println adds the platform line separator at the end
            // of the returned string.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.print("[");
            for(int j=0; j < tuples.length; j++) {
                pw.print(tuples[j][tupleSequence]);
                if ( (j+1) < tuples.length ) {
                    pw.print(", ");
                }
            }
            pw.println("]");
            pw.close();
            return sw.toString();
        }

    }

    /**
     * Implementation of the TupleStoreConfiguration contract.
     */
    public static final class TupleStoreConfigurationImpl implements TupleStoreConfiguration {

        /**
         * Defaults used by the constructors that take no bucket settings.
         */
        final static int DEFAULT_MAX_BUCKET_SIZE = 1250;
        final static int DEFAULT_MAX_BUCKETS     = 10;

        final int tupleLength;
        /**
         * Null when no statistics are collected; collectStatistics and the search helpers rely on
         * that.
         */
        final TupleStoreImplStatisticsCollector statisticsCollector;
        final int maxBucketSize;
        final int maxBucketCount;

        /**
         * Builds a configuration without statistics collection.
         */
        public TupleStoreConfigurationImpl(int tupleLength,
                int bucketSize,
                int maxBucketCount) {
            this.tupleLength = tupleLength;
            this.maxBucketSize = bucketSize;
            this.maxBucketCount = maxBucketCount;
            this.statisticsCollector = null;
        }

        public TupleStoreConfigurationImpl(int tupleLength,
                int bucketSize,
                int maxBucketCount,
                TupleStoreStatisticsCollector statisticsCollector) {
            // Only the collector type from this file can be used, because the helpers call its
            // specific increment and add methods; null is accepted and means no statistics.
            if ( ! (statisticsCollector == null || (statisticsCollector instanceof TupleStoreImplStatisticsCollector)) ) {
                throw new IllegalArgumentException("Unsupported class type: "
                        + statisticsCollector.getClass().getSimpleName());
            } else {
                this.tupleLength = tupleLength;
                this.maxBucketSize = bucketSize;
                this.maxBucketCount = maxBucketCount;
                // The cast is safe here because the check above has already ruled out every other
                // non-null type.
                this.statisticsCollector = (statisticsCollector == null ? null
                        : (TupleStoreImplStatisticsCollector) statisticsCollector);
            }
        }

        public TupleStoreConfigurationImpl(int tupleLength,
                TupleStoreStatisticsCollector statisticsCollector) {

            // Uses the default bucket size (1250) and bucket count (10) with the given collector.
            this(tupleLength,
                DEFAULT_MAX_BUCKET_SIZE,
                DEFAULT_MAX_BUCKETS,
                statisticsCollector);
                }

        public TupleStoreConfigurationImpl(int tupleLength) {

            // Uses the default bucket settings and collects no statistics.
            this(tupleLength, DEFAULT_MAX_BUCKET_SIZE, DEFAULT_MAX_BUCKETS);
        }

        public int getTupleLength() {
            return tupleLength;
        }

        public int getMaxBucketSize() {
            return maxBucketSize;
        }

        public int getMaxBucketCount() {
            return maxBucketCount;
        }

        public TupleStoreStatisticsCollector getTupleStoreStatisticsCollector() {
            return this.statisticsCollector;
        }

        /**
         * Returns the same object as the method above, typed as the concrete collector that
         * binarySearch expects.
         */
        public TupleStoreImplStatisticsCollector getTupleStoreImplStatisticsCollector() {
            return this.statisticsCollector;
        }

        /**
         * True exactly when a collector was supplied at construction.
         */
        public boolean collectStatistics() {
            if ( statisticsCollector != null ) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Implementation of the TupleStoreStatisticsCollector contract
     * used for collecting statistics of tuple store operations.
     */
    public final static class TupleStoreImplStatisticsCollector implements TupleStoreStatisticsCollector {

        /**
         * Each operation has a pair of fields: an invocation count and a total time in
         * milliseconds, which toString divides to get an average.
         */
        private long countainsTupleCount = 0;
        private long containsTupleTime = 0;

        private long getTuplesByPositionValueCount = 0;
        private long getTuplesByPositionValueTime = 0 ;

        private long getTuplesByPrefixCount = 0;
        private long getTuplesByPrefixTime = 0;

        private long addTupleCount = 0;
        private long addTupleTime = 0;

        private long removeTupleCount = 0;
        private long removeTupleTime = 0;

        private long optimizeCount = 0;
        private long optimizeTime = 0;

        private long mergeSortTime = 0;
        private long mergeSortCount = 0;

        private long mergeCount = 0;
        private long mergeTime = 0;

        private long mergeMoveTime = 0;
        private long mergeMoveCount = 0;

        private long mergeCopyCount = 0;
        private long mergeCopyTime = 0;

        /**
         * Only the partition time is recorded, with no matching count, so toString prints no
         * average for it.
         */
        private long mergePartitionTime = 0;

        private long binarySearchCount = 0;
        private long binarySearchTime = 0;

        private long addTupleGrowArrayCount = 0;
        private long addTupleGrowArrayTime = 0;

        /**
         * Like the partition time, this is a total with no count, so no average is printed.
         */
        private long addTupleChooseContainerTime = 0;

        public void incrementContainsCount() {
            countainsTupleCount++;

        }

        public long getContainsTupleCount() {
            return countainsTupleCount;
        }

        public long getContainsTupleTime() {
            return containsTupleTime;
        }

        public void addContainsTupleTime(long time) {
            containsTupleTime += time;

        }

        public void addGetTuplesByPrefixTime(long time) {
            getTuplesByPrefixTime += time;

        }

        public void incrementGetTuplesByPrefixCount() {
            getTuplesByPrefixCount++;

        }

        public long getTuplesByPrefixCount() {
            return getTuplesByPrefixCount;
        }

        public long getTuplesByPrefixTime() {
           return getTuplesByPrefixTime;
        }

        public void incrementAddTupleCount() {
            addTupleCount++;

        }

        public long getAddTupleCount() {
            return addTupleCount;
        }

        public long getAddTupleTime() {
            return addTupleTime;
        }

        public void addAddTupleTime(long time) {
            addTupleTime += time;

        }

        public void incrementAddTupleGrowArrayCount() {
            addTupleGrowArrayCount++;

        }

        public long getAddTupleGrowArrayCount() {
            return addTupleGrowArrayCount;
        }

        public long getAddTupleGrowArrayTime() {
            return addTupleGrowArrayTime;
        }

        public void addAddTupleGrowArrayTime(long time) {
            addTupleGrowArrayTime += time;

        }

        public void incrementRemoveTupleCount() {
            removeTupleCount++;

        }

        public long getRemoveTupleCount() {
            return removeTupleCount;
        }

        public long getRemoveTupleTime() {
            return removeTupleTime;
        }

        public void addRemoveTupleTime(long time) {
            removeTupleTime += time;

        }

        public void incrementOptimizeCount() {
            optimizeCount++;

        }

        public long getOptimizeCount() {
            return optimizeCount;
        }

        public long getOptimizeTime() {
            return optimizeTime;
        }

        public void addOptimizeTime(long time) {
            optimizeTime += time;

        }

        public void incrementMergeSortCount() {
            mergeSortCount++;

        }

        public long getMergeSortTime() {
            return mergeSortTime;
        }

        public void addMergeSortTime(long time) {
            mergeSortTime += time;

        }

        public long getMergeSortCount() {
            return mergeSortCount;
        }

        public void incrementMergeCount() {
            mergeCount++;

        }

        public long getMergeTime() {
            return mergeTime;
        }

        public void addMergeTime(long time) {
            mergeTime += time;

        }

        public long getMergeCount() {
            return mergeCount;
        }

        public long getMergeCopyTime() {
            return mergeCopyTime;
        }

        public void addCopyMergeTime(long time) {
            mergeCopyTime += time;

        }

        public void incrementMergeCopyCount() {
            mergeCopyCount++;

        }

        public long getMergeCopyCount() {
            return mergeCopyCount;
        }

        public long getMergeMoveTime() {
            return mergeMoveTime;
        }

        public void addMoveMergeTime(long time) {
            mergeMoveTime += time;

        }

        public void incrementMergeMoveCount() {
            mergeMoveCount++;

        }

        public long getMergeMoveCount() {
            return mergeMoveCount;
        }

        public long getMergePartitionTime() {
            return mergePartitionTime;
        }

        public void addMergePartitionTime(long time) {
            mergePartitionTime += time;

        }

        public long getBinarySearchTime() {
            return binarySearchTime;
        }

        public void addBinarySearchTime(long time) {
            binarySearchTime += time;

        }

        public void incrementBinarySearchCount() {
            binarySearchCount++;

        }

        public long getBinarySearchCount() {
            return binarySearchCount;
        }

        public long getAddTupleChooseContainerTime() {
            return addTupleChooseContainerTime;
        }

        public void addAddTupleChooseContainerTime(long time) {
            addTupleChooseContainerTime += time;

        }

        public long getTuplesByPositionValueCount() {
            return getTuplesByPositionValueCount;
        }

        public void incrementGetTuplesByPositionValueCount() {
            getTuplesByPositionValueCount++;
        }

        public long getTuplesByPositionValueTime() {
            return getTuplesByPositionValueTime;
        }

        public void addGetTuplesByPositionValueTime(long time) {
            getTuplesByPositionValueTime += time;
        }

        /**
         * Builds a multi-line report of public calls followed by internal steps. Each average uses
         * integer division, so it is truncated to whole milliseconds.
         */
        @Override
        public String toString() {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            pw.println("Tuple Store Statistics");
            pw.println("\tPublic API Invocations");
            pw.println("\t\taddTuple( ...tuple ) invocation count: " + getAddTupleCount());
            pw.println("\t\taddTuple( ...tuple ) total invocation time: " + getAddTupleTime() + "ms.");
            // The count > 0 guard prints 0 instead of dividing by zero when an operation never
            // ran; the same pattern is used for every average below.
            pw.println("\t\taddTuple( ...tuple ) avg invocation time: " + (getAddTupleCount() > 0 ? getAddTupleTime()/getAddTupleCount() : 0) + "ms.");

            pw.println("\t\tremoveTuple( ...tuple ) invocation count: " + getRemoveTupleCount());
            pw.println("\t\tremoveTuple( ...tuple ) total invocation time: " + getRemoveTupleTime() + "ms.");
            pw.println("\t\tremoveTuple( ...tuple ) avg invocation time: " + (getRemoveTupleCount() > 0 ? getRemoveTupleTime()/getRemoveTupleCount() : 0) + "ms.");

            pw.println("\t\tcontainsTuple( ...tuple ) invocation count: " + getContainsTupleCount());
            pw.println("\t\tcontainsTuple( ...tuple ) total invocation time: " + getContainsTupleTime() + "ms.");
            pw.println("\t\tcontainsTuple( ...tuple ) avg invocation time: " + (getContainsTupleCount() > 0 ? getContainsTupleTime()/getContainsTupleCount() : 0) + "ms.");

            pw.println("\t\tgetTuples( ...tuple ) invocation count: " + getTuplesByPrefixCount()); 
            pw.println("\t\tgetTuples( ...tuple ) total invocation time: " + getTuplesByPrefixTime() + "ms.");
            pw.println("\t\tgetTuples( ...tuple ) avg invocation time: " + (getTuplesByPrefixCount() > 0 ? getTuplesByPrefixTime()/getTuplesByPrefixCount() : 0) + "ms.");

            pw.println("\t\tgetTuples( int pos, int value ) invocation count: " + getTuplesByPositionValueCount());
            pw.println("\t\tgetTuples( int pos, int value ) total invocation time: " + getTuplesByPositionValueTime() + "ms.");
            pw.println("\t\tgetTuples( int pos, int value) avg invocation time: " + (getTuplesByPositionValueCount() > 0 ? getTuplesByPositionValueTime()/getTuplesByPositionValueCount() : 0) + "ms.");

            pw.println("\tInternal Statistics");
            pw.println("\t\taddTuple grow array invocation count: " + getAddTupleGrowArrayCount());
            pw.println("\t\taddTuple grow array total invocation time: " + getAddTupleGrowArrayTime() + "ms.");
            pw.println("\t\taddTuple grow array avg invocation time: " + (getAddTupleGrowArrayCount() > 0 ? getAddTupleGrowArrayTime()/getAddTupleGrowArrayCount() : 0) + "ms.");

            // Only a total is printed here, because no count is kept for choosing a container.
            pw.println("\t\taddTuple choose container invocation time: " + getAddTupleChooseContainerTime());

            pw.println("\t\tmerge invocation count: " + getMergeCount());
            pw.println("\t\tmerge total invocation time: " + getMergeTime());
            pw.println("\t\tmerge avg invocation time: " + (getMergeCount() > 0 ? getMergeTime()/getMergeCount() : 0) + "ms." );
            pw.println("\t\t\tmerge data sort invocation count: " + getMergeSortCount());
            pw.println("\t\t\tmerge data sort total invocation time: " + getMergeSortTime() + "ms.");
            pw.println("\t\t\tmerge data sort avg invocation time: " + (getMergeSortCount() > 0 ? getMergeSortTime()/getMergeSortCount() : 0) + "ms.");
            // Only a total is printed here, because merge partitioning keeps no count.
            pw.println("\t\t\tmerge data partition invocation time: " + getMergePartitionTime());
            pw.println("\t\t\tmerge data copy invocation count: " + getMergeCopyCount());
            pw.println("\t\t\tmerge data copy total invocation time: " + getMergeCopyTime() + "ms.");
            pw.println("\t\t\tmerge data copy avg invocation time: " + (getMergeCopyCount() > 0 ? getMergeCopyTime()/getMergeCopyCount() : 0) + "ms.");
            pw.println("\t\t\tmerge data move invocation count: " + getMergeMoveCount());
            pw.println("\t\t\tmerge data move total invocation time: " + getMergeMoveTime() + "ms.");
            pw.println("\t\t\tmerge data move avg invocation time: " + (getMergeMoveCount() > 0 ? getMergeMoveTime()/getMergeMoveCount() : 0) + "ms.");

            pw.println("\t\toptimize() invocation count: " + getOptimizeCount());
            pw.println("\t\toptimize() total invocation time: " + getOptimizeTime() + "ms.");
            pw.println("\t\toptimize() avg invocation time: " + (getOptimizeCount() > 0 ? getOptimizeTime()/getOptimizeCount() : 0) + "ms.");

            pw.println("\t\tbinarySearch() invocation count: " + getBinarySearchCount());
            pw.println("\t\tbinarySearch() total invocation time: " + getBinarySearchTime() + "ms.");
            pw.println("\t\tbinarySearch() avg invocation time: " + (getBinarySearchCount() > 0 ? getBinarySearchTime()/getBinarySearchCount() : 0) + "ms.");

            pw.close();
            return sw.toString();
        }

    }

}
