package com.ibm.norbevia.aurora.core.util;

/**
 * General factory interface
 * 
 * Use this interface if you need a way to get a new instance of some 
 * class that cannot be instantiated with default constructor, 
 * or which has some additional data
 *
 * @param <V> type of object that this factory creates
 * @param <ARG> type of argument that is used when creating objects
 */
public interface IArgumentedFactory<V, ARG>
{
    /**
     * Create a new object reference, and return it to the user.
     * Throw an exception if there is a problem instantiating the object.
     * @param arg - argument used when creating object
     * @return a new and unique V object
     * @throws Exception if object cannot be created.
     */
    public V create(ARG arg) throws Exception;
}
