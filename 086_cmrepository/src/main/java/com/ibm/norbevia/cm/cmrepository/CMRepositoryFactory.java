package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.cmrepository.io.DataOutput;
import com.ibm.norbevia.cm.cmrepository.io.Metadata;
import com.ibm.norbevia.cm.cmrepository.path.PathBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory creating the data and metadata outputs
 * related to a {@link CMRepository} instance.
 * 
 */
public class CMRepositoryFactory {

    /**
     * Create a metadata file with the properties 
     * specified by <code>props</code>.  
     * 
     * @param repositoryLocation The repository content path to which the metadata should be stored
     * @param props The file metadata properties 
     * @throws RepositoryException 
     */
    public Metadata newMetadataOutput(String repositoryLocation, DescriptorProperties props) throws RepositoryException {
        // File names come from PathBuilder, so data and metadata of one object ID sit at matching
        // paths.
        String filename = PathBuilder.getInstance().getMetadataFilename(repositoryLocation, props.getObjectID());
        Map<String, String> metadataMap = createMetadataMap(props);
        Metadata metadata = new Metadata(filename);
        metadata.addProperties(metadataMap);
        return metadata;
    }
    
    /**
     * Create a data file with the given properties and with the bytes counter enabled if
     * <code>countBytes</code> is set to <code>true</code>.
     * 
     * @param repositoryLocation The repository content path to which the data should be written
     * @param props The descriptor properties to retrieve the data from
     * @param countBytes Tells whether the bytes written should be counted or not
     * @return The data file
     * @throws RepositoryException
     */
    public DataOutput newDataOutput(String repositoryLocation, DescriptorProperties props, boolean countBytes) throws RepositoryException {
        String filename = PathBuilder.getInstance().getDataFilename(repositoryLocation, props.getObjectID());
        return new DataOutput(filename, props, countBytes);
    }
    
    private Map<String, String> createMetadataMap(DescriptorProperties descriptorProperties) throws RepositoryException {
        // The map is sized to the property count; binary properties are skipped, so it may end up
        // holding fewer entries.
        Map<String, String> propertiesMap = new HashMap<>(descriptorProperties.getProperties().length);
        
        IDataDescriptorProperty[] props = descriptorProperties.getProperties();
        for (IDataDescriptorProperty prop : props) {
            String name = prop.getName();
            // The "data" property is never stored itself; only its length is recorded, as
            // "dataLength", which copyData later reads back.
            if ("data".equals(name)) {
                propertiesMap.put("dataLength", descriptorProperties.getDataLength());
            }
            else if (prop.getValue() instanceof String){
                //The metadata file is saved as a property file, requiring the values to be String.
                String value = prop.getStringValue();
                propertiesMap.put(name, value);
            }
            // No need to store binary properties in the metadata file.
        }
        
        return propertiesMap;
    }
}
