/*
 * Defines read access to a data descriptor's properties, object ID, content stream and content
 * length, as implemented by DescriptorPropertiesImpl.
 */
package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.io.InputStream;

public interface DescriptorProperties {
    IDataDescriptorProperty[] getProperties();
    String getObjectID() throws RepositoryException;
    InputStream getData() throws RepositoryException;
    String getDataLength() throws RepositoryException;
}
