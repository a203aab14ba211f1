// Stand-in for the dispatcher SDK's StAX helpers: StaxUtils.
package com.norbevia.pogo.stax.utils;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class StaxUtils
{
    /**
     * Moves to the next start element inside the parent element of that name; true when one was
     * found, false once the parent's end element is reached (or the document ends).
     */
    public static boolean moveToNextElementWithinParent(String parentName, XMLStreamReader reader) throws XMLStreamException
    {
        int depth = 0;
        while (reader.hasNext())
        {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT)
            {
                if (depth == 0)
                    return true;
                depth++;
            }
            else if (event == XMLStreamConstants.END_ELEMENT)
            {
                if (depth == 0 && parentName.equals(reader.getLocalName()))
                    return false;
                if (depth > 0)
                    depth--;
            }
        }
        return false;
    }
}
