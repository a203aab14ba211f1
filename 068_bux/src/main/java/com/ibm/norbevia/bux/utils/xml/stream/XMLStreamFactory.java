package com.ibm.norbevia.bux.utils.xml.stream;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * This is a helper class to set factory properties for Stax. The
 * significant things that get changed are whitespace in the prolog,
 * attribute value normalization, entity handling, etc.
 */

public final class XMLStreamFactory {
    private static final String ORG_CODEHAUS_STAX2_REPORT_PROLOG_WHITESPACE = "org.codehaus.stax2.reportPrologWhitespace";//$NON-NLS-1$
    private static final String ORG_CODEHAUS_STAX2_PRESERVE_LOCATION = "org.codehaus.stax2.preserveLocation"; //$NON-NLS-1$
    private static final String COM_CTC_WSTX_NORMALIZE_L_FS = "com.ctc.wstx.normalizeLFs";//$NON-NLS-1$
    private static final String COM_CTC_WSTX_NORMALIZE_ATTR_VALUES = "com.ctc.wstx.normalizeAttrValues";//$NON-NLS-1$
    private static final String COM_CTC_WSTX_MIN_TEXT_SEGMENT = "com.ctc.wstx.minTextSegment";//$NON-NLS-1$
    private static final String COM_CTC_WSTX_INPUT_BUFFER_LENGTH = "com.ctc.wstx.inputBufferLength";//$NON-NLS-1$
    private static final String COM_CTC_WSTX_OUTPUT_VALIDATE_NAMES = "com.ctc.wstx.outputValidateNames";//$NON-NLS-1$
    private static final String COM_CTC_WSTX_OUTPUT_VALIDATE_CONTENT = "com.ctc.wstx.outputValidateContent";//$NON-NLS-1$
    private static final String COM_CTC_WSTX_OUTPUT_VALIDATE_ATTR = "com.ctc.wstx.outputValidateAttr";//$NON-NLS-1$
    private static final String COM_CTC_WSTX_OUTPUT_CDATA_AS_TEXT = "com.ctc.wstx.outputCDataAsText";//$NON-NLS-1$
    private static final String JAVA_SUN_COM_REPORT_CDATA = "http://java.sun.com/xml/stream/properties/report-cdata-event"; //$NON-NLS-1$

    /**
     * Always true here, so the first branch of the static initializer is the one that runs; the
     * else branch keeps the validating, location-preserving settings.
     */
    private static boolean speed = true;
    private static XMLOutputFactory _outputFactory;
    private static XMLInputFactory _inputFactory;
    private static XMLEventFactory _eventFactory;

    /**
     * This static initalizer makes sure that the factory properties are
     * properly initalized.
     */
    static {

        _outputFactory = XMLOutputFactory.newInstance();
        _inputFactory = XMLInputFactory.newInstance();
        _eventFactory = XMLEventFactory.newInstance();

        // Each property is set only if the factory reports it as supported, so the same code works
        // with whichever StAX implementation is loaded; unsupported settings are silently skipped.
        if (_outputFactory.isPropertySupported(COM_CTC_WSTX_OUTPUT_CDATA_AS_TEXT)) {
            // Lets CDATA sections be written out as CDATA rather than as escaped text.
            _outputFactory.setProperty(COM_CTC_WSTX_OUTPUT_CDATA_AS_TEXT, Boolean.FALSE);
        }

        // don't report CDATA sections as separate events
        if (_inputFactory.isPropertySupported(JAVA_SUN_COM_REPORT_CDATA)) {
            _inputFactory.setProperty(JAVA_SUN_COM_REPORT_CDATA, Boolean.FALSE);
        }

        // keep entity references unexpanded
        if (_inputFactory.isPropertySupported(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES)) {
            _inputFactory.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, Boolean.FALSE);
        }

        // never resolve external entities
        if (_inputFactory.isPropertySupported(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES)) {
            // With external entities off and entity references left unexpanded, an included
            // document cannot pull in outside content through entities.
            _inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        }

        // merge consecutive text/cdata blocks
        if (_inputFactory.isPropertySupported(XMLInputFactory.IS_COALESCING)) {
            // Coalescing guarantees one CHARACTERS event per text run, so a caller reading
            // getText() once gets the whole text.
            _inputFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
        }

        // standardize to \n on linebreaks
        if (_inputFactory.isPropertySupported(COM_CTC_WSTX_NORMALIZE_L_FS)) {
            _inputFactory.setProperty(COM_CTC_WSTX_NORMALIZE_L_FS, Boolean.TRUE);
        }

        // don't include whitespace in the prolog processing
        if (_inputFactory.isPropertySupported(ORG_CODEHAUS_STAX2_REPORT_PROLOG_WHITESPACE)) {
            // Skipping prolog whitespace keeps the first event after START_DOCUMENT from being a
            // whitespace event, which matters when an included document is spliced in.
            _inputFactory.setProperty(ORG_CODEHAUS_STAX2_REPORT_PROLOG_WHITESPACE, Boolean.FALSE);
        }

        if (speed) {

            if (_outputFactory.isPropertySupported(COM_CTC_WSTX_OUTPUT_VALIDATE_ATTR)) {
                // Output validation of attributes, content and names is off, so malformed names or
                // content are written as given.
                _outputFactory.setProperty(COM_CTC_WSTX_OUTPUT_VALIDATE_ATTR, Boolean.FALSE);
            }

            if (_outputFactory.isPropertySupported(COM_CTC_WSTX_OUTPUT_VALIDATE_CONTENT)) {
                _outputFactory.setProperty(COM_CTC_WSTX_OUTPUT_VALIDATE_CONTENT, Boolean.FALSE);
            }
            if (_outputFactory.isPropertySupported(COM_CTC_WSTX_OUTPUT_VALIDATE_NAMES)) {
                _outputFactory.setProperty(COM_CTC_WSTX_OUTPUT_VALIDATE_NAMES, Boolean.FALSE);
            }

            if (_inputFactory.isPropertySupported(COM_CTC_WSTX_INPUT_BUFFER_LENGTH)) {
                // Input buffer of 8000 here versus 2000 in the validating branch; the larger
                // buffer means fewer reads.
                _inputFactory.setProperty(COM_CTC_WSTX_INPUT_BUFFER_LENGTH, Integer.valueOf(8000));
            }

            if (_inputFactory.isPropertySupported(COM_CTC_WSTX_MIN_TEXT_SEGMENT)) {
                // Minimum text segment of 16 here versus 64 in the other branch.
                _inputFactory.setProperty(COM_CTC_WSTX_MIN_TEXT_SEGMENT, Integer.valueOf(16));
            }

            // don't normalize attribute values
            if (_inputFactory.isPropertySupported(COM_CTC_WSTX_NORMALIZE_ATTR_VALUES)) {
                _inputFactory.setProperty(COM_CTC_WSTX_NORMALIZE_ATTR_VALUES, Boolean.FALSE);
            }

            // don't store location info.
            if (_inputFactory.isPropertySupported(ORG_CODEHAUS_STAX2_PRESERVE_LOCATION)) {
                // With location info off, getLocation() may give little detail, and that affects
                // both the error locations reported by XIncludeStreamReader and the system id it
                // uses to resolve href.
                _inputFactory.setProperty(ORG_CODEHAUS_STAX2_PRESERVE_LOCATION, Boolean.FALSE);
            }

        } else {

            if (_outputFactory.isPropertySupported(COM_CTC_WSTX_OUTPUT_VALIDATE_ATTR)) {
                _outputFactory.setProperty(COM_CTC_WSTX_OUTPUT_VALIDATE_ATTR, Boolean.TRUE);
            }

            if (_outputFactory.isPropertySupported(COM_CTC_WSTX_OUTPUT_VALIDATE_CONTENT)) {
                _outputFactory.setProperty(COM_CTC_WSTX_OUTPUT_VALIDATE_CONTENT, Boolean.TRUE);
            }
            if (_outputFactory.isPropertySupported(COM_CTC_WSTX_OUTPUT_VALIDATE_NAMES)) {
                _outputFactory.setProperty(COM_CTC_WSTX_OUTPUT_VALIDATE_NAMES, Boolean.TRUE);
            }

            if (_inputFactory.isPropertySupported(COM_CTC_WSTX_INPUT_BUFFER_LENGTH)) {
                _inputFactory.setProperty(COM_CTC_WSTX_INPUT_BUFFER_LENGTH, Integer.valueOf(2000));
            }

            if (_inputFactory.isPropertySupported(COM_CTC_WSTX_MIN_TEXT_SEGMENT)) {
                _inputFactory.setProperty(COM_CTC_WSTX_MIN_TEXT_SEGMENT, Integer.valueOf(64));
            }

            if (_inputFactory.isPropertySupported(COM_CTC_WSTX_NORMALIZE_ATTR_VALUES)) {
                _inputFactory.setProperty(COM_CTC_WSTX_NORMALIZE_ATTR_VALUES, Boolean.TRUE);
            }

            // store location info.
            if (_inputFactory.isPropertySupported(ORG_CODEHAUS_STAX2_PRESERVE_LOCATION)) {
                _inputFactory.setProperty(ORG_CODEHAUS_STAX2_PRESERVE_LOCATION, Boolean.TRUE);
            }

        }
    }

    /**
     * Constructor
     */
    private XMLStreamFactory() {
    }

    /**
     * Create a new XMLStreamReader from a reader
     * 
     * @param reader
     *            the XML data to read from
     */
    public static XMLStreamReader createXMLStreamReader(Reader reader) throws XMLStreamException {
        return XMLStreamFactory._inputFactory.createXMLStreamReader(reader);
    }

    /**
     * Create a new XMLStreamReader from a InputStream
     * 
     * @param in
     *            the XML to read from
     */
    public static XMLStreamReader createXMLStreamReader(InputStream in) throws XMLStreamException {
        return XMLStreamFactory._inputFactory.createXMLStreamReader(in);
    }

    /**
     * Create a new XMLStreamReader from a InputStream
     * 
     * @param in
     *            the XML to read from
     * @param encoding
     *            the inputstream encoding
     */
    public static XMLStreamReader createXMLStreamReader(InputStream in, String encoding) throws XMLStreamException {
        return XMLStreamFactory._inputFactory.createXMLStreamReader(in, encoding);
    }

    /**
     * Create a new XMLStreamReader from source; returns null unless the source
     * is a StreamSource
     * 
     * @param source
     *            XML data to read from
     */
    public static XMLStreamReader createXMLStreamReader(Source source) throws XMLStreamException {
        // Any other Source type, such as DOM or SAX, gives null instead of an exception, so
        // callers must check the result.
        if (source instanceof StreamSource) {
            return _inputFactory.createXMLStreamReader(source);
        } else {
            return null;
        }
    }

    /**
     * Create a filtered reader
     * 
     * @param xmlstreamreader
     *            XMLStreamReader to used to read the initial events
     * @param streamfilter
     *            filter to apply to events
     */
    public static XMLStreamReader createFilteredReader(XMLStreamReader xmlstreamreader, StreamFilter streamfilter)
            throws XMLStreamException {
        return XMLStreamFactory._inputFactory.createFilteredReader(xmlstreamreader, streamfilter);
    }

    /**
     * Create a new XMLStreamWriter from a OutputStream
     * 
     * @param output
     *            OutputStream to write to
     */
    public static XMLStreamWriter createXMLStreamWriter(OutputStream output) throws XMLStreamException {
        return XMLStreamFactory._outputFactory.createXMLStreamWriter(output);
    }

    /**
     * Create a new XMLStreamWriter from a Writer
     * 
     * @param writer
     *            Writer to write to
     */
    public static XMLStreamWriter createXMLStreamWriter(Writer writer) throws XMLStreamException {
        return XMLStreamFactory._outputFactory.createXMLStreamWriter(writer);
    }

    /**
     * Create a new XMLStreamWriter from a Result
     * 
     * @param result
     *            Result to write to
     */
    public static XMLStreamWriter createXMLStreamWriter(Result result) throws XMLStreamException {
        return XMLStreamFactory._outputFactory.createXMLStreamWriter(result);
    }

    public static XMLEventReader createXMLEventReader(InputStream input) throws XMLStreamException {
        return _inputFactory.createXMLEventReader(input);
    }

    public static XMLEventWriter createXMLEventWriter(OutputStream output) throws XMLStreamException {
        return _outputFactory.createXMLEventWriter(output);
    }

    /**
     * A single shared instance for the whole application.
     */
    public static XMLEventFactory getEventFactory() {
        return _eventFactory;
    }

    /**
     * Helper method to close a reader, returning no exception regardless of the
     * result
     * 
     * @param xsr
     *            XMLStreamReader to close
     */
    public static void closeXMLStreamAndIgnoreExceptions(XMLStreamReader xsr) {
        // Accepts null, so it can be called from finally blocks whether or not the reader was ever
        // created.
        try {
            if (xsr != null) {
                xsr.close();
            }
        } catch (XMLStreamException e) {
            // do nothing deliberately.
        }
    }

    /**
     * Helper method to close a writer, returning no exception regardless of the
     * result
     * 
     * @param xsw
     *            XMLStreamWriter to close
     */
    public static void closeXMLStreamAndIgnoreExceptions(XMLStreamWriter xsw) {
        // Accepts null and swallows close failures, so it can be used in finally blocks without
        // hiding an earlier exception.
        try {
            if (xsw != null) {
                xsw.close();
            }
        } catch (XMLStreamException e) {
            // do nothing deliberately.
        }
    }

    /**
     * Accepts null, but unlike the stream variants it passes close failures on to the caller.
     */
    public static void closeXMLEventReader(XMLEventReader xer) throws XMLStreamException {
        if (xer != null) {
            xer.close();
        }
    }

    /**
     * Accepts null and passes close failures on to the caller.
     */
    public static void closeXMLEventWriter(XMLEventWriter xew) throws XMLStreamException {
        if (xew != null) {
            xew.close();
        }
    }

}
