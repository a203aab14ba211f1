package com.ibm.norbevia.bux.utils.xml.i18n;

import com.ibm.norbevia.bux.utils.io.SharedByteArrayOutputStream;
import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;

/**
 * Messages contains string localization for xml documents.
 * <p>
 * A Messages instance is a wrapper for a resource bundle and contains a method to
 * do localization on input Strings.
 * <p>
 *
 */
public class Messages
{
    /** ResourceBundle */
    private final ResourceBundle resourceBundle;

    /**
     * Create Messages instance wrapping a ResourceBundle.
     * <p>
     * @param resourceBundle
     */
    public Messages(ResourceBundle resourceBundle)
    {
        this.resourceBundle = resourceBundle;
    }

    /**
     * Localize an InputStream.
     * <p>
     * Localize the string elements of the supplied xml InputStream.
     *
     * @param input
     * @return InputStream
     * @throws XMLStreamException
     */
    public InputStream localize(InputStream input) throws XMLStreamException
    {
        XMLEventReader xsr = null;
        XMLEventWriter xsw = null;
        // 4096 is the initial buffer size only; the buffer grows as needed.
        SharedByteArrayOutputStream output = new SharedByteArrayOutputStream(4096);
        try
        {
            xsr = new MessagesEventReader(XMLStreamFactory.createXMLEventReader(input), resourceBundle);
            xsw = XMLStreamFactory.createXMLEventWriter(output);
            while (xsr.hasNext())
            {
                xsw.add(xsr.nextEvent());
            }
            // Flushing is needed before the buffer is read, otherwise buffered events would be
            // missing from the returned stream.
            xsw.flush();
        }
        finally
        {
            XMLStreamFactory.closeXMLEventReader(xsr);
            XMLStreamFactory.closeXMLEventWriter(xsw);
        }

        // Returned only after the reader and writer are closed, so all output has been written.
        return output.toStream();
    }

    /**
     * Get a string from the ResourceBundle.
     * <p>
     * @param key message key
     * @return String
     */
    public String getString(String key)
    {
        // Throws MissingResourceException for an unknown key.
        return resourceBundle.getString(key);
    }

    /**
     * Return the Locale which will influence string localization.
     * <p>
     * @return Locale
     */
    public Locale getLocale()
    {
        return resourceBundle.getLocale();
    }
}
