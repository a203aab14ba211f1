/*
 * Query paging limits, a maximum count and skip count, plus per-reference property lists.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface QueryOptions {
   long getMaxCount();
   String[] getRefProps(String theRefPropName);
   long getSkipCount();
}
