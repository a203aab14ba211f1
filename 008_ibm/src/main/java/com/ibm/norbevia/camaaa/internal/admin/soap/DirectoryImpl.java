/*
 * Directory object built on an external search path, either "/directory" by default or a supplied
 * path. It reports its object class from Directory.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public class DirectoryImpl extends UiClassImpl implements Directory {
    private static final String SEARCH_PATH = "/directory";

    public DirectoryImpl() {
        super(new ExternalSearchPathImpl(SEARCH_PATH));
    }
    
    public DirectoryImpl(String searchPath) {
        super(new ExternalSearchPathImpl(searchPath));
    }

    /**
     * Returns the same value whichever constructor was used.
     */
    public String getObjectClass() {
        return Directory.OBJECT_CLASS_VALUE;
    }
}
