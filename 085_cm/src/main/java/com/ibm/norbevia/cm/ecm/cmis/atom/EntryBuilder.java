/*
 * Turns an author name and a collection of CMIS properties into an Atom entry document. build
 * first fills the Atom author, title and updated elements. It then builds a separate CMIS object
 * holding one typed property element per input property, and moves that object element into the
 * entry. The title comes from the cmis:name property, and the updated time comes from the
 * CalendarProvider held by the instance, so a shared instance stamps every entry with whatever
 * that provider returns.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collection;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlString;
import org.oasisOpen.docs.ns.cmis.core.x200908.CmisObjectType;
import org.oasisOpen.docs.ns.cmis.core.x200908.CmisPropertiesType;
import org.oasisOpen.docs.ns.cmis.core.x200908.CmisPropertyBoolean;
import org.oasisOpen.docs.ns.cmis.core.x200908.CmisPropertyDateTime;
import org.oasisOpen.docs.ns.cmis.core.x200908.CmisPropertyId;
import org.oasisOpen.docs.ns.cmis.core.x200908.CmisPropertyInteger;
import org.oasisOpen.docs.ns.cmis.core.x200908.CmisPropertyString;
import org.oasisOpen.docs.ns.cmis.restatom.x200908.ObjectDocument;
import org.w3.x2005.atom.AtomDateConstruct;
import org.w3.x2005.atom.AtomPersonConstruct;
import org.w3.x2005.atom.EntryDocument;
import org.w3.x2005.atom.EntryType;

class EntryBuilder {
    /**
     * Source of the updated timestamp; it is set once at construction and read on every build
     * call.
     */
    private final CalendarProvider provider;
    /**
     * Shared instance returned by getInstance, built with the default CalendarProvider instance.
     */
    private static final EntryBuilder INSTANCE = new EntryBuilder();

    EntryBuilder() {
        this(CalendarProvider.getInstance());
    }

    /**
     * Takes the calendar source directly, so a builder can stamp entries with a provider other
     * than the default one.
     */
    EntryBuilder(CalendarProvider provider) {
        this.provider = provider;
    }

    /**
     * The properties are iterated twice, once for the title and once for the object, so the
     * collection must yield the same elements both times. Throws IllegalArgumentException when no
     * property is named cmis:name, and this happens before any CMIS property element is built.
     */
    public EntryDocument build(String author, Collection<CMISProperty> properties) {
        EntryDocument entryDoc = EntryDocument.Factory.newInstance();
        EntryType entry = entryDoc.addNewEntry();
        setFeedEntries(entry, properties, author);

        CmisObjectType object = createCmisObjectType(properties);

        XmlCursor entryCursor = entry.newCursor();
        // Positioning at the end token of the entry makes the moved object its last child, after
        // author, title and updated.
        entryCursor.toEndToken();
        XmlCursor objectCursor = object.newCursor();
        // toStartDoc goes to the start of the object's own ObjectDocument, and toNextToken then
        // steps onto the start of the object element, so moveXml moves the whole element with its
        // name rather than only its contents.
        objectCursor.toStartDoc();
        objectCursor.toNextToken();
        // moveXml takes the element out of its ObjectDocument, so afterwards it lives only inside
        // entryDoc.
        objectCursor.moveXml(entryCursor);
        return entryDoc;
    }

    private void setFeedEntries(EntryType entry, Collection<CMISProperty> properties, String author) {
        AtomPersonConstruct atomPersonConstruct = entry.addNewAuthor();
        atomPersonConstruct.setName(author);

        entry.addNewTitle().set(createXmlString(getObjectName(properties)));
        AtomDateConstruct atomDateConstruct = entry.addNewUpdated();
        atomDateConstruct.setCalendarValue(provider.getCalender());
    }

    /**
     * The name is matched ignoring case, so CMIS:Name also counts; with several matches the first
     * in iteration order wins, and its value is read as one string.
     */
    private String getObjectName(Collection<CMISProperty> properties) {
        for (CMISProperty property : properties) {
            if (property.getName().equalsIgnoreCase("cmis:name")) {
                return property.getValueAsString();
            }
        }
        throw new IllegalArgumentException();
    }

    private CmisObjectType createCmisObjectType(Collection<CMISProperty> properties) {
        // A separate ObjectDocument gives the object element a named home in the object namespace,
        // which build then moves it out of.
        ObjectDocument oDoc = ObjectDocument.Factory.newInstance();
        CmisObjectType object = oDoc.addNewObject();
        CmisPropertiesType propertiesType = object.addNewProperties();

        for (CMISProperty property : properties) {
            addPropertyToEntry(property, propertiesType);
        }

        return object;
    }

    private void addPropertyToEntry(CMISProperty property, CmisPropertiesType propertiesType) {
        // Dispatches on the declared property type, and each branch adds one property element of
        // the matching CMIS kind.
        switch (property.getPropertyType()) {
        case ID:
            addIDProperty(property, propertiesType);
            break;
        case BOOLEAN:
            addBooleanProperty(property, propertiesType);
            break;
        case DATETIME:
            addDateProperty(property, propertiesType);
            break;
        case STRING:
            addStringProperty(property, propertiesType);
            break;
        case INTEGER:
            addIntegerProperty(property, propertiesType);
            break;
        default:
            // We should never reach this state, however just in case..
            throw new IllegalArgumentException("CMIS property type " + property.getPropertyType().toString()
                    + " is not supported.");
        }
    }

    /**
     * Each add method follows the same steps: a new element, then the definition id and query name
     * wrapped as XmlString, then every value in order. A property with zero values still yields an
     * element carrying only its ids.
     */
    private void addStringProperty(CMISProperty property, CmisPropertiesType propertiesType) {
        CmisPropertyString slprop = propertiesType.addNewPropertyString();

        slprop.setPropertyDefinitionId(createXmlString(property.getDefinitonID()));
        slprop.setQueryName(createXmlString(property.getName()));

        if (property.getValueCount() > 0) {
            // The array passed in is sized to getValueCount so that it can receive all the values.
            String[] propVals = property.getValuesAs(new String[property.getValueCount()]);
            for (String str : propVals) {
                slprop.addValue(str);
            }
        }
    }

    private void addIntegerProperty(CMISProperty property, CmisPropertiesType propertiesType) {
        CmisPropertyInteger slprop = propertiesType.addNewPropertyInteger();

        slprop.setPropertyDefinitionId(createXmlString(property.getDefinitonID()));
        slprop.setQueryName(createXmlString(property.getName()));

        if (property.getValueCount() > 0) {
            Integer[] propVals = property.getValuesAs(new Integer[property.getValueCount()]);
            for (int intValue : propVals) {
                // CMIS integer properties take BigInteger values, so each Integer is unboxed and
                // widened; for example, 42 becomes BigInteger 42.
                slprop.addValue(BigInteger.valueOf(intValue));
            }
        }
    }

    private void addDateProperty(CMISProperty property, CmisPropertiesType propertiesType) {
        CmisPropertyDateTime dprop = propertiesType.addNewPropertyDateTime();

        dprop.setPropertyDefinitionId(createXmlString(property.getDefinitonID()));
        dprop.setQueryName(createXmlString(property.getName()));

        if (property.getValueCount() > 0) {
            Calendar[] calPropVals = property.getValuesAs(new Calendar[property.getValueCount()]);
            for (Calendar cal : calPropVals) {
                dprop.addValue(cal);
            }
        }
    }

    private void addBooleanProperty(CMISProperty property, CmisPropertiesType propertiesType) {
        CmisPropertyBoolean bprop = propertiesType.addNewPropertyBoolean();

        bprop.setPropertyDefinitionId(createXmlString(property.getDefinitonID()));
        bprop.setQueryName(createXmlString(property.getName()));

        if (property.getValueCount() > 0) {
            Boolean[] boolPropVals = property.getValuesAs(new Boolean[property.getValueCount()]);
            for (Boolean bool : boolPropVals) {
                bprop.addValue(bool);
            }
        }
    }

    /**
     * ID values are strings, handled as in the string case, but they go into an id property
     * element.
     */
    private void addIDProperty(CMISProperty property, CmisPropertiesType propertiesType) {
        CmisPropertyId propertyId = propertiesType.addNewPropertyId();

        propertyId.setPropertyDefinitionId(createXmlString(property.getDefinitonID()));
        propertyId.setQueryName(createXmlString(property.getName()));

        if (property.getValueCount() > 0) {
            String[] idPropVals = property.getValuesAs(new String[property.getValueCount()]);
            for (String str : idPropVals) {
                propertyId.addValue(str);
            }
        }
    }

    /**
     * Wraps a plain string in an XmlString because the title and id setters above take XmlBeans
     * values.
     */
    private XmlString createXmlString(String value) {
        XmlString string = XmlString.Factory.newInstance();
        string.setStringValue(value);
        return string;
    }

    /**
     * Returns the same shared instance on every call.
     */
    static EntryBuilder getInstance() {
        return INSTANCE;
    }
}
