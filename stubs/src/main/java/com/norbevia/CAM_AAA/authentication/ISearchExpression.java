// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A search path: its steps, and the ID of the object it starts from (the object of a leading
 * CAMID reference, null when there is none).
 */
public interface ISearchExpression
{
    public ISearchStep[] getSteps();

    public String getObjectID();
}
