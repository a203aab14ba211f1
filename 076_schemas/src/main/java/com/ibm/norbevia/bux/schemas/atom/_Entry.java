/*
 * Binds the Atom entry element to EntryType: read accepts the reader only when it sits on an entry
 * tag in the Atom namespace and then parses through the inherited read, and fails otherwise. write
 * opens the tag with the atom prefix, lets the inherited writeType emit attributes and children,
 * and closes it only when isEmpty reported content.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XmlSchemaElement;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * <p>Java class for the atom entry element.
 * 
 */
public class _Entry
    extends EntryType
    implements XmlSchemaElement
{

    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException {

        // A null map is replaced by a fresh one; a caller's map is passed on, so IDs found during
        // parsing land in it.
        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;

        if (("entry".equals(xsr.getLocalName())) && ("http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
            super.read(xsr, _mapIDs);
        } else {
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] {
                "entry"}), xsr.getLocation());
        }
    }

    public void write(XMLStreamWriter xsw)
        throws XMLStreamException {

        // Computed once so the start-tag form and the end-tag decision below come from the same
        // answer.
        boolean isempty = isEmpty();
        StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "entry", "atom", isempty);
        writeType(xsw);
        if (!isempty) {
            xsw.writeEndElement();
        }
    }

    @Override
    public void writeType(XMLStreamWriter xsw)
        throws XMLStreamException {

        super.writeType(xsw);
    }

    @Override
    public XmlBase clone(XmlBase dest) {
        
        _Entry temp = (dest == null) ? new _Entry() : (_Entry) dest;
                
        super.clone(temp);
        
        return temp;
    }
}
