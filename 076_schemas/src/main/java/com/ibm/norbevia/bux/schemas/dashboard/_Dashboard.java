/*
 * Represents the root dashboard element. read checks that the reader is on a dashboard element in
 * the schema namespace before handing off to the inherited DashboardType read. write wraps the
 * inherited type content in that element.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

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
 * The root dashboard element
 * 
 */
public class _Dashboard
    extends DashboardType
    implements XmlSchemaElement
{

    // ================================methods==========================

    @Override
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException
    {
        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;
        // A wrong root element name or namespace is rejected with the reader's location, before
        // any content is parsed.
        if ((!("dashboard".equals(xsr.getLocalName())))
            || (!("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR
                .format(new Object[]{"dashboard"}), xsr.getLocation());
        }
        super.read(xsr, _mapIDs);
    }

    @Override
    public void write(XMLStreamWriter xsw)
        throws XMLStreamException
    {
        // An empty dashboard gets no separate end element, matching the flag passed to the start
        // call.
        boolean isempty = this.isEmpty();
        StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "dashboard", "", isempty);
        this.writeType(xsw);
        if (!isempty) {
            xsw.writeEndElement();
        }
    }

    @Override
    public void writeType(XMLStreamWriter xsw)
        throws XMLStreamException
    {
        super.writeType(xsw);
    }

    @SuppressWarnings("nls")
    @Override
    public XmlBase clone(XmlBase dest) {
        // A non-null dest must be a _Dashboard or the cast throws ClassCastException; all field
        // copying is done by the superclass.
        _Dashboard temp = (dest == null)?new _Dashboard():((_Dashboard) dest);
        super.clone(temp);
        return temp;
    }


}
