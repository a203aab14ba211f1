package com.ibm.norbevia.bux.schemas;

import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * XmlSchemaType represents an abstract XML schema type.
 */
public interface XmlSchemaType
{

   /**
    * Read from the XML stream.
    * 
    * @param xsr the xsr
    * @param mapIDs the map i ds
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException;

   /**
    * Write to the XML stream.
    * 
    * @param xsw the xsw
    * 
    * @throws XMLStreamException the xML stream exception
    */
   public void write(XMLStreamWriter xsw) throws XMLStreamException;

   /**
    * Clone.
    */
   public XmlBase clone(XmlBase dest);

   /**
    * Checks if is empty.
    */
   public boolean isEmpty();
}
