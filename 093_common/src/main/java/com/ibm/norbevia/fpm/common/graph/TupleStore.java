package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A tuple store contains a set of unique non-null tuples which can be retrieved as a List.
 * 
 */
public interface TupleStore extends Collection<Tuple> {

    /**
     * Add a tuple with the given elements.
     * 
     * @param elements
     *            elements of the tuple
     * @return <code>true</code> if the tuple store did not already contain the tuple
     * @throws WorkspaceServerException
     *             if array length does not match tuple length
     * @throws WorkspaceServerException
     *             if the tuple contains a null value
     */
    boolean addTuple(int... elements);

    /**
     * Remove the tuple with the given elements.
     * 
     * @param elements
     *            elements of the tuple
     * @return <code>true</code> if the tuple store contained the tuple
     * @throws WorkspaceServerException
     *             if array length does not match tuple length
     */
    boolean removeTuple(int... elements);
    
    /**
     * Check for the existence of a tuple with the given elements
     * 
     * @param elements
     *            elements of the tuple
     * @return <code>true</code> if the tuple store contains the tuple
     * @throws WorkspaceServerException
     *             if array length does not match tuple length
     */
    boolean containsTuple(int... elements);

    /**
     * Check for the existence of a tuple with the given elements that also have specific value in 
     * the access of elements which is analized using filter
     *
     * @param elements
     *            elements of the tuple
     * @param filter
     *            a filter interface to analyze a particular element for a filtering value
     * @return <code>true</code> if the tuple store contains the tuple
     * @throws WorkspaceServerException
     *             if array length does not match tuple length
     */
    boolean containsTuple(ITupleElementFilter filter, int... elements);

    /**
     * Adds a tuple.
     * 
     * @param tuple
     *            tuple
     * @return <code>true</code> if the tuple store did not already contain the tuple
     * @throws WorkspaceServerException
     *             if the tuple contains a null value
     */
    boolean addTuple(Tuple tuple);

    /**
     * Removes a tuple.
     * 
     * @param tuple
     *            tuple
     * @return <code>true</code> if the tuple store contained the tuple
     */
    boolean removeTuple(Tuple tuple);

    /**
     * Checks for the existence of a tuple.
     * 
     * @param tuple
     *            tuple
     * @return <code>true</code> if the tuple store contains the tuple
     */
    boolean containsTuple(Tuple tuple);

    /**
     * Returns a List of Tuples containing the specified prefix.
     * 
     * @param elements
     *            an array of values representing the prefix for a tuple
     * @return list of tuples containing the specified prefix
     * @throws WorkspaceServerException
     *             if the number of elements in <code>key</code> exceeds the tuple length
     * @throws WorkspaceServerException
     *             if the tuple is incomplete
     */
    List<Tuple> getTuples(int... elements);

    /**
     * Returns a tuple containing the specified prefix.
     * 
     * @param elements
     *            an array of values representing the prefix for a tuple
     * @return tuples containing the specified prefix
     * @throws WorkspaceServerException
     *             if the number of elements in <code>key</code> exceeds the tuple length
     * @throws WorkspaceServerException
     *             if there are more than one tuple matching the specified prefix
     * @throws WorkspaceServerException
     *             if the tuple is incomplete
     */
    Tuple getTuple(int... elements);

    
    /**
      * Returns a tuple containing the specified prefix that also have specific value in the access of 
      * elements which is analized using filter
      * 
      * @param filter
      *            a filter interface to analyze a particular element for a filtering value
      * @param elements
      *            an array of values representing the prefix for a tuple
      * @return tuples containing the specified prefix
      * @throws WorkspaceServerException
      *             if the number of elements in <code>key</code> exceeds the tuple length
      * @throws WorkspaceServerException
      *             if there are more than one tuple matching the specified prefix
      * @throws WorkspaceServerException
      *             if the tuple is incomplete
      */
    Tuple getTuple(ITupleElementFilter filter, int... elements);

    /**
     * Returns a list of tuples containing the specified value in given position.
     * 
     * @param record
     *            an int value representing the position of the record tuple
     * @param key
     *            an array of zero or more int values representing the tuples' prefix, this need 
     *            for the case when version have not been sorted
     * @return list of tuples containing the specified value in given position
     * @throws WorkspaceServerException
     *             if the number of elements in <code>key</code> exceeds the tuple length
     * @throws WorkspaceServerException
     *             if the tuple is incomplete
     */
    List<Tuple> getTuplesByPositionValue(int record, int... key);
    
    
    /**
     * Returns an iterator over distinct tuple elements.
     * 
     * @param position
     *            position of the element
     * @return iterator over distinct tuple elements
     * @throws WorkspaceServerException
     *             if position is less than zero
     * @throws WorkspaceServerException
     *             if position is greater than or equal to the tuple length
     */
    TupleElementIterator getTupleElementIterator(int position);

    /**
     * Returns an iterator over distinct tuple elements.
     * 
     * @param position
     *            position of the element
     * @param targetPosition
     *            position of the target element
     * @param prefix
     *            an array of zero or more int values representing the tuples' prefix
     * @return iterator over distinct tuple elements
     * @throws WorkspaceServerException
     *             if position is less than zero
     * @throws WorkspaceServerException
     *             if position is greater than or equal to the tuple length
     * @throws WorkspaceServerException
     *             if targetPosition is less than zero
     * @throws WorkspaceServerException
     *             if targetPosition is greater than or equal to the tuple length
     */
    TupleElementIterator getTupleElementFilteredIterator(int position, int targetPosition,
            int... prefix);
    
    
    /**
     * The final modifiers do not bind implementations, which may leave them off. Called with no
     * values, elementValues is an empty array, not null. TupleStore is also a Collection, so the
     * plain iterator() is available alongside this one. The tuple element filters in this package
     * evaluate one element position, which matches the position-plus-values shape of this
     * signature.
     */
    Iterator<Tuple> getFilteredIterator(final int elementPosition, final int... elementValues);      
    
    
    
    /**
     * The boolean result has the same shape as the graph-level optimize methods that
     * UndirectedGraph forwards. TupleStoreStatisticsCollector has a count and an accumulated time
     * for this operation. TupleStoreFactory builds read-only copies from a writable store's
     * optimized backing arrays, so the layout this method produces is the layout those copies
     * reuse.
     */
    boolean optimize();

}
