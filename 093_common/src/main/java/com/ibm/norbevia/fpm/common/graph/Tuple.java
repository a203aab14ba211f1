package com.ibm.norbevia.fpm.common.graph;

/**
 * A tuple represents a multi-dimensional key for a value. Each dimension of a tuple is represented
 * by an integer value which is generally significant within the context of the dimension that it
 * represents. An example of a two-dimensional tuple would be a representation of a date consisting
 * of a month and a year dimension.
 * 
 */
public interface Tuple {

    /**
     * Returns the length of the tuple.
     * 
     * @return length of the tuple
     */
    int length();

    /**
     * Returns the specified element of the tuple.
     * 
     * @param position
     *            position of the element
     * @return value of the element.     
     * @throws WorkspaceServerException
     *             if position is less than zero or greater than or equal to the tuple length
     */
    int getElement(int position);

    /**
     * Returns a copy of the tuple as an array of integers.
     * 
     * @return copy of the tuple as an array of integers
     */
    int[] toArray();
}
