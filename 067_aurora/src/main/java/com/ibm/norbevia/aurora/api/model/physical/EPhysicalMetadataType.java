/*
 * Tags each physical metadata object, as returned by getType, with its relational or OLAP kind.
 */
package com.ibm.norbevia.aurora.api.model.physical;

public enum EPhysicalMetadataType
{  
    // relational metadata
    REL_COLUMN,
    REL_CROSS_REFERENCE,
    REL_PRIMARY_KEY,
    REL_TABLE,
    
    // OLAP metadata
    OLAP_CUBE,
    OLAP_DIMENSION,
    OLAP_HIERARCHY,
    OLAP_LEVEL,        
    OLAP_MEASURE,
    OLAP_MEMBER,
    OLAP_MEMBER_PROPERTY
}
