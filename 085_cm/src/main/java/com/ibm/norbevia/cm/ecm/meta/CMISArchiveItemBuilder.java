/*
 * Turns a configured repository object type plus the descriptor's metadata into a CMISArchiveItem.
 * build creates the item and attaches the data stream as content, then walks the type's
 * properties. Associated properties recurse into build for their own object type and become
 * associated items; the rest go through PropertyBuilder and addProperty. buildEnclosingItem reuses
 * build for the items named by location steps and supplies a cmis:name when the configuration
 * gives none.
 */
package com.ibm.norbevia.cm.ecm.meta;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectType;
import com.norbevia.cm.repository.plugin.configuration.RepositoryPropertyType;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IInputStreamPropertyValue;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyType;
import com.ibm.norbevia.cm.ecm.cmis.ContentStream;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

/**
 * Creates CMIS items.
 */
class CMISArchiveItemBuilder {

  private final PropertyBuilder propertyBuilder;

  CMISArchiveItemBuilder(PropertyBuilder propertyBuilder) {
    this.propertyBuilder = propertyBuilder;
  }

  CMISArchiveItem build(IRepositoryObjectType type, IDataDescriptor metadata, InputStream dataStream) throws RepositoryException {
    CMISBaseType cmisType = getCMISBaseType(type);
    Collection<IRepositoryObjectProperty> properties = type.getProperties().values();
    int propsSize = properties.size();
    CMISArchiveItem cmisArchiveItem = createCmisArchiveItem(cmisType, propsSize, dataStream);
    // ASSOCIATED properties never become CMIS properties themselves; each one becomes a separate
    // item.
    for (IRepositoryObjectProperty typeProp : properties) {

      if (RepositoryPropertyType.ASSOCIATED.equals(typeProp.getPropertyType())) {
        CMISArchiveItem associatedItem = createAssociatedItem(metadata, typeProp);
        cmisArchiveItem.addAssociatedItem(associatedItem);
      } else {
        // May be null for unmapped property types or missing values; addProperty skips null.
        CMISProperty cmisProp = propertyBuilder.createProperty(typeProp, metadata);

        cmisArchiveItem.addProperty(cmisProp);
      }
    }
    // Added after all configured properties, with the type's name as its single value, so each
    // item built here carries its object type id.
    CMISProperty typeProp = propertyBuilder.createProperty("cmis:objectTypeId", "cmis:objectTypeId", CMISPropertyType.ID);
    typeProp.addValue(type.getName());
    cmisArchiveItem.addProperty(typeProp);

    return cmisArchiveItem;
  }

  private CMISBaseType getCMISBaseType(IRepositoryObjectType type) {
    CMISBaseType cmisType;
    if (type.isFolder()) {
      cmisType = CMISBaseType.FOLDER;
    } else {
      cmisType = CMISBaseType.DOCUMENT;
    }
    return cmisType;
  }

  private CMISArchiveItem createCmisArchiveItem(CMISBaseType cmisType, int propsSize, InputStream dataStream) {
    // The name starts null and is filled only when a cmis:name property is added. The content
    // stream is set here, before any property, so that a cmis:contentStreamMimeType property can
    // be applied to it.
    CMISArchiveItem cmisArchiveItem = new CMISArchiveItem(null, cmisType, propsSize);

    if (dataStream != null) {
      ContentStream contentStream = new ContentStream(dataStream, null, null);
      cmisArchiveItem.setContentStream(contentStream);
    }
    return cmisArchiveItem;
  }

  private CMISArchiveItem createAssociatedItem(IDataDescriptor metadata, IRepositoryObjectProperty typeProp) throws RepositoryException {
    IPropertyValueHandler valueHandler = typeProp.getPropertyValueHandler();
    Object associatedDataPropValue = valueHandler.getValue(metadata);
    InputStream associatedData = null;
    // A value that is not a stream value, including null, leaves the associated item without
    // content. Items associated with this associated item stay attached to it, because the
    // recursive build attaches them there.
    if (associatedDataPropValue instanceof IInputStreamPropertyValue) {
      associatedData = ((IInputStreamPropertyValue) associatedDataPropValue).getStream();
    }
    return build(typeProp.getAssociatedPropertyObjectType(), metadata, associatedData);
  }

  CMISArchiveItem buildEnclosingItem(IRepositoryObjectProperty locationProp, String name, IDataDescriptor metadata) throws RepositoryException {
    CMISArchiveItem cmisArchiveItem = build(locationProp.getEnclosedObjectType(), metadata, null);

    // Runs only when the enclosed type configures no cmis:name. The property goes straight into
    // the list, so the name skips PropertyBuilder's character replacement.
    if (cmisArchiveItem.getName() == null) {
      cmisArchiveItem.setName(name);
      CMISProperty cmisProp = propertyBuilder.createProperty("cmis:name", "cmis:name", CMISPropertyType.STRING);
      cmisProp.addValue(name);
      cmisArchiveItem.getProperties().add(cmisProp);
    }
    return cmisArchiveItem;
  }

  static CMISArchiveItemBuilder getInstance(CMISPropertyProvider cmisPropProvider, Map<String, String> replacementMap) {
    PropertyBuilder propertyBuilder = new PropertyBuilder(cmisPropProvider, replacementMap);
    return new CMISArchiveItemBuilder(propertyBuilder);
  }
}
