// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * How many results to skip and return, and the properties of referenced objects to give.
 */
public interface IQueryOption
{
    public long getSkipCount();

    public long getMaxCount();

    public String[] getRefProps(String thePropertyName);
}
