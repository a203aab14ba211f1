/*
 * Turns one data descriptor into the ordered list of items to store. process picks the first
 * configured object type whose condition matches and reads the "data" stream. updateItemList then
 * walks from the root of that type's ancestry down to the type itself. At each level it adds the
 * enclosing items for the location steps, then the type's own item, then its associated items.
 * Only the matched type receives the data stream.
 */
package com.ibm.norbevia.cm.ecm.meta;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectType;
import com.norbevia.cm.repository.plugin.configuration.IWriteConfiguration;
import com.norbevia.cm.repository.plugin.configuration.RepositoryPropertyType;
import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.DataObject;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Processes data descriptor to create a list of CMIS items 
 * that needs to be stored in to the repository.
 */
public class DataDescriptorProcessor {

  private final ObjectTypeHandleProvider typeHandleProvider;
  private final CMISArchiveItemBuilder cmisArchiveItemBuilder;

  DataDescriptorProcessor(ObjectTypeHandleProvider typeHandleProvider, CMISArchiveItemBuilder cmisArchiveItemBuilder) {
    this.typeHandleProvider = typeHandleProvider;
    this.cmisArchiveItemBuilder = cmisArchiveItemBuilder;
  }

  /**
   * The provider returns null when no condition matches, which ends in an IllegalStateException.
   */
  public List<CMISArchiveItem> process(IDataDescriptor metadata) throws RepositoryException {
    ObjectTypeHandle typeHandle = typeHandleProvider.provide(metadata);
    if (typeHandle == null) {
      throw new IllegalStateException("no repository object type matches the metadata");
    }
    List<CMISArchiveItem> itemList = new ArrayList<CMISArchiveItem>();
    
    // Null when there is no "data" property or its value is not a DataObject; the item is then
    // built without content.
    InputStream outputDataStream = getDataStream(metadata);
    
    updateItemList(typeHandle, itemList, metadata, outputDataStream);
    return itemList;
  }

private InputStream getDataStream(IDataDescriptor metadata)
		throws RepositoryException {
	  
	InputStream outputDataStream = null;
	
	IDataDescriptorProperty dataProp = metadata.getProperty("data");
	
	Object valueObject = null;
	if(dataProp != null && (valueObject = dataProp.getValue()) != null && valueObject instanceof DataObject){
		outputDataStream = ((DataObject) valueObject).getDataStream();
	}
	
	return outputDataStream;
}

  private void updateItemList(ObjectTypeHandle typeHandler, List<CMISArchiveItem> itemList, IDataDescriptor metadata, InputStream data) throws RepositoryException {
    // Recursing first puts ancestors' items ahead of the child's, and ancestors get a null stream.
    // Example: root type R with matched child C gives R's enclosing items, R, R's associated
    // items, then the same three for C.
    if (typeHandler.hasParent()) {
      updateItemList(typeHandler.getParent(), itemList, metadata, null);
    }
    IRepositoryObjectType repositoryType = typeHandler.getType();
    addEnclosingItems(repositoryType, itemList, metadata);
    
    CMISArchiveItem cmisArchiveItem = cmisArchiveItemBuilder.build(repositoryType, metadata, data);
    itemList.add(cmisArchiveItem);
    // Only the directly associated items are added to the list.
    if (cmisArchiveItem.hasAssociatedItems()) {
      itemList.addAll(cmisArchiveItem.getAssociatedItems());
    }
  }

  private void addEnclosingItems(IRepositoryObjectType repositoryType, List<CMISArchiveItem> itemList, IDataDescriptor metadata) throws RepositoryException {
    String locationPropName = repositoryType.getLocationDescriptionPropName();
    // Types without a location property name produce no enclosing items.
    if (locationPropName != null) {
      IRepositoryObjectProperty locationProp = repositoryType.getProperties().get(locationPropName);
      List<String> locationList = getLocationList(locationProp, metadata);
      
      for (String locationStep : locationList) {
    	  // Each step is added to the caller's metadata as another "listItemValue" property before
    	  // its enclosing item is built, so value handlers of the enclosed type can read the
    	  // current step. These properties stay in the metadata afterwards.
    	  IDataDescriptorProperty listItem = new DataDescriptorProperty("listItemValue", locationStep);
    	  metadata.addProperty(listItem);
    	  CMISArchiveItem cmisArchiveItem = cmisArchiveItemBuilder.buildEnclosingItem(locationProp, locationStep, metadata);
    	  itemList.add(cmisArchiveItem);
      }
    }
  }

  private List<String> getLocationList(IRepositoryObjectProperty locationProp, IDataDescriptor metadata) {
    List<String> locationList = null;
    if (locationProp != null) {
      try {
        // The cast checks only that the value is a List, not its element type. An empty list
        // yields no enclosing items.
        locationList = (List<String>)locationProp.getPropertyValueHandler().getValue(metadata);
      } catch (ClassCastException e) {
        throw new IllegalStateException("invalid " + RepositoryPropertyType.STRINGLIST + " object", e);
      }
    }
    // Reached when the location property name is not among the type's properties or when its
    // handler returns null.
    if (locationList == null) {
      throw new IllegalStateException("invalid location property");
    }
    return locationList;
  }

  public static DataDescriptorProcessor getInstance(IWriteConfiguration writeConfiguration) {
    // The type tree is scanned once here. The character mappings feed the replacement applied to
    // cmis:name values.
    ObjectTypeHandleProvider typeHandleProvider = new ObjectTypeHandleProvider(writeConfiguration.getRootObjectType());
    CMISArchiveItemBuilder cmisArchiveItemBuilder = CMISArchiveItemBuilder.getInstance(new CMISPropertyProvider(), writeConfiguration.getCharacterMappings());
    return new DataDescriptorProcessor(typeHandleProvider, cmisArchiveItemBuilder);
  }

}
