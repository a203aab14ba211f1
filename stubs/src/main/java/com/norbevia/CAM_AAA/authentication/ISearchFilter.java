// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A predicate of a search step: 1 a relation expression, 2 a function call, 3 a conditional
 * expression.
 */
public interface ISearchFilter
{
    public int getSearchFilterType();
}
