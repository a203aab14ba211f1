// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A step of a search path: its axis (3 child, 5 descendant-or-self, …), node test and predicate.
 */
public interface ISearchStep
{
    public int getAxis();

    public String getNodeTest();

    public ISearchFilter getPredicate();
}
