// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A function of the search language with its parameters, such as contains(@name, 'x').
 */
public interface ISearchFilterFunctionCall extends ISearchFilter
{
    public String getFunctionName();

    public String[] getParameters();
}
