/*
 * Holds one item to be written to the repository: its CMIS base type, its properties, an optional
 * content stream and the items stored with it. Properties arrive through addProperty. It sends the
 * content MIME type to the content stream instead of the property list, and it keeps the name in
 * step with cmis:name. The content stream must therefore be set before that property is added.
 */
package com.ibm.norbevia.cm.ecm.meta;

import com.ibm.norbevia.cm.ecm.cmis.CMISBaseType;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.ContentStream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * CMIS item representation.
 */
public class CMISArchiveItem {

  private final CMISBaseType baseType;
  private final Collection<CMISProperty> properties;
  private final List<CMISArchiveItem> associatedItems;
  private ContentStream contentStream;
  private String name;
  
  CMISArchiveItem(String name, CMISBaseType baseType, int propCapacity) {
    this.baseType = baseType;
    this.properties = new ArrayList<CMISProperty>(propCapacity);
    this.associatedItems = new ArrayList<CMISArchiveItem>(2);
    
    this.name = name;
  }

  public String getName() {
    return name;
  }

  void setName(String name) {
    this.name = name;
  }

  public CMISBaseType getBaseType() {
    return baseType;
  }

  public Collection<CMISProperty> getProperties() {
    return properties;
  }

  /**
   * Null properties are ignored, which is how properties without a value are dropped. The MIME
   * type property is never stored in the list; if no content stream is set yet, its value is lost.
   */
  void addProperty(CMISProperty cmisProp) {
    if (cmisProp != null) {
      String id = cmisProp.getDefinitonID();
      if ("cmis:contentStreamMimeType".equals(id)) {
        setContentStreamMimeType(cmisProp);
      } else {
        properties.add(cmisProp);
        
        if ("cmis:name".equals(id)) {
          this.setName(cmisProp.getValueAsString());
        }
      }
    }
  }

  private void setContentStreamMimeType(CMISProperty cmisProp) {
    if (hasContentStream()) {
      String contentMimeType =  getMimeTypeValue(cmisProp);
      getContentStream().setContentMimeType(contentMimeType);
    }
  }

  /**
   * Cuts off parameters from the first semicolon onward, e.g. "text/plain; charset=UTF-8" gives
   * "text/plain". A semicolon at index 0 leaves the value unchanged.
   */
  private String getMimeTypeValue(CMISProperty cmisProp) {
    String contentMimeType =  cmisProp.getValueAsString();
    int semiColonIdx = contentMimeType.indexOf(';');
    if (semiColonIdx > 0) {
      contentMimeType =  contentMimeType.substring(0, semiColonIdx);
    }
    return contentMimeType;
 }

  boolean hasAssociatedItems() {
    return associatedItems.size() > 0;
  }

  void addAssociatedItem(CMISArchiveItem associatedItem) {
    this.associatedItems.add(associatedItem);
  }

  List<CMISArchiveItem> getAssociatedItems() {
    return associatedItems;
  }
  
  public boolean hasContentStream() {
    return contentStream != null;
  }

  public ContentStream getContentStream() {
    return contentStream;
  }

  void setContentStream(ContentStream contentStream) {
    this.contentStream = contentStream;
  }
}
