package com.ibm.norbevia.bux.schemas;

import java.io.OutputStream;

/**
 * XmlSchemaElement represents an XML schema element/ declaration.
 */
public interface XmlSchemaElement extends XmlSchemaType
{

   /**
     * Write to the specified output stream.
    * 
    * @param os the os
    */
   public void write(OutputStream os);
}
