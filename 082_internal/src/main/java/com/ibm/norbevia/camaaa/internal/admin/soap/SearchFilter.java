/*
 * Base filter type; the int constants label relational, function-call and conditional filters.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SearchFilter {
   static final int RELATIONAL_EXPRESSION = 1;
   static final int FUNCTION_CALL = 2;
   static final int CONDITIONAL_EXPRESSION = 3;

   int getSearchFilterType();
}
