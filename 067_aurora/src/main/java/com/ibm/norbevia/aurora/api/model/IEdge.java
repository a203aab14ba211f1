/*
 * Declares a labelled model edge from a start node to an end node, with a cardinality and a
 * whole-part flag.
 */
package com.ibm.norbevia.aurora.api.model;

public interface IEdge
{
    IAssociativeModel getModel();
    
    String getId();
    String getLabel();

    INode getStart();
    INode getEnd();
    
    ECardinality getCardinality();
    boolean isWholePart();
}
