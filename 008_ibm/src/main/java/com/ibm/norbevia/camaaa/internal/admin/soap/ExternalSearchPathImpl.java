package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * An implementation of SearchPath that only holds the search path value.
 * 
 * Note: the namespace ID and object ID are not known, hence null is returned by their getters.
 */
public class ExternalSearchPathImpl implements SearchPath {

    private final String searchPath;

    /**
     * Constructor.
     * 
     * @param theSearchPath
     *            the value of search path.
     */
    public ExternalSearchPathImpl(String theSearchPath) {
        // No copy or check is made, so a null value is kept and later returned by getValue().
        searchPath = theSearchPath;
    }

    /**
     * The search path is only held as a whole string, so it is never split into a namespace and an
     * object part.
     */
    public String getNamespaceID() {
        return null;
    }

    public String getObjectID() {
        return null;
    }

    public String getValue() {
        return searchPath;
    }
}
