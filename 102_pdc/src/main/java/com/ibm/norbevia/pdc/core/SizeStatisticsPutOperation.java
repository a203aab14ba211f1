package com.ibm.norbevia.pdc.core;

/**
 * Subclass of PutOperation used to model a session.map.put() operation
 * carrying the key and value sizes.
 */
public class SizeStatisticsPutOperation extends PutOperation {

    /**
     * Sizes are supplied by the creator and are only passed on to the target map; they are not
     * computed here.
     */
    private long keySize;
    private long valueSize;

    /**
     * This constructor accepts init parameters and sets the appropriate field
     * values
     * 
     * @param key
     *            The key of the value impacted by the session.map.put()
     *            operation
     * @param newValue
     *            The value put by the session.map.put() operation
     * @param firstReadValue
     *            The first value used by session.map.put(), NULL if this is
     *            considered an insert
     * @param keySize
     *            The size of the key
     * @param valueSize
     *            The size of the value
     */
    public SizeStatisticsPutOperation(Object key, Object newValue, Object firstReadValue, long keySize, long valueSize) {
        // Key, new value and first read value are handled exactly as in PutOperation.
        super(key, newValue, firstReadValue);

        this.keySize = keySize;
        this.valueSize = valueSize;
    }

    /**
     * This method will be used at the cmMap level to execute the operation
     * 
     * @param RecoverableCacheMap
     *            The cmMap reference used to commit the operation
     */
    @Override
    public void execute(com.ibm.norbevia.pdc.core.OperableCacheMap RecoverableCacheMap) {
        // Same as a plain put, but also hands the key and value sizes to the target map.
        RecoverableCacheMap.put(getKey(), getNewValue(), keySize, valueSize);
    }
}
