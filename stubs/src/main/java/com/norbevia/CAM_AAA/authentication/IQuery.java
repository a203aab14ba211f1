// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.Locale;

/**
 * A search of a namespace: the search path, the properties wanted, the sort and options, and the
 * user's locales.
 */
public interface IQuery
{
    public ISearchExpression getSearchExpression();

    public String[] getProperties();

    public ISortProperty[] getSortProperties();

    public IQueryOption getQueryOption();

    public Locale getContentLocale();

    public Locale getProductLocale();
}
