package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.query.queryspec.visitor.IQueryNodeVisitor;

/**
 * Defines the interface for nodes in a query specification.
 * Each node has a reference to the model the query is defined against, and a parent query node.
 *
 * The following are the hierarchy of parent/child relationships:
 * 		Query
 * 			-> Views
 * 				-> SetSpecs
 *                  -> SelectionSpecs
 */
public interface IQueryNode
{
    /**
     * Accept the specified NodeVisitor.
     * This provides a method traverse the query Node by Node.
     * @param visitor Visitor to accept.
     */
    void accept( IQueryNodeVisitor visitor );

    /**
     * Returns the root of the physical model
     *
     * @return the physical model
     */
    IPhysicalModel findPhysicalModel();

    /**
     * Gets the parent query node.
     *
     * @return the parent query node.
     */
    IQueryNode getParentQueryNode();
}
