/*
 * Serves adaptor property files from one directory. The constructor registers the base name of
 * each matching .xml file in propertiesCache with a null value. getPropertyInputStream later opens
 * the file for a given name on demand.
 */
package com.ibm.norbevia.jdbc.adaptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * FilePropertyLoader
 * 
 */
public class FilePropertyLoader extends AbstractPropertyLoader {

    private String location;

    // extension of the adaptor property files
    private final String PROPERTY_EXTENSION = ".xml"; //$NON-NLS-1$

    public FilePropertyLoader(final String resourceDir) {
        location = resourceDir;
        final File dir = new File(location);
        // A path that is not a directory registers nothing.
        if(dir.isDirectory()) {
            for(final String propFilename : dir.list()) {
                // For example, MyDriverAdaptorFactory.xml matches and is cached under
                // MyDriverAdaptorFactory.
                if(propFilename.matches(".*AdaptorFactory.*\\" + PROPERTY_EXTENSION + "$")) { //$NON-NLS-1$ //$NON-NLS-2$
                    propertiesCache.put(propFilename.substring(0, propFilename.length() - PROPERTY_EXTENSION.length()), null);
                }
            }
        }
    }
    
    /**
     * Returns a InputStream to the named resource.
     */
    @Override
    protected InputStream getPropertyInputStream(final String name) {
        try {
            return new FileInputStream(this.location + File.separator + name + PROPERTY_EXTENSION);
        }
        catch(final FileNotFoundException e) {
            // A missing file yields null rather than an exception.
            return null;
        }
    }

    @Override
    protected String getResourceLocation() {
        return location;
    }

    @Override
    public String getResourceVersion() {
        return "No version info available";
    }
}
