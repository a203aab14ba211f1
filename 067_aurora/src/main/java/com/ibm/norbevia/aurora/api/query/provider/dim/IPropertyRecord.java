package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Record of one property's metadata; several keys share their text with IMemberRecord, so one
 * lookup path can serve both.
 */
public interface IPropertyRecord extends IMetadataRecord
{
    /**
     * Field-name keys whose values equal their constant names, so a record can be read by either.
     */
    public final static String CATALOG_NAME = "CATALOG_NAME"; //$NON-NLS-1$
    public final static String CUBE_NAME = "CUBE_NAME";
    public final static String DIMENSION_UNIQUE_NAME= "DIMENSION_UNIQUE_NAME";
    public final static String HIERARCHY_UNIQUE_NAME = "HIERARCHY_UNIQUE_NAME";
    public final static String LEVEL_UNIQUE_NAME = "LEVEL_UNIQUE_NAME";
    /**
     * Key for the short property name, not qualified by any parent.
     */
    public final static String PROPERTY_NAME = "PROPERTY_NAME";
    public final static String PROPERTY_UNIQUE_NAME = "PROPERTY_UNIQUE_NAME";
    /**
     * Key for the caption; when no caption is set the record returns the name.
     */
    public final static String PROPERTY_CAPTION = "PROPERTY_CAPTION";
    public final static String DATA_TYPE = "DATA_TYPE";
    public final static String ROLE_TYPE = "ROLE_TYPE";
    
    /**
     * Gets the name of the catalog to which this member record belongs. If there is no catalog, an empty string is returned.
     * @return name of the catalog to which this member record belongs. 
     */
    String getCatalogName();
    
    /**
     * Gets the name of the cube to which this <tt>PropertyRecord</tt> belongs.
     * 
     * @return cube name to which this member belongs.
     */
    String getCubeName();                  
    
    /**
     * Gets the unique name of the dimension to which this member belongs. (Definition from OLE DB for OLAP) 
     * 
     * @return unique name of the dimension to which this member belongs.      
     */
    String getDimensionUniqueName();               

    /**
     * Gets the unique name of the hierarchy of which this member is associated with.
     * This may or may not be part of the member's unique name
     * @return unique name of the hierarchy of which this member is associated with.
     */
    String getHierarchyUniqueName();
    
    /**
     * Gets the unique name of the level to which this member belongs. 
     * 
     * @return unique name of the level to which this member belongs.
     */
    String getLevelUniqueName();
    
    /**
     * Property name. (short name, not including any parents, e.g. 'USA') 
     * 
     * @return member name.
     */
    String getName();
    
    /**
     * Returns the property's unique name, paired with PROPERTY_UNIQUE_NAME.
     */
    String getUniqueName();
        
    /**
     * Gets the caption of the member. If caption has not been set, the name is returned. 
     * 
     *  @return caption of the member.
     */
    String getCaption();
    
    /**
     * Returns the property's data type, paired with DATA_TYPE.
     */
    IDataType getDataType();
     
    /**
     * Returns the property's role, paired with ROLE_TYPE.
     */
    EPropertyRole getRoleType();
}
