/*
 * Reads version metadata descriptors by giving the inherited descriptor input a filter for files
 * ending in "_meta.xml.gz" and a reader that resolves the "owner" property. The owner reader hands
 * the property node's XML to SearchPathHelper and keeps the first value returned, or null when
 * there are none.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginFramework.BurstHelper;
import com.norbevia.cm.repositoryPluginFramework.SearchPathHelper;
import com.ibm.norbevia.cm.repositoryplugincommon.io.MetadataDescriptorReader;
import com.ibm.norbevia.cm.repositoryplugincommon.io.PropertyReader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.dom4j.Node;

/**
 * This class is responsible for reading the version metadata for a given version
 * of report from disk and create a DescriptorProperties.
 */
public class VersionDescriptorInput extends DataDescriptorInput {

    public VersionDescriptorInput() {
        this(new MetadataDescriptorReader());
    }

    VersionDescriptorInput(MetadataDescriptorReader metadataReader) {
        super(metadataReader, VersionMetadataFilenameFilter.INSTANCE);
        // Registration happens on the reader passed in, so a reader supplied to this constructor
        // is changed as a side effect.
        metadataReader.registerPropertyReader("owner", OwnerPropertyReader.INSTANCE);  //$NON-NLS-1$
    }

    protected static class VersionMetadataFilenameFilter implements FilenameFilter {
        static final FilenameFilter INSTANCE = new VersionMetadataFilenameFilter();

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith("_meta.xml.gz"); //$NON-NLS-1$
        }
    }

    private static class OwnerPropertyReader implements PropertyReader {
        final static PropertyReader INSTANCE = new OwnerPropertyReader();

		public String getPropertyValue(Node propertyNode) {
            try {
                String owner = null;
                BurstHelper helper = new SearchPathHelper(propertyNode.asXML());
                List<String> ownerList = helper.getValues();
                // An empty value list leaves owner null rather than raising an error.
                if (ownerList.size() > 0) {
                    owner = ownerList.get(0); 
                }
                return owner;
            } catch (Exception e) {
                // Any failure while resolving the owner is rethrown as an unchecked
                // RuntimeException, so getPropertyValue declares no checked exception.
                throw new RuntimeException("Error adding owner to version data description", e); //$NON-NLS-1$
            }
        }
    }
}
