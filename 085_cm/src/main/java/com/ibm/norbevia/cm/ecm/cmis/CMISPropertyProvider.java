package com.ibm.norbevia.cm.ecm.cmis;

/**
 * Used to provide CMIS properties
 * 
 * 
 */
public class CMISPropertyProvider
{
   /**
    * Creates a CMIS property
    * 
    * @param name the name of the property as referenced in a query
    * @param definition the property definition id
    * @param type the data type of the property
    *           
    * @return the CMIS property
    */
  public CMISProperty createProperty(String name,
                                     String definition,
                                     CMISPropertyType type)
  {
     // Every created property is multi-valued, so getValue returns only the first value added.
     return new MultiValuedProperty(name,definition,type);
  }
  
}
