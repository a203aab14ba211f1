package com.ibm.norbevia.cm.ecm.cmis;

/**
 * Property names that apply to CMIS objects
 * 
 * 
 */
public interface CMISPropertyNames
{
   /**
    * Property name for object name
    */
   public static final String NAME = "cmis:name";
   
   /**
    * Property name for object type ID
    */
   public static final String OBJECTTYPEID = "cmis:objectTypeId";

   /**
    * Property name for object ID
    */
   public static final String OBJECTID = "cmis:objectId";
   

   
   /**
    * Property name for content mime type   
    */
   public static final String CONTENTSTREAM_MIMETYPE = "cmis:contentStreamMimeType";
   
   /**
    * Property name for content length
    */
   public static final String CONTENTSTREAM_LENGTH = "cmis:contentStreamLength";
   
   /**
    * Property name for content file name
    */
   public static final String CONTENTSTREAM_FILENAME = "cmis:contentStreamFileName";
   
   /**
    * Property name for the base object type
    */
   public static final String BASE_TYPE_ID = "cmis:baseTypeId";   
}
