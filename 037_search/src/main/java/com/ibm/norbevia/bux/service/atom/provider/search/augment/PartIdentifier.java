/*
 * Parses a store id of the form "<part>storeID/segment/partID", optionally followed by a slash and
 * digits. It keeps the first segment as the store id and the third as the part id; the middle
 * segment is matched but discarded. Null or non-matching input leaves isValid false and both ids
 * null.
 */
package com.ibm.norbevia.bux.service.atom.provider.search.augment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class parses the CM storeid identifier to peel Report identifiers
 */
public class PartIdentifier {
    // Pattern format: <part>storeID/segment/partID[/number]
    private final Pattern pattern = Pattern.compile("<part>([^/]+)/([^/]+)/([^/]+)/?[0-9]*");
    private boolean isValid = false;

    private String storeID;
    private String partID;

    public PartIdentifier(String partStoreID) {
        if (partStoreID == null) {
            return;
        }

        Matcher matcher = this.pattern.matcher(partStoreID);
        // matches() must cover the whole string, so "<part>a/b/c/7" gives store "a" and part "c",
        // while "<part>a/b" or "<part>a/b/c/x" fails.
        this.isValid = matcher.matches();
        if (matcher.matches()) {
            this.setStoreID(matcher.group(1));
            this.setPartID(matcher.group(3));
        }
    }

    public boolean isValid() {
        return this.isValid;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreID() {
        return this.storeID;
    }

    public void setPartID(String partID) {
        this.partID = partID;
    }

    public String getPartID() {
        return this.partID;
    }
}
