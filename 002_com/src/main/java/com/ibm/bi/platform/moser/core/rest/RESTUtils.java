/*
 * Derives a store id from the last path segment of a response's location header.
 */
package com.ibm.bi.platform.moser.core.rest;

public class RESTUtils {
    private static final String LOCATION = "location";

    private RESTUtils(){}

    /**
     * Get Id of location.
     */
    public static String getLocationStoreId(RESTClientResponse resp) {
        // RESTClientResponse keeps headers in a case-insensitive map, so "Location" also matches.
        final String location = resp.getResponseHeader(LOCATION);
        return location == null ? null : extractStoreId( location );
    }

    /**
     * Extract storeId from location string.
     */
    private static String extractStoreId(final String location) {
        // "a/b/c9" gives "c9", and a value with no slash is returned whole.
        final int index = location.lastIndexOf('/');
        return index >= 0 ? location.substring(index + 1) : location;
    }
}
