package com.ibm.norbevia.cm.ecm.cmis;

import java.io.InputStream;

/**
 * A CMIS document
 * 
 * 
 */
public interface CMISDocument extends CMISObject
{
   /**
    * Sets the content stream
    *
    * @param cs the content stream to set
    */
   public void setContentStream(ContentStream cs);
   
   /**
    * Gets the content stream if available
    * 
    * @return the content stream
    */
   public InputStream getContentStream();
}
