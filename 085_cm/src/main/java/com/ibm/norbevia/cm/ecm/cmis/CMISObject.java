package com.ibm.norbevia.cm.ecm.cmis;

import java.util.Collection;
import java.util.List;

/**
 * Represents a CMIS object 
 * 
 * 
 */
public interface CMISObject
{
    /**
     * Gets the CMIS ID of the CMIS Object
     * 
     * @return ID
     */
    public CMISID getID();

    /**
     * Gets the type of the CMIS Object
     * 
     * @return type
     */
    public String getType();

    /**
     * Gets the baseType of the CMIS Object
     * 
     * @return the base type of the CMIS Object
     */
    public CMISBaseType getBaseType();

    /**
     * Gets the name of the CMIS Object
     * 
     * @return name of the object
     */
    public String getName();

    /**
     * Gets a property 
     *           by the qualifiedPropertyName
     *           
     * @param qualifiedPropertyName
     * 
     * @return the specified property
     *         or null if the property does
     *         not exist on the object
     */
    public CMISProperty getProperty( String qualifiedPropertyName );

    /**
     * Gets properties for the given CMISObject   
     * 
     * @return the set of properties
     */
    public List<CMISProperty> getProperties();

    /**
     * update the properties of the CMIS Object
     * 
     * @param cmisProperties Colleciton of CMISProperties
     * 
     * @return a new object that reflects the updated properties    
     */
    public CMISObject updateProperties( Collection<CMISProperty> cmisProperties );
}
