/*
 * Parses Atom XML returned by a CMIS server into CMIS objects and query results with a StAX
 * reader. Each entry is read by walking its elements: typed property elements become properties
 * whose values are converted by a per-type value parser, and link elements become relation-to-URI
 * pairs, both handed to a fresh object builder that yields the object at the closing entry tag.
 * Feed parsing runs that same entry walk for each entry and records whether a "next" link offers
 * more pages. Malformed XML or unknown boolean text ends in a CMISException.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.ecm.cmis.CMISException;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyType;
import com.ibm.norbevia.cm.ecm.cmis.CMISQueryResult;
import com.ibm.norbevia.cm.ecm.util.CMISRepositoryErrors;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.GDate;

class AtomParser
{

    private static final String ENTRY_ELEMENT = "entry";
    private static final String LINK_ELEMENT = "link";
    private static final String PROPERTY_DATE_TIME_ELEMENT = "propertyDateTime";
    private static final String PROPERTY_BOOLEAN_ELEMENT = "propertyBoolean";
    private static final String PROPERTY_STRING_ELEMENT = "propertyString";
    private static final String PROPERTY_INTEGER_ELEMENT = "propertyInteger";
    private static final String PROPERTY_ID_ELEMENT = "propertyId";
    private static final String VALUE_ELEMENT = "value";

    private static final String ATTR_DEFINITION_ID = "propertyDefinitionId";
    private static final String ATTR_QUERY_NAME = "queryName";
    private static final String ATTR_REL = "rel";
    private static final String ATTR_HREF = "href";

    private static final String NEXT_REL_TYPE = "next";

    private static final AtomParser INSTANCE = new AtomParser();

    /**
     * Five entries are put in, so capacity 6 with load factor 1 holds them without resizing.
     */
    private final Map<String, ValueParser<?>> parserMap = new HashMap<String, ValueParser<?>>(6, 1);

    /**
     * Pairs each property element name with the CMIS type given to its properties; the keys match
     * parserMap, so a name found here also has a value parser.
     */
    private final Map<String, CMISPropertyType> typeMap;

    private final CMISObjectBuilderProvider builderProvider;
    private final CMISPropertyProvider propertyProvider;

    AtomParser()
    {
        this(new CMISObjectBuilderProvider(), new CMISPropertyProvider());
    }

    AtomParser(CMISObjectBuilderProvider builderProvider, CMISPropertyProvider propertyProvider)
    {
        parserMap.put(PROPERTY_ID_ELEMENT, new StringParser());
        parserMap.put(PROPERTY_STRING_ELEMENT, new StringParser());
        parserMap.put(PROPERTY_DATE_TIME_ELEMENT, new CalendarParser());
        parserMap.put(PROPERTY_BOOLEAN_ELEMENT, new BooleanParser());
        parserMap.put(PROPERTY_INTEGER_ELEMENT, new IntegerParser());
        typeMap = new HashMap<String, CMISPropertyType>(6, 1);
        typeMap.put(PROPERTY_ID_ELEMENT, CMISPropertyType.ID);
        typeMap.put(PROPERTY_STRING_ELEMENT, CMISPropertyType.STRING);
        typeMap.put(PROPERTY_DATE_TIME_ELEMENT, CMISPropertyType.DATETIME);
        typeMap.put(PROPERTY_BOOLEAN_ELEMENT, CMISPropertyType.BOOLEAN);
        typeMap.put(PROPERTY_INTEGER_ELEMENT, CMISPropertyType.INTEGER);
        this.builderProvider = builderProvider;
        this.propertyProvider = propertyProvider;
    }

    // responses come from a remote server, so DTDs and external entities are not resolved
    private static XMLInputFactory createInputFactory()
    {
        // A new factory is made for each parse rather than shared.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return factory;
    }

    /**
     * Reads from the start of the stream until the first closing entry tag; the caller keeps
     * ownership of the stream and releases it.
     */
    CMISObject parseEntryStream(InputStream stream, CMISHttpClient client)
    {
        try
        {
            XMLStreamReader reader = createInputFactory().createXMLStreamReader(stream);
            CMISObject obj = parseEntryElement(reader, client);
            // Closing the StAX reader does not close the underlying input stream.
            reader.close();
            return obj;
        }
        catch(XMLStreamException e)
        {
            throw new CMISException(
                    new Message(CMISRepositoryErrors.CRP_REP.invalidCMISEntry), e);
        }
    }

    /**
     * Elements are matched by local name only, so namespace prefixes do not matter. The loop
     * returns at the first closing entry tag; when the input ends without one, it throws the
     * invalid-entry error.
     */
    private CMISObject parseEntryElement(XMLStreamReader reader, CMISHttpClient client)
            throws XMLStreamException
    {
        // A new builder per entry keeps properties and links of different entries apart.
        CMISObjectBuilder builder = builderProvider.getBuilder(client);
        while(reader.hasNext())
        {
            switch(reader.next())
            {
                case XMLStreamConstants.START_ELEMENT:
                    String localName = reader.getLocalName();
                    if(typeMap.containsKey(localName))
                    {
                        // parseProperty consumes the reader up to this property's own closing tag,
                        // so its value elements are not seen by this loop.
                        CMISProperty prop = parseProperty(reader, parserMap.get(localName),
                                localName, typeMap.get(localName));
                        builder.addProperty(prop);
                    }
                    else if(reader.getLocalName().equals(LINK_ELEMENT))
                    {
                        // Links are collected from anywhere inside the entry; a later link with
                        // the same rel replaces an earlier one in the builder's map.
                        String rel = reader.getAttributeValue(null, ATTR_REL);
                        String href = reader.getAttributeValue(null, ATTR_HREF);
                        builder.addLink(rel, href);
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    if(reader.getLocalName().equals(ENTRY_ELEMENT))
                    {
                        return builder.toCMISObject();
                    }
                    break;
            }
        }
        throw new CMISException(new Message(CMISRepositoryErrors.CRP_REP.invalidCMISEntry));
    }

    /**
     * Each entry's elements, including its links, are consumed by parseEntryElement, so only links
     * outside entries reach the next-link check. An empty feed yields an empty result with no more
     * pages.
     */
    CMISQueryResult parseFeedStream(InputStream stream, CMISHttpClient client)
    {
        try
        {
            XMLStreamReader reader = createInputFactory().createXMLStreamReader(stream);
            AtomQueryResult result = new AtomQueryResult();
            while(reader.hasNext())
            {
                switch(reader.next())
                {
                    case XMLStreamConstants.START_ELEMENT:
                        if(reader.getLocalName().equals(ENTRY_ELEMENT))
                        {
                            result.addObject(parseEntryElement(reader, client));
                        }
                        else if(reader.getLocalName().equals(LINK_ELEMENT)
                                && NEXT_REL_TYPE.equals(reader.getAttributeValue(null, ATTR_REL)))
                        {
                            result.setHasMorePages();
                        }
                        break;
                }
            }
            reader.close();
            return result;
        }
        catch(XMLStreamException e)
        {
            throw new CMISException(
                    new Message(CMISRepositoryErrors.CRP_REP.invalidCMISEntry), e);
        }
    }

    /**
     * Collects every value element before the property's closing tag, so a property repeated in
     * several value elements becomes one multi-valued property, and one with none stays empty.
     */
    private CMISProperty parseProperty(XMLStreamReader reader, ValueParser<?> parser,
            String endTag, CMISPropertyType type) throws XMLStreamException
    {
        // The query name becomes the property's name and therefore its key in the builder, while
        // the definition id is passed alongside it.
        String name = reader.getAttributeValue(null, ATTR_QUERY_NAME);
        String definition = reader.getAttributeValue(null, ATTR_DEFINITION_ID);
        CMISProperty prop = propertyProvider.createProperty(name, definition, type);
        while(reader.hasNext())
        {
            switch(reader.next())
            {
                case XMLStreamConstants.START_ELEMENT:
                    if(reader.getLocalName().equals(VALUE_ELEMENT))
                    {
                        // Reads the text of the value element and leaves the reader on its end
                        // tag.
                        String value = reader.getElementText();
                        prop.addValue(parser.parseValue(value));
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    // endTag is the property's own element name, so the walk stops only at that
                    // property's closing tag and not at a value's.
                    if(reader.getLocalName().equals(endTag))
                    {
                        return prop;
                    }
                    break;
            }
        }
        throw new CMISException(new Message(CMISRepositoryErrors.CRP_REP.invalidCMISEntry));
    }

    static AtomParser getInstance()
    {
        return INSTANCE;
    }

    class StringParser implements ValueParser<String>
    {
        @Override
        public String parseValue(String val)
        {
            return val;
        }
    }

    class IntegerParser implements ValueParser<Integer>
    {
        public Integer parseValue(String val)
        {
            // Non-numeric or out-of-range text throws NumberFormatException, not a CMISException.
            return Integer.valueOf(val);
        }
    }

    class BooleanParser implements ValueParser<Boolean>
    {
        public Boolean parseValue(String val)
        {
            // Accepts "true", "TRUE" or "1" as true and "false" or "0" as false; text such as
            // "yes" raises the invalid-entry error.
            if("true".equalsIgnoreCase(val) || "1".equals(val))
            {
                return Boolean.TRUE;
            }
            else if("false".equalsIgnoreCase(val) || "0".equals(val))
            {
                return Boolean.FALSE;
            }
            else
            {
                throw new CMISException(new Message(
                        CMISRepositoryErrors.CRP_REP.invalidCMISEntry));
            }
        }
    }

    class CalendarParser implements ValueParser<Calendar>
    {
        public Calendar parseValue(String val)
        {
            // The text is parsed as an XML Schema date-time, e.g. "2010-03-01T12:00:00Z", keeping
            // any time zone it states.
            GDate date = new GDate(val);
            return date.getCalendar();
        }
    }
}
