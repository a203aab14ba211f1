// Stand-in for the content manager's internals (cm.store.path): an XPath-like search path: an object's path, or storeID("id").
package com.norbevia.cm.store.path;

public class CMStoreXPath implements CMStorePath {
    private final String path;

    public CMStoreXPath(String path) throws CMStoreParseException {
        if (path == null || path.trim().isEmpty()) {
            throw new CMStoreParseException(String.valueOf(path));
        }
        this.path = path.trim();
    }

    public static String encodeStoreIdToPathString(String storeID) {
        return "storeID(\"" + storeID + "\")";
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
