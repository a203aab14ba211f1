/*
 * A filter written as a named function applied to string parameters; the constants give the CAMID,
 * contains, starts-with and ends-with names.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SearchFilterFunctionCall extends SearchFilter {
   static final String CAMID_FUNCTION = "CAMID";
   static final String CONTAINS_FUNCTION = "contains";
   static final String STARTS_WITH_FUNCTION = "starts-with";
   static final String ENDS_WITH_FUNCTION = "ends-with";

   String getFunctionName();
   String[] getParameters();
}
