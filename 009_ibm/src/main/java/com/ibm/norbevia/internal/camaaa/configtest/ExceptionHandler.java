/*
 * Collects the message texts from an XML exception document shaped as exception, messages, item,
 * messageString nested in that order. parse feeds the string to a SAX parser, and the inner
 * handler walks a small state machine over those four tags. Each completed messageString is
 * appended to the shared m_messages list. toString then joins the collected messages one per line.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExceptionHandler {

    /**
     * Message texts in document order; parse never clears it, so repeated parse calls on one
     * instance keep appending.
     */
    private Vector m_messages;

    public ExceptionHandler()
    {
        if (m_messages != null)
        {
            m_messages.clear();
        } else {
            m_messages = new Vector();
        }
    }

    public void parse(String str_inputData) throws Exception {
        SAXParser parser = null;
        SAXParserFactory spf = null;
        InputSource source = null;
        AAAContentHandler contentHandler = null;
        InputStream inStream = null;

        try
        {
            // A null input parses nothing and leaves the collected messages unchanged.
            if (str_inputData != null)
            {
                spf = SAXParserFactory.newInstance();
                // Without namespace awareness the handler compares raw qualified names, so a
                // prefixed tag such as x:item does not match.
                spf.setNamespaceAware(false);
                spf.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                // Input containing any DOCTYPE declaration makes parse throw instead of being
                // read.
                spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

                parser = spf.newSAXParser();

                contentHandler = new AAAContentHandler(this);

                source = new InputSource(new java.io.CharArrayReader(str_inputData.toCharArray()));

                // The handler callbacks add to m_messages before parse returns.
                parser.parse(source, contentHandler);
            }
        } catch (Exception exc) {
            inStream = null;
            // Parser setup failures and malformed XML reach the caller unchanged.
            throw exc;
        }
    }

    @Override
    public String toString()
    {
        // Returns null rather than an empty string when nothing was collected; otherwise every
        // message is followed by a newline, e.g. messages a and b give "a\nb\n".
        if (m_messages != null && m_messages.size() > 0)
        {
            StringBuffer sb = new StringBuffer();
            for (java.util.Iterator it = m_messages.iterator(); it.hasNext();)
            {
                sb.append((String)it.next());
                sb.append('\n');
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Tracks the position in the expected tag path and copies the text of each messageString into
     * the outer m_messages.
     */
    private class AAAContentHandler extends DefaultHandler {

        private int m_nestingLevel;
        /**
         * One of the five state constants below; m_nestingLevel moves with it from 0 at unknown to
         * 4 at in_messageString.
         */
        private int m_state;
        private ExceptionHandler m_exceptionHandler;
        /**
         * SAX may split one text node over several characters calls, so the text is buffered until
         * the closing tag.
         */
        private CharArrayWriter m_chars;

        public final static String XmlTagException = "exception";
        public final static String XmlTagMessages = "messages";
        public final static String XmlTagItem = "item";
        public final static String XmlTagMessageString = "messageString";

        public final static int unknown = 0;
        public final static int in_exception = 1;
        public final static int in_messages = 2;
        public final static int in_item = 3;
        public final static int in_messageString = 4;

        public AAAContentHandler(ExceptionHandler exceptionHandler)
        {
            m_exceptionHandler = exceptionHandler;
            m_chars = new CharArrayWriter();
        }

        @Override
        public void startDocument() throws SAXException
        {
            if (m_exceptionHandler == null)
            {
                endDocument();
            }
            // Resets so each document starts matching from the root exception tag.
            m_state = AAAContentHandler.unknown;
            m_nestingLevel = 0;
        }

        @Override
        public void endDocument()
        {
            m_state = AAAContentHandler.unknown;
            m_nestingLevel = 0;
        }

        @Override
        public void startElement(String uri, String localName, String qN, Attributes attributes)
            throws SAXException
        {
            // Moves one level deeper only when the expected child tag appears at the expected
            // depth; any other element leaves state and depth as they are, so unrelated elements
            // are skipped.
            switch (m_state) {
                case unknown:
                    if (m_nestingLevel == 0 && qN.equals(XmlTagException))
                    {
                        m_state = in_exception;
                        m_nestingLevel++;
                    }
                    break;
                case in_exception:
                    if (m_nestingLevel == 1 && qN.equals(XmlTagMessages))
                    {
                        m_state = in_messages;
                        m_nestingLevel++;
                    }
                    break;
                case in_messages:
                    if (m_nestingLevel == 2 && qN.equals(XmlTagItem))
                    {
                        m_state = in_item;
                        m_nestingLevel++;
                    }
                    break;
                case in_item:
                    if (m_nestingLevel == 3 && qN.equals(XmlTagMessageString))
                    {
                        m_state = in_messageString;
                        m_nestingLevel++;
                    }
                    break;
            }
        }

        @Override
        public void characters(char[] ch, int start, int offset)
            throws SAXException
        {
            // Only text inside messageString is kept; whitespace between the other tags is
            // dropped.
            switch (m_state) {
                case in_messageString:
                    m_chars.write(ch, start, offset);
                    break;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qN)
            throws SAXException
        {
            switch (m_state) {
                case in_messages:
                    m_state = in_exception;
                    m_nestingLevel--;
                    break;
                case in_item:
                    // An item closes only on its own end tag, so other elements ending inside it
                    // do not move the state.
                    if (qN.equals(XmlTagItem))
                    {
                        m_state = in_messages;
                        m_nestingLevel--;
                    }
                    break;
                case in_messageString:
                    // Stores the finished message, then clears the buffer so the next
                    // messageString starts empty.
                    ExceptionHandler.this.m_messages.add(new String(m_chars.toString()));
                    m_state = in_item;
                    m_nestingLevel--;
                    m_chars.reset();
                    break;
            }
        }
    }
}
