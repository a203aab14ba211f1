/*
 * Reads known properties from an IDataDescriptor and turns a missing or unusable property into a
 * RepositoryException whose missingProperty message names that property. The object ID comes from
 * the documentObjectID string property. The content stream and the content length both come from
 * the DataObject held in the data property, which is looked up again on each call.
 */
package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repositoryPluginAPI.DataObject;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;

import java.io.InputStream;

public class DescriptorPropertiesImpl implements DescriptorProperties{
    private IDataDescriptor descriptor = null;

    public DescriptorPropertiesImpl(IDataDescriptor metadata) {
        this.descriptor = metadata;
    }

    public IDataDescriptorProperty[] getProperties() {
        return descriptor.getProperties();
    }

    public String getObjectID() throws RepositoryException {
        String objectID = getStringProperty("documentObjectID");
        // A missing property fails inside getProperty. A property that is present but has a null
        // or empty string value fails here with the same missingProperty message.
        if (objectID == null || objectID.length() == 0) {
        Message msg = new Message(CMRepositoryErrors.CRP_OPF.missingProperty).
                    param("property", "documentObjectID");
            throw new RepositoryException(msg);
        }
        return objectID;
    }

    public InputStream getData() throws RepositoryException {
        return getDataObject().getDataStream();
    }

    public String getDataLength() throws RepositoryException {
        // The length is returned as a decimal string, so a data length of 2048 becomes "2048".
        return Long.toString(getDataObject().getDataLength());
    }

    private DataObject getDataObject() throws RepositoryException {
        IDataDescriptorProperty property = descriptor.getProperty("data");
        // throwMissingDataPropertyException always throws, so the cast below is reached only when
        // the value is a DataObject.
        if (property == null) {
            throwMissingDataPropertyException();
        }
        Object valueObject = property.getValue();
        if (valueObject == null || !(valueObject instanceof DataObject)) {
            throwMissingDataPropertyException();
        }
        return (DataObject) valueObject;
    }

    private void throwMissingDataPropertyException() throws RepositoryException {
        Message msg = new Message(CMRepositoryErrors.CRP_OPF.missingProperty).
        param("property", "data");
        throw new RepositoryException(msg);
    }

    private String getStringProperty(String name) throws RepositoryException {
        // getProperty rejects a missing property before getStringValue is called, so this never
        // dereferences null.
        return getProperty(name).getStringValue();
    }

    private IDataDescriptorProperty getProperty(String name) 
                                           throws RepositoryException {
        IDataDescriptorProperty property = descriptor.getProperty(name);
        if (property == null) {
            Message msg = new Message(CMRepositoryErrors.CRP_OPF.missingProperty).
                    param("property", name);
            throw new RepositoryException(msg);
        }
        return property;
    }
}
