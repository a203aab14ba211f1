package com.ibm.norbevia.aurora.api.model.physical;

import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

import java.util.List;

/**
 * Node in a physical model tree; getParent returns null for roots.
 */
public interface IPhysicalMetadata extends IBinaryEncodable, IXMLEncodable
{
    IPhysicalModel getModel();
    
    IPhysicalMetadata getParent();
    
    /**
     * Returns the type of this physical metadata object.
     */
    EPhysicalMetadataType getType();
    
    /**
     * Returns the internal name of this physical metadata object.
     */
    String getInternalName();
    
    /**
     * Returns the internal unique name of this physical metadata object. A unique name is a set of internal names representing 
     * the ancestor path of a physical metadata object. 
     */
    String getInternalUniqueName();
    
    /**
     * The typed overloads filter children by metadata type and cast them to the given class.
     */
    List<IPhysicalMetadata> getChildren();
    
    List<IPhysicalMetadata> getChildren(EPhysicalMetadataType type);
    
    <T extends IPhysicalMetadata>List<T> getChildren(EPhysicalMetadataType type, Class<T> clazz);
    
    /**
     * Searches direct children only, by internal name.
     */
    IPhysicalMetadata findChild(String internalName);
    
    <T extends IPhysicalMetadata> T findChild(String internalName, Class<T> clazz);
}
