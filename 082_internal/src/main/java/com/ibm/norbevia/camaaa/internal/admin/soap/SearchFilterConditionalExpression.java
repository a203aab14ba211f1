/*
 * A filter that combines child filters under an operator string such as "or" or "and".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SearchFilterConditionalExpression extends SearchFilter {
   static final String OR_OPERATOR = "or";
   static final String AND_OPERATOR = "and";

   SearchFilter[] getFilters();
   String getOperator();
}
