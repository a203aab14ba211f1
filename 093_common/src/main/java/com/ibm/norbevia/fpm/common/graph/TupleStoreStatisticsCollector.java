/*
 * Declares the counters and accumulated times that a tuple store can record for its operations:
 * contains checks, prefix and position-value queries, adds, removes and optimize runs. Most groups
 * pair an increment method and a count getter with a time adder and a time getter. The unit of the
 * time values is left to each implementation.
 */
package com.ibm.norbevia.fpm.common.graph;

interface TupleStoreStatisticsCollector {

    // containsTuple(int... elements)

    public void incrementContainsCount();

    public long getContainsTupleCount();

    public long getContainsTupleTime();

    public void addContainsTupleTime(long time);

    // getTuplesByPrefix(int... elements)

    public void addGetTuplesByPrefixTime(long time);

    public void incrementGetTuplesByPrefixCount();

    public long getTuplesByPrefixCount();

    public long getTuplesByPrefixTime();
    
    // getTuplesByPositionValue(int... elements)
    
    public long getTuplesByPositionValueCount();
    
    public void incrementGetTuplesByPositionValueCount();
    
    public long getTuplesByPositionValueTime();
    
    public void addGetTuplesByPositionValueTime(long time);


    // addTuple(int... elements)

    public void incrementAddTupleCount();

    public long getAddTupleCount();

    public long getAddTupleTime();

    // removeTuple(int... elements)

    public void incrementRemoveTupleCount();

    public long getRemoveTupleCount();

    public long getRemoveTupleTime();

    public void addRemoveTupleTime(long time);

    // optimize()

    public void incrementOptimizeCount();

    public long getOptimizeCount();

    public long getOptimizeTime();

    public void addOptimizeTime(long time);
}
