package com.ibm.norbevia.aurora.core.util;

/**
 * General factory interface
 * 
 * Use this interface if you need a way to get a new instance of some
 * class, or which has some additional data
 * 
 * @param <V> type of object that this factory creates.
 */
public interface IFactory<V>
{
    /**
     * create a new object reference, and return it to the user.
     *
     * @return A new and unique V object
     * @throws Exception if object cannot be created.
     */
    public V create() throws Exception;
}
