/*
 * Service contract for a view that reports its view type string.
 */
package com.ibm.norbevia.bux;

public interface BUXView extends BUXService {
    public String getViewType();
}
