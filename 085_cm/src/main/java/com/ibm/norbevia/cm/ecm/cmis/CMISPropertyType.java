package com.ibm.norbevia.cm.ecm.cmis;

/**
 * The data type for a property
 * 
 * 
 */
public enum CMISPropertyType
{
   /**
    * The set of data types a CMIS property can carry.
    */
   STRING,
   BOOLEAN,
   DATETIME,
   ID,
   URI,
   INTEGER,
   DECIMAL   
}
