package com.ibm.norbevia.fpm.common.graph;

/**
 * Iterator over distinct tuple elements
 * 
 */
public interface TupleElementIterator {

    /**
     * Returns <code>true</code> until the last tuple element in the iteration has been processed.
     * 
     * @return <code>true</code> if there are additional tuple elements
     */
    boolean hasNext();

    /**
     * Returns the next distinct tuple element in the iteration.
     * 
     * @return the next distinct tuple element in the iteration
     * @throws NoSuchElementException
     *             if the iteration has no more elements
     */
    int next();
}
