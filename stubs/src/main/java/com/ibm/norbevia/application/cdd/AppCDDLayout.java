// Stand-in for the planning application model library's desktop client layout (com.ibm.norbevia.application.cdd).
package com.ibm.norbevia.application.cdd;

import com.ibm.norbevia.application.IAppPart;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** The layout of the desktop client, kept as the XML document it is. */
public class AppCDDLayout implements IAppPart {
    private final byte[] content;

    /** Keeps the layout; content that is not an XML document gets an IOException. */
    public AppCDDLayout(byte[] content) throws IOException {
        try {
            javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(content));
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new IOException("the desktop layout is not an XML document: " + e.getMessage(), e);
        }
        this.content = content.clone();
    }

    public void write(OutputStream out) throws IOException {
        out.write(content);
        out.flush();
    }

    public void writeXml(Writer writer) throws IOException {
        writer.write(new String(content, StandardCharsets.UTF_8));
        writer.flush();
    }
}
