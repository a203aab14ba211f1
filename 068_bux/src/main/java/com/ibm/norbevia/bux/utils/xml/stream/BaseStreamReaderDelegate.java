/*
 * Wraps an XMLStreamReader and replaces two of its cursor helpers with lenient versions.
 * getElementText gathers the text of the current element, and nextTag advances to the next start
 * or end tag. Both read events through this object's own next(), so a subclass that overrides
 * next(), such as PathIterator, still sees every event they consume.
 */
package com.ibm.norbevia.bux.utils.xml.stream;

import com.ibm.norbevia.bux.utils.Messages;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;

public class BaseStreamReaderDelegate extends StreamReaderDelegate {

    public BaseStreamReaderDelegate( XMLStreamReader xsr ) {
        super( xsr );
    }

    public String getElementText() throws XMLStreamException {

        // Unlike the usual contract, a cursor that is not on a start element gives null instead of
        // an exception.
        if ( !isStartElement() ) {
            return null;
        }

        StringBuffer sbBuffer = null;
        String sBuffer = null;

        for ( ;; ) {
            int eventType = next();
            if ( eventType == XMLStreamConstants.END_ELEMENT ) {
                if ( sBuffer == null ) {
                    // An element with no text, such as <a/>, yields "" rather than null.
                    sBuffer = sbBuffer != null ? sbBuffer.toString() : "";
                }
                return sBuffer;
            }
            else if ( eventType == XMLStreamConstants.COMMENT
                    || eventType == XMLStreamConstants.PROCESSING_INSTRUCTION ) {
                continue;
            }
            else if ( eventType == XMLStreamConstants.CHARACTERS
                    || eventType == XMLStreamConstants.CDATA
                    || eventType == XMLStreamConstants.SPACE
                    || eventType == XMLStreamConstants.ENTITY_REFERENCE ) {
                // A single text chunk is kept as a String; a StringBuffer is built only when a
                // second chunk arrives. For example, "ab" then "cd" gives a buffer sized 4 holding
                // "abcd".
                String sText = getText();

                if ( sBuffer != null ) {
                    sbBuffer = new StringBuffer( sBuffer.length() + sText.length() );
                    sbBuffer.append( sBuffer );
                    sBuffer = null;
                }

                if ( sbBuffer != null ) {
                    sbBuffer.append( sText );
                }
                else {
                    sBuffer = sText;
                }

            }
            else {
                // A nested start element, or any other event, ends the scan with null and leaves
                // the cursor on that event.
                return null;
            }
        }

    }

    public int nextTag() throws XMLStreamException {
        for ( ;; ) {
            int eventType = next();

            switch ( eventType ) {
                case XMLStreamConstants.SPACE:
                    continue;

                case XMLStreamConstants.PROCESSING_INSTRUCTION:
                    continue;

                case XMLStreamConstants.COMMENT:
                    continue;

                case XMLStreamConstants.START_ELEMENT:
                    return eventType;

                case XMLStreamConstants.END_ELEMENT:
                    return eventType;

                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.CDATA:
                    // Text counts as ignorable only when StaxUtils.isWhiteSpace finds it blank
                    // after trimming; any other text raises the first error message.
                    if ( StaxUtils.isWhiteSpace( this ) ) {
                        continue;
                    }
                    throw new XMLStreamException( Messages.XINCLUDE_TAG_ERROR1.toString(),
                            getLocation() );
                default:
                    throw new XMLStreamException(
                            Messages.XINCLUDE_TAG_ERROR2.format( new Object[] { StaxUtils
                                    .tokenTypeDesc( eventType ) } ), getLocation() );
            }
        }
    }

}
