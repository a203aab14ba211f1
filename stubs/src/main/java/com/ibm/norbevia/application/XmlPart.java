// Stand-in for the planning application model library's XML reading and writing of the parts (com.ibm.norbevia.application).
package com.ibm.norbevia.application;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** A part kept as an XML element of its own name; subclasses read and write their fields from and to it. */
public abstract class XmlPart implements IAppPart {
    /** The part as an element (named as the part's root). */
    protected abstract Element toElement();

    public String toXml() throws IOException {
        StringWriter w = new StringWriter();
        writeXml(w);
        return w.toString();
    }

    public void writeXml(Writer writer) throws IOException {
        Document doc = DocumentHelper.createDocument(toElement());
        XMLWriter xw = new XMLWriter(writer, OutputFormat.createPrettyPrint());
        xw.write(doc);
        xw.flush();
    }

    public void write(OutputStream out) throws IOException {
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        writeXml(w);
        w.flush();
    }

    /** Reads the root element, which must have the name given. */
    protected static Element read(Reader reader, String root) throws ParseException, SchemaException {
        Document doc;
        try {
            SAXReader r = new SAXReader();
            r.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = r.read(reader);
        } catch (DocumentException e) {
            throw new ParseException("the XML cannot be read: " + e.getMessage(), e);
        } catch (org.xml.sax.SAXException e) {
            throw new ParseException("the XML cannot be read: " + e.getMessage(), e);
        }
        Element e = doc.getRootElement();
        if (!root.equals(e.getName())) {
            throw new SchemaException("expected <" + root + ">, found <" + e.getName() + ">");
        }
        return e;
    }

    protected static Element read(String xml, String root) throws ParseException, SchemaException {
        return read(new StringReader(xml), root);
    }

    protected static Element copy(XmlPart part) {
        return part.toElement();
    }

    protected static int intAttr(Element e, String name, int dflt) {
        String v = e.attributeValue(name);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    protected static long longAttr(Element e, String name, long dflt) {
        String v = e.attributeValue(name);
        return v == null || v.isEmpty() ? dflt : Long.parseLong(v);
    }

    protected static boolean boolAttr(Element e, String name) {
        return Boolean.parseBoolean(e.attributeValue(name));
    }

    protected static void attr(Element e, String name, Object value) {
        if (value != null) {
            e.addAttribute(name, String.valueOf(value));
        }
    }
}
