package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;

import org.dom4j.Element;

/**
 * Interface for performing CM lookups.
 * 
 * 
 */
public interface CMProperties
{
    /**
     * Gets the name of the object.
     * 
     * @return The CM name of the object.
     */
    public String getDefaultName();

    /**
     * Gets a element with the required Content Manager information.
     * 
     * @return The Content Manager reference element.
     */
    public Element getCMRef();

    /**
     * Gets the CM query request of the specific object or objects.
     * 
     * @return The series of string that represent the query.
     */
    public QueryRequest getRequest();

    /**
     * To be called once the methods of the client have been called.
     */
    public void acceptResult(BaseClass inputBaseClass);

    /**
     * Gets the CM object pulled back.
     * @return The CM object associated with the root object.
     * @throws AnnotationServiceException
     */
    public BaseClass getCMInfo() throws AnnotationServiceException;

    /**
     * Gets the obj associated with this property object.
     * 
     * @return The object.
     */
    public BaseClass getBaseClass();
    
    /**
     * Whether or not the object exists.
     * @return true, if the obj associated with the properties already exists.
     */
    public boolean exists();
    
    /**
     * Whether or not the user has read permissions
     * @return true, if the user has read permissions.
     */
    public boolean readPermission();
    
    /**
     * Whether or not the user has write permissions
     * @return true, if the user has write permissions.
     */
    public boolean writePermission();
    
    /**
     * Whether or not the user has execute permissions
     * @return true, if the user has execute permissions.
     */
    public boolean executePermission();
    
    /**
     * Whether or not the user has traverse permissions
     * @return true, if the user has traverse permissions.
     */
    public boolean traversePermission();
}
