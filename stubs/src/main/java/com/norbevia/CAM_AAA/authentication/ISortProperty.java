// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A property the results are sorted by, and the order.
 */
public interface ISortProperty
{
    public String getPropertyName();

    public int getSortOrder();
}
