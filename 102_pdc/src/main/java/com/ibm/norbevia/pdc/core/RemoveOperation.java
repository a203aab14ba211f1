package com.ibm.norbevia.pdc.core;

/**
 * Subclass of WriteOperation used to model a session.map.remove() operation
 */
public class RemoveOperation extends WriteOperation {

    /**
     * This constructor accepts init parameters and sets the appropriate field
     * values
     * 
     * @param key
     *            The key of the value impacted by the session.map.remove()
     *            operation
     * @param firstReadValue
     *            The first value used by the session.map.remove() operation
     */
    public RemoveOperation(Object key, Object firstReadValue) {
        // A remove has no new value, so getNewValue returns null; reads in the same transaction
        // then see the key as absent.
        super(key, null, firstReadValue);
    }

    /**
     * This method will be used at the cmMap level to execute the operation
     * 
     * @param RecoverableCacheMap
     *            The cmMap reference used to commit the operation
     */
    @Override
    public void execute(OperableCacheMap RecoverableCacheMap) {
        // Replays the removal of this key on the target map when committing.
        RecoverableCacheMap.remove(getKey());
    }

    /**
     * Return the name of the operation this WriteOperation represents.
     * 
     * @return The String value "remove"
     */
    @Override
    public String getOperationName() {
        return "remove";
    }

    /**
     * Does this type of operation need the "Value" object in the commit() method? Here, remove does not.
     * 
     * @return Boolean value "false".
     */
    @Override
    public boolean includeValueInCommit() {
        // Only the key is needed to apply a remove.
        return false;
    }

}
