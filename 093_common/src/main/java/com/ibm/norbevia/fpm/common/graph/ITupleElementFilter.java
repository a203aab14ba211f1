/*
 * Tests one int tuple element, at the position this filter reports.
 */
package com.ibm.norbevia.fpm.common.graph;

public interface ITupleElementFilter<K> {

    int getTupleElementPosition();
    
    boolean evaluate(int tupleElement);

}
