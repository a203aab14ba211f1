package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.local.BackendMap;

/**
 * This is the abstract class which represents the write operations recorded
 * during a transaction.
 */
public abstract class WriteOperation {

    /**
     * This private data member holds the key of the object that has been
     * modified
     */
    private final Object key;

    /**
     * This private data member holds the value that has been set on the key for
     * the recorded operation - if any (ex.: remove does not put a value)
     */
    private final Object newValue;

    /**
     * This private data member holds the value that was obtained after the
     * first read of this object key in this transaction - if any
     */
    private final Object firstReadValue;

    /**
     * This is the class constructor
     * <p>
     * 
     * @param key
     *            The key of the object which is being modified by this
     *            occurrence
     * @param newValue
     *            The new value that has been associated with the key by this
     *            operation
     * @param firstReadValue
     *            The value that had been read for the key prior to this event
     *            (or null if none)
     */
    public WriteOperation(Object key, Object newValue, Object firstReadValue) {
        // Keys must be non-null because operations are stored and compared by key.
        if (key == null) {
            throw new IllegalArgumentException("The key argument cannot be null");
        } else {
            this.key = key;
            this.firstReadValue = firstReadValue;
            this.newValue = newValue;
        }
    }
    
    /**
     * This method allows subclasses to get the value of the new
     * value that has been associated with the key by this operation
     * 
     * @return Object The value of a last operation
     */
    public Object getNewValue() {
        return newValue;
    }

    /**
     * This method allows subclasses to get the key subject to this operation
     * 
     * @return Object The Key of the object batched by this instance
     */
    public Object getKey() {
        return key;
    }

    /**
     * This method allows subclasses to get the value seen when the key was read
     * 
     * @return Object The first read value on which this instance operated
     */
    public Object getFirstReadValue() {
        return firstReadValue;
    }

    /**
     * This method will be used at the transaction level to execute the WriteOperation
     * 
     * @param RecoverableCacheMap
     *            The RecoverableCacheMap reference used to commit the operation
     */
    public abstract void execute(OperableCacheMap RecoverableCacheMap);

    /**
     * Return the name of the operation this WriteOperation represents.
     * 
     * @return The String version of the operation
     */
    public abstract String getOperationName();

    /**
     * Does this type of operation need the "Value" object in the commit()
     * method?
     * 
     * @return true to include the value in the call to commit
     */
    public abstract boolean includeValueInCommit();

    /**
     * The Map calls this method to inspect if the committed value differs
     * from the value read within the transaction
     * 
     * @param m
     *            The backend map holding the committed value for the key
     */
    public void checkForOptimisticLockingCollision(BackendMap m)
            throws OptimisticLockingException {
        // Collision check: the value committed now must equal the value first read in the
        // transaction. Both null counts as equal, so an insert only passes if the key is still
        // absent.
        Object commitedValue = m.get(key);
        if (!compare(commitedValue, firstReadValue)) {
            throw new OptimisticLockingException(null, m.getName(), key, commitedValue, firstReadValue);
        }
    }
    
    /**
     * Test if the current operation object is equal to the
     * parameter object.
     * Parameter must be of the same class.
     * 
     * @return true if current operation is equal to the parameter operation
     */
    @Override
    public boolean equals(Object o) {
        // Same instance is equal at once.
        if (super.equals(o)) {
            return true;
        }
        
        // Exact class match is required, so a PutOperation never equals a
        // SizeStatisticsPutOperation; the sizes are not compared.
        if ( (null == o) || (getClass() != o.getClass()) ) {
          return false;
        }

        WriteOperation other = (WriteOperation) o;
        return key.equals(other.getKey()) &&
                compare(newValue, other.newValue) &&
                compare(firstReadValue, other.firstReadValue);
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, otherwise
     * o1.equals(o2) decides.
     */
    protected boolean compare(Object o1, Object o2) {
        return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
    }
}
