/*
 * Binds the Atom feed element to FeedType. read checks for a feed start tag in the Atom namespace
 * before passing the reader to the inherited read, and fails with the reader's location otherwise;
 * write wraps the inherited writeType in an atom-prefixed feed tag and writes an end tag only for
 * a non-empty feed.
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
 * <p>Java class for the atom feed element.
 * 
 */
public class _Feed
    extends FeedType
    implements XmlSchemaElement
{

    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException {

        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;

        if (("feed".equals(xsr.getLocalName())) && ("http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
            super.read(xsr, _mapIDs);
        } else {
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] {
                "feed"}), xsr.getLocation());
        }
    }

    public void write(XMLStreamWriter xsw)
        throws XMLStreamException {

        boolean isempty = isEmpty();
        StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "feed", "atom", isempty);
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
        
        // A null dest yields a new _Feed; any other dest must be a _Feed or the cast throws, and
        // it is then handed to the superclass clone to fill.
        _Feed temp = (dest == null) ? new _Feed() : (_Feed) dest;
        
        super.clone(temp);
        
        return temp;
    }
}
