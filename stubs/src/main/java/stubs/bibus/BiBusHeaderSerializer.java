// Stand-in for the Axis 1.4 serializer of the BI server's generated biBusHeader type: writes a BiBusHeader as its XML element.
package stubs.bibus;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.wsdl.fromJava.Types;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.DOMWriter;
import org.xml.sax.Attributes;

import com.norbevia.jsmcommon.soap.util.AxisUtils;

/**
 * Axis asks BiBusHeader.getSerializer for this when it writes a header element holding a
 * BiBusHeader (getAsString, getAsDocument, a request): the element gets one child per property,
 * arrays as item children (AxisUtils' form).
 */
public class BiBusHeaderSerializer implements Serializer {

    @Override
    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException {
        org.dom4j.Element header = AxisUtils.getInstance().serialize(value, name.getLocalPart());
        try {
            context.writeDOMElement(new DOMWriter().write(DocumentHelper.createDocument(header)).getDocumentElement());
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }

    @Override
    public org.w3c.dom.Element writeSchema(Class javaType, Types types) {
        return null;
    }

    @Override
    public String getMechanismType() {
        return Constants.AXIS_SAX;
    }
}
