package com.ibm.norbevia.bux.utils.xml.i18n;

import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import javax.xml.stream.util.EventReaderDelegate;

/**
 * MessagesEventReader localizes Character events contained in "string" elements where the "string" element
 * contains an "id" attribute such as:
 * <code>&lt;string id="helloID" /&gt;
 * </code>
 * That id or any sub string name contained under the "string" element with a "name" attribute becomes the key to search
 * the resource bundle. Strings are build within parameter values contained in curly braces, e.g. {some_parameter_name}.
 * <p>
 * For example, to incorporate a parameterd string into a localized context,
 * <p>
 * in resource bundle:
 * <code>somekeyid=A {some} localized {param} string.</code>
 * <p>
 * in xml template:
 * <code>&lt;string id="somekeyid"&gt;
 *      &lt;param name="some"&gt;barney&lt;/param&gt;
 *      &lt;param name="param"&gt;beverly&lt;/param&gt;
 * &lt;/string&gt;</code>
 * <p>
 * will result in a string of:
 * <code>A barney localized beverly string.</code>
 * <p>
 * IMPORTANT: Internal to the i18n package resources, any brace {} denotes an indicator
 * around a parameter name within a string such as "this is the parameter {name} in a string".
 * <p>
 */
class MessagesEventReader extends EventReaderDelegate
{
    private static final QName QN_STRING = new QName("http://developer.norbevia.com/schemas/xts/", "string");
    private static final QName QN_PARAM = new QName("http://developer.norbevia.com/schemas/xts/", "param");
    private static final QName QN_ID = new QName("", "id");
    private static final QName QN_NAME = new QName("", "name");
    private static final QName QN_INDEX = new QName("", "index");
    private static final QName QN_ENCODE = new QName("", "encode");

    /** Pending events waiting for processing. */
    private final List<XMLEvent> pendingEvents = new ArrayList<XMLEvent>();
    /** ResourceBundle */
    private final ResourceBundle resourceBundle;

    /**
     * Create internal event reader.
     * <p>
     * @param reader XMLEventReader
     * @param resourceBundle ResourceBundle
     */
    MessagesEventReader(XMLEventReader reader, ResourceBundle resourceBundle)
    {
        super(reader);
        this.resourceBundle = resourceBundle;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasNext()
    {
        // pendingEvents is used as a stack: the end of the list is the next event to hand out.
        if (!pendingEvents.isEmpty())
        {
            return true;
        }
        return super.hasNext();
    }

    /**
     * {@inheritDoc}
     */
    public XMLEvent nextEvent() throws XMLStreamException
    {
        if (pendingEvents.size() > 0)
        {
            return pendingEvents.remove(pendingEvents.size() - 1);
        }
        else
        {
            XMLEvent event = super.nextEvent();

            // Skip all whitespaces before a <string> element.  We'll reconstruct these out of the RB "string"
            if (event.isCharacters() && event.asCharacters().isWhiteSpace())
            {
                // Here peek calls the delegate directly, because pending events are empty at this
                // point.
                XMLEvent peek = super.peek();
                if (peek.isStartElement() && QN_STRING.equals(peek.asStartElement().getName()))
                {
                    // Replaces the whitespace with the string start element, so the whitespace is
                    // never written.
                    event = super.nextEvent();
                }
            }
            // Now process the event for I18n.
            return processEvent(event);
        }
    }

    /**
     * {@inheritDoc}
     */
    public XMLEvent peek() throws XMLStreamException
    {
        if (!pendingEvents.isEmpty())
        {
            return pendingEvents.get(pendingEvents.size() - 1);
        }
        return super.peek();
    }

    /**
     * Create a key from the element.
     * <p>
     * Prefer to use the "id" attribute and if that is not available, fallback to the
     * "name" attribute. If neither are present, return as key "MSGERR_NOTFOUND;" which will appear
     * in the document low speed hi visibility in case missing attributes has been overlooked somehow.
     *
     * @param element
     * @return key
     */
    private String buildKey(StartElement element)
    {
        String key;
        Attribute id = element.getAttributeByName(MessagesEventReader.QN_ID);

        if (id != null)
        {
            key = id.getValue();
        }
        else
        {
            // fallback to the "name" attribute
            Attribute name = element.getAttributeByName(MessagesEventReader.QN_NAME);

            if (name != null)
            {
                key = name.getValue();
            }
            else
            {
                // this will alert user in the xml doc that the attributes have gone awry
                key = "MSGERR_NOTFOUND;";
            }
        }
        return key;
    }

    /**
     * Assume that this parameter has a character event, serialize the event.
     *
     * @param text
     *            the parameter name
     * @throws XMLStreamException
     */
    private void captureParamEvents(String text) throws XMLStreamException
    {
        List<XMLEvent> list = new ArrayList<XMLEvent>();
        captureParamEventsInList(list, true);
        // Only the first marker with this name is replaced; any later repeat of the same
        // placeholder keeps its "{name}" text.
        int index = pendingEvents.indexOf(new Marker(text));
        if (index != -1)
        {
            pendingEvents.remove(index);
            // Parameter events go in unencoded, in document order, at the marker's position;
            // reverse later turns the whole list into stack order.
            pendingEvents.addAll(index, list);
        }
    }

    /**
     * Assume that this parameter has child content beyond a simple characters event. Serialize this content into
     * a list.
     * <p>
     * @param paramList    List
     * @param cullWhiteSpace whether whitespace-only character events are dropped
     * @throws XMLStreamException
     */
    private void captureParamEventsInList(List<XMLEvent> paramList, final boolean cullWhiteSpace) throws XMLStreamException
    {

        // Depth starts at 0 inside the param element, so the first unmatched end element is the
        // param's own end; it is consumed but not added.
        int depth = 0;
        while (super.hasNext())
        {
            XMLEvent evt = super.nextEvent();
            if (evt.isStartElement())
            {
                depth++;
            }
            else if (evt.isEndElement())
            {
                depth--;
                if (depth < 0)
                {
                    break;
                }
            }
            else if (cullWhiteSpace && evt.isCharacters() && evt.asCharacters().isWhiteSpace())
            {
                // Whitespace is ignored
                continue;
            }
            paramList.add(evt);
        }
    }

    /**
     * Check the parameters and substitute related StartElements for the parameter value Characters.
     * <p>
     * Any Characters event which has a value enclosed in curly braces should be replaced
     * by the value of the parameter that maps to the name inside the curly braces. The format of a parameter value
     * itself is:
     * <p><code>
     * &nbsp;&nbsp;&lt;param name="somedef"&gt;a string&lt;/param&gt;
     * </code>
     * <p>or<p>
     * <code>&nbsp;&nbsp;&lt;param name="somedef" something="something else"&gt;a string&lt;/param&gt;</code>
     * <p>or<p>
     * <code>&nbsp;&nbsp;&lt;param name="somedef" something="{some-other-def}"&gt;a string&lt;/param&gt;</code>
     * <p>
     * @param element
     */
    private void checkParameters(StartElement element)
    {
        String key = buildKey(element);
        String text;

        // Find in resource bundle
        try
        {
            text = resourceBundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            text = null;
        }

        if (text == null)
        {
            // A missing key emits the key itself as text, and any child params are then dropped
            // because no markers exist to hold them.
            pendingEvents.add(XMLStreamFactory.getEventFactory().createCharacters(key));
        }
        else
        {
            Attribute encode = element.getAttributeByName(QN_ENCODE);

            final Encoding encoding;
            if (encode == null)
            {
                encoding = Encoding.None;
            }
            else
            {
                encoding = getEncodingType(encode.getValue());
            }

        	// See if the text contains parameters
            int parmBegin = text.indexOf('{');
            // Searching from parmBegin+1 pairs each '{' with the next '}'. When no '{' remains,
            // the search starts at 0 and the parmBegin check ends the loop.
            int parmEnd = text.indexOf('}', parmBegin + 1);

            while (parmBegin != -1 && parmEnd != -1)
            {
                // Text before the parameter, possibly empty
                String beforeStr = encodeText(text.substring(0, parmBegin), encoding);

                // Text is encoded piece by piece, so markers and parameter values are never
                // encoded.
                pendingEvents.add(XMLStreamFactory.getEventFactory().createCharacters(beforeStr));
                String name = text.substring(parmBegin + 1, parmEnd);

                // Use a marker to identify where to substitute a parameter value.
                pendingEvents.add(new Marker(name));
                // Example: "A {x} b" gives "A ", marker x, and " b" as the remaining text.
                text = text.substring(parmEnd + 1);
                parmBegin = text.indexOf('{');
                parmEnd = text.indexOf('}', parmBegin + 1);
            }

            // Add what's left over into a single Characters event.
            pendingEvents.add(XMLStreamFactory.getEventFactory().createCharacters(encodeText(text, encoding)));
        }
    }

    private String encodeText(final String text, final Encoding encoding)
    {
        final String result;

        switch(encoding)
        {
            case Javascript:
                result = EncodingUtils.javascriptencode(text, new StringBuilder(text.length())).toString();
                break;
            case Xml:
                result = EncodingUtils.xmlencode(text, new StringBuilder(text.length())).toString();
                break;
            default:
                result = text;
                break;
        }
        return result;
    }

    private Encoding getEncodingType(final String encoding)
    {
        final Encoding type;
        // Matching is exact and case-sensitive; any other value means no encoding.
        if("javascript".equals(encoding))
        {
            type = Encoding.Javascript;
        }
        else if("xml".equals(encoding))
        {
            type = Encoding.Xml;
        }
        else
        {
            type = Encoding.None;
        }
        return type;
    }

    /**
     * Process the XMLEvents related to the resource bundle programaticalliy. This includes localization
     * of "string" elements and resolution of the "param" elements contained therein.
     * <p>
     * @param event
     * @return XMLEvent
     * @throws XMLStreamException
     */
    private XMLEvent processEvent(XMLEvent event) throws XMLStreamException
    {
        if (event.isStartElement())
        {
            StartElement startElement = event.asStartElement();
            if (QN_STRING.equals(startElement.getName()))
            {
                checkParameters(startElement);

                // Keep iterating through xml source until hit final "string" end element
                // to populate any parameter values contained therein.
                processParameters();

                // Check for trailing whitespace
                XMLEvent peek = super.peek();
                // Consumes one whitespace event after </string>, balancing the whitespace skipped
                // before the start tag.
                if (peek.isCharacters() && peek.asCharacters().isWhiteSpace())
                {
                    super.nextEvent();
                }

                // Reverse the order of the pending events, because we consume from the
                // stack internally and don't want to spoil the order...
                reverse(pendingEvents);
                // Checking the parameters always adds at least one event, so the list is never
                // empty here.
                return pendingEvents.remove(pendingEvents.size() - 1);
            }
        }
        return event;
    }

    /**
     * Iterate event source to the end of a <string> element.  Assume that all
     * the event source under a <string> element is a parameter...
     * <p>
     *
     * @throws XMLStreamException
     */
    private void processParameters() throws XMLStreamException
    {
        int depth = 0;
        // Depth reaches -1 at the string's own end element, which is consumed and dropped, and the
        // loop stops.
        while (super.hasNext() && depth >= 0)
        {
            XMLEvent evt = super.nextEvent();
            if (evt.isStartElement())
            {
                StartElement startElement = evt.asStartElement();
                if (QN_PARAM.equals(startElement.getName()))
                {
                    Attribute name = startElement.getAttributeByName(MessagesEventReader.QN_NAME);
                    if (name != null)
                    {
                        captureParamEvents(name.getValue());
                    }
                    else
                    {
                        Attribute index = startElement.getAttributeByName(MessagesEventReader.QN_INDEX);
                        if (index != null)
                        {
                            captureParamEvents(index.getValue());
                        }
                        else
                        {
                            // A param with neither name nor index is not captured, so its content
                            // is skipped like other nested content.
                            depth++;
                        }
                    }
                }
                else
                {
                    depth++;
                }
            }
            else if (evt.isEndElement())
            {
                depth--;
            }
        }
    }

    /**
     * Reverses the order of elements in the specified pendingEvents.
     */
    private static void reverse(List<XMLEvent> list)
    {
        // Swaps the list in place. The nested set writes element j into slot i and puts the old
        // value of slot i into slot j.
        for (int i = 0, mid = list.size() / 2, j = list.size() - 1; i < mid; i++, j--)
        {
            list.set(j, list.set(i, list.get(j)));
        }
    }

    private enum Encoding
    {
        None,
        Javascript,
        Xml
    }
}
