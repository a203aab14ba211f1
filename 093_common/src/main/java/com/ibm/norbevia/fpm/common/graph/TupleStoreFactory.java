package com.ibm.norbevia.fpm.common.graph;

/**
 * Provides a facility for creating TupleStore instances.
 * 
 */
public final class TupleStoreFactory {

    // ---------------------------------
    // Singleton implementation
    // ---------------------------------

    private final static TupleStoreFactory instance = new TupleStoreFactory();

    /**
     * Private, so the eagerly created instance is the only one. Static initialisation makes it
     * visible to every thread without locking.
     */
    private TupleStoreFactory() {

    }

    /**
     * Always returns the same instance. The factory has no fields besides it, so sharing it across
     * threads carries no per-caller state.
     */
    public static TupleStoreFactory getInstance() {
        return instance;
    }

    /**
     * Creates a tuple store with the specified properties.
     * 
     * @param tupleStoreConfig
     *            tuple store configuration
     * @return tuple store with the specified configuration
     */
    public TupleStore create(TupleStoreConfiguration tupleStoreConfig) {

        return new TupleStoreImpl(tupleStoreConfig);
    }

    /**
     * Creates a tuple store with the specified tuple length. The bucket size and bucket count are
     * determined by default.
     * 
     * @param tupleLength
     *            tuple length
     * @return tuple store with the specified tuple length
     */
    public TupleStore create(int tupleLength) {

        return new TupleStoreImpl(tupleLength);
    }

    /**
     * Creates a tuple store with the specified tuple length, bucket size and bucket count.
     * 
     * @param tupleLength
     *            tuple length
     * @param bucketSize
     *            maximum bucket size
     * @param bucketCount
     *            maximum bucket count
     * @return tuple store with the specified tuple length, bucket size and bucket count
     */
    public TupleStore create(int tupleLength, int bucketSize, int bucketCount) {

        return new TupleStoreImpl(tupleLength, bucketSize, bucketCount);
    }

    /**
     * Creates a tuple store with the specified tuple length, bucket size, bucket count and
     * TupleStoreStatistics.
     * 
     * @param tupleLength
     *            tuple length
     * @param bucketSize
     *            maximum bucket size
     * @param bucketCount
     *            maximum bucket count
     * @param tupleStoreStats
     *            TupleStoreStatisticsCollector
     * @return tuple store with the specified tuple length, bucket size, bucket count and
     *         TupleStoreStatistics
     */
    public TupleStore create(int tupleLength, int bucketSize, int bucketCount,
            TupleStoreStatisticsCollector tupleStoreStats) {

        return new TupleStoreImpl(tupleLength, bucketSize, bucketCount, tupleStoreStats);
    }

    /**
     * Creates a tuple store statistics collector.
     * 
     * @return tuple store statistics collector
     */
    public TupleStoreStatisticsCollector createStatisticsCollector() {

        // Each call yields a new collector. Stores share statistics only if they are given the
        // same collector.
        return new AbstractTupleStore.TupleStoreImplStatisticsCollector();
    }

    /**
     * Creates a new configuration with the specified properties.
     * 
     * @param tupleLength
     *            tuple length
     * @param bucketSize
     *            maximum bucket size
     * @param bucketCount
     *            maximum bucket count
     * @param tupleStoreStats
     *            tuple store statistics collector
     * @return new configuration
     */
    public TupleStoreConfiguration createConfiguration(int tupleLength, int bucketSize, int bucketCount,
            TupleStoreStatisticsCollector tupleStoreStats) {

        return new AbstractTupleStore.TupleStoreConfigurationImpl(tupleLength, bucketSize, bucketCount, tupleStoreStats);
    }

    /**
     * Creates a new configuration with the specified tuple length and statistics collector.
     * 
     * @param tupleLength
     *            tuple length
     * @param tupleStoreStats
     *            tuple store statistics collector
     * @return new configuration
     */
    public TupleStoreConfiguration createConfiguration(int tupleLength,
            TupleStoreStatisticsCollector tupleStoreStats) {

        return new AbstractTupleStore.TupleStoreConfigurationImpl(tupleLength, tupleStoreStats);
    }

    /**
     * Creates a new tuple store which is a read-only copy of an existing tuple store.
     * <p>
     * This copy will reuse the arrays which were built for <code>tupleStore</code>.
     * 
     * @param tupleStore
     *            instance of tuple store to copy
     * @return a new tuple store which is a read-only copy of an existing tuple store.
     */
    public TupleStore createReadOnlyTupleStore(TupleStore tupleStore) {

        // Already read-only: the same instance is returned, not a copy.
        if (tupleStore instanceof ReadOnlyTupleStoreImpl) {

            // This is already a read-only tuple store, nothing else to do
            return tupleStore;
        }

        // Only the two store implementations shown are handled. With assertions disabled, any
        // other TupleStore fails at the cast with ClassCastException.
        assert (tupleStore instanceof TupleStoreImpl);
        TupleStoreImpl writableTupleStore = (TupleStoreImpl) tupleStore;

        // The new store reuses the writable store's configuration and its optimized arrays instead
        // of copying them.
        return new ReadOnlyTupleStoreImpl(writableTupleStore.getTupleStoreConfigurationImpl(),
                writableTupleStore.getOptimizedBackingArrays());
    }

    /**
     * Creates a new tuple store which is a writable copy of an existing tuple store.
     * <p>
     * This copy will reuse the arrays which were built for <code>tupleStore</code>.
     * 
     * @param tupleStore
     *            instance of tuple store to copy
     * @return a new tuple store which is a writable copy of an existing tuple store.
     */
    public TupleStore createWritableTupleStore(TupleStore tupleStore) {

        // Already writable: the caller gets the same object back, so changes through it affect the
        // original store.
        if (tupleStore instanceof TupleStoreImpl) {

            // This is already a writable tuple store, nothing else to do
            return tupleStore;
        }

        // As above, with assertions disabled any other type fails at the cast with
        // ClassCastException.
        assert (tupleStore instanceof ReadOnlyTupleStoreImpl);
        ReadOnlyTupleStoreImpl readOnlyTupleStore = (ReadOnlyTupleStoreImpl) tupleStore;

        // Built on the read-only store's arrays and configuration, so the data is not copied up
        // front.
        return new TupleStoreImpl(readOnlyTupleStore.getTupleStoreConfigurationImpl(),
                readOnlyTupleStore.getBackingArrays());
    }

}
