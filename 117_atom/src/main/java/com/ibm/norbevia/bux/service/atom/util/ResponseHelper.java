package com.ibm.norbevia.bux.service.atom.util;

import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XmlSchemaElement;
import com.ibm.norbevia.bux.schemas.atom.AtomBase;
import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.io.InputStream;

import javax.xml.stream.XMLStreamReader;

/**
 * Turns the payload of a response into the Atom object it holds.
 */
public class ResponseHelper
{
    /**
     * The Atom feed or entry of the response. A payload that is not yet an Atom object is read
     * (its root element gives the class) and becomes the response's output, so later readers of
     * the response see the same object. Null when the response has no payload or its root element
     * is no Atom element.
     *
     * @throws Exception when the payload is no well-formed XML
     */
    public static AtomBase convertResponseToAtom(ResponseInformation response) throws Exception
    {
        ResponsePayload output = response.getOutput();
        // An already converted payload comes back as it is; a null output casts to null.
        if (output == null || output instanceof AtomBase)
        {
            return (AtomBase) output;
        }

        // The XML is read from the decompressed stream, so the parser gets plain bytes whatever
        // encoding the response had.
        InputStream in = response.getResponseInputStream(ResponseInformation.ResponseEncoding.Decompressed);
        XMLStreamReader xsr = null;
        try
        {
            xsr = XMLStreamFactory.createXMLStreamReader(in);
            // nextTag skips whitespace, comments and processing instructions before the root
            // element.
            if (xsr.nextTag() != XMLStreamReader.START_ELEMENT)
            {
                return null;
            }
            Class<? extends XmlSchemaElement> klass = XmlBase.findElementClass(xsr.getName());
            if (klass == null || !AtomBase.class.isAssignableFrom(klass))
            {
                return null;
            }
            // Each Atom element class needs a no-argument constructor.
            AtomBase atom = (AtomBase) klass.getDeclaredConstructor().newInstance();
            atom.read(xsr, null);
            // Storing the result makes later calls take the early return instead of reading the
            // stream again.
            response.setOutput(atom);
            return atom;
        }
        finally
        {
            // The reader and the stream are closed on every path, including both null returns and
            // a parse failure.
            XMLStreamFactory.closeXMLStreamAndIgnoreExceptions(xsr);
            in.close();
        }
    }
}
