package com.ibm.norbevia.fpm.common.graph;

/**
 * A tuple store configuration contains a variety of configuration properties for a given tuple
 * store.
 * 
 */
interface TupleStoreConfiguration {

    /**
     * Returns the length of the tuple.
     * 
     * @return length of the tuple
     */
    int getTupleLength();
    
    /**
     * Returns the maximum size of a bucket in the version.
     * 
     * @return maximum size of a bucket
     */
    int getMaxBucketSize();

    /**
     * Returns the the maximum number of buckets in the version.
     * 
     * @return maximum number of buckets
     */
    int getMaxBucketCount();

    /**
     * Returns true if statistics should be collected.
     * 
     * @return if statistics should be collected
     */
    boolean collectStatistics();

    /**
     * Returns a TupleStoreStatisticsCollector.
     * 
     * @return a TupleStoreStatisticsCollector
     */
    TupleStoreStatisticsCollector getTupleStoreStatisticsCollector();
    
}
