/*
 * Accepts a tuple element when its value, taken as an event id, maps to an event time in the graph
 * that lies strictly above the stored threshold.
 */
package com.ibm.norbevia.fpm.common.graph;

public class TupleElementFilterGreaterThan<K> implements ITupleElementFilter<K>{
    private final IVersionedPropertyGraph<K> graph;
    private final int elementPosition;
    private final Long biggerThanTupleValue;

    public TupleElementFilterGreaterThan(IVersionedPropertyGraph<K> graph, int elementPosition, Long biggerThanTupleValue) {
    	this.graph=graph;
        this.elementPosition = elementPosition;
        this.biggerThanTupleValue = biggerThanTupleValue;
    }
    
    @Override
    public int getTupleElementPosition() {
        return elementPosition;
    }

    @Override
    public boolean evaluate(int eventIdValue) {
    	Long timeValue = graph.getEventTime(eventIdValue);
    	// With a threshold of 100, an event time of 101 passes and 100 fails, since equality is
    	// rejected.
    	if(timeValue>biggerThanTupleValue) return true;
    	return false;
    }
}
