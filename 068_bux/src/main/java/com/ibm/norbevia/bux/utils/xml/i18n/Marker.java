/*
 * Marks where a parameter value goes in a localized string: it wraps a Characters event whose text
 * is the parameter name in braces, and passes every XMLEvent call on to that event.
 * MessagesEventReader queues one Marker for each {name} it finds in a bundle string. It later
 * finds that Marker with indexOf(new Marker(name)) and puts the captured param events in its
 * place, so equality and hashing must depend only on the wrapped text.
 */
package com.ibm.norbevia.bux.utils.xml.i18n;

import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.io.Writer;

import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Marker provides a means for indicating where parameter substitute needs to be made in an
 * xml document.
 * <p>
 *
 */
class Marker implements XMLEvent
{
    /** Delegate event that we pass everything to */
    private final Characters event;

    /**
     * Create a marker event.
     * <p>
     * @param text the parameter name
     */
    public Marker(String text)
    {
        // The name is put back in braces, so name "user" gives data "{user}"; two Markers built
        // from the same name therefore carry equal data.
        this.event = XMLStreamFactory.getEventFactory().createCharacters("{"+text+"}");
    }
    /**
     * {@inheritDoc}
     */
    public Characters asCharacters()
    {
        // Returns the wrapped Characters event, not this Marker, so callers that convert the event
        // lose the Marker type.
        return event.asCharacters();
    }

    /**
     * {@inheritDoc}
     */
    public EndElement asEndElement()
    {
        return event.asEndElement();
    }

    /**
     * {@inheritDoc}
     */
    public StartElement asStartElement()
    {
        return event.asStartElement();
    }

    /**
     * {@inheritDoc}
     */
    public int getEventType()
    {
        // The wrapped event is a characters event, so consumers handle a Marker as plain text.
        return event.getEventType();
    }

    /**
     * {@inheritDoc}
     */
    public Location getLocation()
    {
        return event.getLocation();
    }

    /**
     * {@inheritDoc}
     */
    public QName getSchemaType()
    {
        return event.getSchemaType();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAttribute()
    {
        return event.isAttribute();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCharacters()
    {
        return event.isCharacters();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEndDocument()
    {
        return event.isEndDocument();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEndElement()
    {
        return event.isEndElement();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEntityReference()
    {
        return event.isEntityReference();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNamespace()
    {
        return event.isNamespace();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isProcessingInstruction()
    {
        return event.isProcessingInstruction();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isStartDocument()
    {
        return event.isStartDocument();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isStartElement()
    {
        return event.isStartElement();
    }

    /**
     * {@inheritDoc}
     */
    public void writeAsEncodedUnicode(Writer writer) throws XMLStreamException
    {
        event.writeAsEncodedUnicode(writer);
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj)
    {
        // Only another Marker can be equal; a plain Characters event with the same "{user}" text
        // is not, so indexOf in the reader matches placeholders only.
        if(obj instanceof Marker)
        {
            return ((Marker)obj).event.getData().equals(event.getData());
        }
        else
        {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // Hashes the same data that equals compares, so equal Markers always share a hash code.
        return event.getData().hashCode();
    }
}
