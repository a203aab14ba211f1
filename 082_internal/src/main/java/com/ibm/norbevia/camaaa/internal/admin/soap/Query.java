/*
 * One query: properties to return, options, a search expression and sort properties.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface Query {
   String[] getProperties();
   QueryOptions getQueryOptions();
   SearchExpression getSearchExpression();
   SortProperty[] getSortProperties();
}
