package com.ibm.norbevia.pdc.core;

/**
 * Subclass of WriteOperation used to model a session.map.put() operation.
 */
public class PutOperation extends WriteOperation {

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
     */
    public PutOperation(Object key, Object newValue, Object firstReadValue) {
        // A null firstReadValue marks the key as absent when it was first read, which makes the
        // put an insert.
        super(key, newValue, firstReadValue);
    }

    /**
     * This method will be used at the cmMap level to execute the operation
     * 
     * @param RecoverableCacheMap
     *            The cmMap reference used to commit the operation
     */
    @Override
    public void execute(com.ibm.norbevia.pdc.core.OperableCacheMap RecoverableCacheMap) {
        // Replays the put against the target map when the transaction is committed.
        RecoverableCacheMap.put(getKey(), getNewValue());
    }

    /**
     * Return the name of the operation this WriteOperation represents.
     * 
     * @return The String value "put"
     */
    @Override
    public String getOperationName() {
        // Fixed label for this operation kind.
        return "put";
    }

    /**
     * Does this type of operation need the "Value" object in the commit()
     * method? Here, put does.
     * 
     * @return Boolean value "true".
     */
    @Override
    public boolean includeValueInCommit() {
        // A put must carry its new value to the backend, unlike a remove.
        return true;
    }

}
