/*
 * A property to sort by plus an int order: -1 unknown, 0 ascending, 1 descending.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SortProperty {
   static final int SORT_ORDER_UNKNOWN    = -1;
   static final int SORT_ORDER_ASCENDING  = 0;
   static final int SORT_ORDER_DESCENDING = 1;

   String getPropertyName();
   int getSortOrder();
}
