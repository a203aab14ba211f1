// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * The objects a search found.
 */
public interface IQueryResult
{
    public IBaseClass[] getObjects();
}
