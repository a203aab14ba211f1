// Stand-in for the job scheduler common SDK (jsmcommon): XMLParser, parses a document into a DOM.
package com.norbevia.jsmcommon.util;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Namespace-aware, without external entities. */
public class XMLParser
{
    private final Reader reader;

    public XMLParser(Reader reader)
    {
        this.reader = reader;
    }

    public Document parse() throws ParserConfigurationException, SAXException, IOException
    {
        return XMLUtils.newBuilderFactory().newDocumentBuilder().parse(new InputSource(reader));
    }
}
