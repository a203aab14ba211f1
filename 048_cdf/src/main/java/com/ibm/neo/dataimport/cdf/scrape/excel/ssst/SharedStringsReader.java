/*
 * Streams a shared-strings XML part with StAX and yields one string per si element without
 * building the whole table. The constructor checks that the root is sst and prefetches the first
 * string. Each next call returns the prefetched string and reads the following one, so hasNext
 * tells whether another string exists. A null stream gives an empty reader. Unexpected elements or
 * an early end of input throw XMLStreamException.
 */
package com.ibm.neo.dataimport.cdf.scrape.excel.ssst;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SharedStringsReader implements AutoCloseable {
    private InputStream inputStream;
    private XMLStreamReader reader;

    /**
     * Becomes false once the closing sst tag is reached.
     */
    private boolean moreStrings = true;
    private String nextString;

    private static final String INVALID_ELEMENT_STRING = "Invalid element: ";
    private static final String UNEXPECTED_EOF_STRING = "Unexpected End of File.";
    private static final String NO_MORE_STRINGS_STRING = "No more strings in SharedStringsTable.";

    public SharedStringsReader(InputStream in) throws XMLStreamException {
        inputStream = in;
        // With no stream, the reader stays null, so only hasNext and close are usable and both
        // work.
        if (in == null) {
            moreStrings = false;
            return;
        }

        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // External entities and DTDs are disabled, so the parser neither fetches nor expands them.
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        reader = inputFactory.createXMLStreamReader(in);
        readDocumentRoot();
        // Prefetches the first string so that hasNext is correct before the first next call.
        readNextString();
    }

    public String next() throws XMLStreamException {
        if (!moreStrings) {
            // Throws the unchecked NoSuchElementException rather than XMLStreamException.
            throw new NoSuchElementException(NO_MORE_STRINGS_STRING);
        }
        String str = nextString;
        readNextString();
        return str;
    }

    public boolean hasNext() {
        return moreStrings;
    }

    @Override
    public void close() throws XMLStreamException, IOException {
        // Fields are nulled so that a second close does nothing.
        if (reader != null) {
            reader.close();
            reader = null;
        }

        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
    }

    private void skipElement() throws XMLStreamException {
        // Called just after a start tag has been consumed, so depth starts at 1. For <a><b/></a>,
        // the events after a are b start (2), b end (1) and a end (0), and the method returns
        // there.
        int depth = 1;
        while(reader.hasNext()) {
            switch (reader.next()) {
                case END_ELEMENT:
                    depth--;
                    break;
                case START_ELEMENT:
                    depth++;
                    break;
                default:
                    break;
            }

            if (depth == 0) {
                return;
            }
        }
        throw new XMLStreamException(UNEXPECTED_EOF_STRING);
    }

    private void readDocumentRoot() throws XMLStreamException {
        while (reader.hasNext()) {
            // Events before the first element, such as comments, are skipped. The first element
            // must be sst.
            switch(reader.next()) {
                case START_ELEMENT:
                    String name = reader.getLocalName();
                    if ("sst".equals(name)) {
                        return;
                    }
                    throw new XMLStreamException(INVALID_ELEMENT_STRING + name);
                default:
                    break;
            }
        }

        throw new XMLStreamException(UNEXPECTED_EOF_STRING);
    }

    private void readNextString() throws XMLStreamException {
        while (reader.hasNext()) {
            // Inside sst, only si and extLst children are allowed, and extLst is skipped whole.
            // Child end tags are consumed by readString or skipElement, so any end tag seen here
            // is the end of sst.
            switch(reader.next()) {
                case START_ELEMENT:
                    String name = reader.getLocalName();
                    if ("si".equals(name)) {
                        nextString = readString();
                        return;
                    } else if ("extLst".equals(name)) {
                        skipElement();
                    } else {
                        throw new XMLStreamException(INVALID_ELEMENT_STRING + name);
                    }
                    break;
                case END_ELEMENT:
                    moreStrings = false;
                    return;
                default:
                    break;
            }
        }

        throw new XMLStreamException(UNEXPECTED_EOF_STRING);
    }

    /**
     * Concatenates plain t text and rich-text runs and skips the phonetic rPh and phoneticPr
     * elements. For <si><r><t>ab</t></r><r><t>c</t></r></si>, the result is "abc". getElementText
     * consumes through the end of t, so the end tag reached here is the end of si.
     */
    private String readString() throws XMLStreamException {
        StringBuilder sb = new StringBuilder();
        while (reader.hasNext()) {
            switch (reader.next()) {
                case START_ELEMENT:
                    String name = reader.getLocalName();
                    if ("t".equals(name)) {
                        sb.append(reader.getElementText());
                    } else if ("r".equals(name)) {
                        sb.append(readRichString());
                    } else if ("rPh".equals(name) || "phoneticPr".equals(name)) {
                        skipElement();
                    } else {
                        throw new XMLStreamException(INVALID_ELEMENT_STRING + name);
                    }
                    break;
                case END_ELEMENT:
                    return sb.toString();
                default:
                    break;
            }
        }

        throw new XMLStreamException(UNEXPECTED_EOF_STRING);
    }

    /**
     * Returns the text of the run's t element and skips the rPr formatting. If several t elements
     * appear, the last one wins.
     */
    private String readRichString() throws XMLStreamException {
        String str = null;
        while (reader.hasNext()) {
            switch (reader.next()) {
                case START_ELEMENT:
                    String name = reader.getLocalName();
                    if ("rPr".equals(name)) {
                        skipElement();
                    } else if ("t".equals(name)) {
                        str = reader.getElementText();
                    } else {
                        throw new XMLStreamException(INVALID_ELEMENT_STRING + name);
                    }
                    break;
                case END_ELEMENT:
                    return str;
                default:
                    break;
            }
        }

        throw new XMLStreamException(UNEXPECTED_EOF_STRING);
    }
}
