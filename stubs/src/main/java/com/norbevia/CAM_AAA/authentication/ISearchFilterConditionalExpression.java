// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * Filters joined by "and" or "or".
 */
public interface ISearchFilterConditionalExpression extends ISearchFilter
{
    public String getOperator();

    public ISearchFilter[] getFilters();
}
