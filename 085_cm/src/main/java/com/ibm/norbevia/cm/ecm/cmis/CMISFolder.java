package com.ibm.norbevia.cm.ecm.cmis;

/**
 * A CMIS folder
 * 
 * 
 */
public interface CMISFolder extends CMISObject
{
   /**
    * Deletes the folder and all of it's contents
    */
   public void deleteTree();
}
