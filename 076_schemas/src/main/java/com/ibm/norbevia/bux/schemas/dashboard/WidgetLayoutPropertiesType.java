/*
 * Adds one contentLayout child to the inherited layout properties. It reads and writes the
 * superclass's attributes and elements first, then this child. The child is optional on read but
 * required on write. isEmpty, equals, hashCode and clone each extend the superclass result with
 * this one field.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * A widget's layout properties
 * 
 */
public class WidgetLayoutPropertiesType
    extends LayoutPropertiesType
{

    // ================================fields==========================
    private ContentLayoutType _contentLayout;

    // ================================methods==========================

    /**
     * Get the value of the contentLayout property
     *
     * @return ContentLayoutType
     */
    public ContentLayoutType getContentLayout() {
        return this._contentLayout;
    }

    /**
     * Set the value of the contentLayout property
     *
     * @param value
     *          Type contentLayoutType
     */
    public void setContentLayout(ContentLayoutType value) {
        this._contentLayout = value;
    }

    @Override
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException
    {
        // A null map is replaced so the superclass's reads and the nested contentLayout read share
        // one map.
        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;
        this.readAttributes(xsr, _mapIDs);
        this.skipWhitespace(xsr);
        this.readElements(xsr, _mapIDs);
        if (xsr.hasNext()) {
            this.skipWhitespace(xsr);
        }
    }

    @Override
    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
        // Only inherited attributes exist, so reading them is delegated entirely to the
        // superclass.
        super.readAttributes(xsr, mapIDs);
    }

    @Override
    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException
    {
        // The superclass consumes its own children first, which puts contentLayout after all
        // inherited elements.
        super.readElements(xsr, mapIDs);
        // contentLayout is optional: when the current tag is something else, nothing is read and
        // the reader stays in place.
        if ((("contentLayout".equals(xsr.getLocalName())))
            && (("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            if (("contentLayout".equals(xsr.getLocalName()))
                && ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
            {
                this._contentLayout = new ContentLayoutType();
                // The nested object reads itself from the same reader and ID map.
                this._contentLayout.read(xsr, mapIDs);
            } else {
                throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR
                    .format(new Object[]{"contentLayout"}), xsr.getLocation());
            }
        }
    }

    @Override
    public void writeType(XMLStreamWriter xsw)
        throws XMLStreamException
    {
        super.writeType(xsw);
    }

    @Override
    protected void writeAttributes(XMLStreamWriter xsw)
        throws XMLStreamException
    {
        super.writeAttributes(xsw);
    }

    @Override
    protected void writeElements(XMLStreamWriter xsw)
        throws XMLStreamException
    {
        // Inherited elements are written first, matching the order read expects.
        super.writeElements(xsw);
        // Required on write even though read accepts its absence, so an object read without
        // contentLayout throws when written back.
        if (this._contentLayout != null) {
            boolean isempty = this._contentLayout.isEmpty();
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "contentLayout", "", isempty);
            this._contentLayout.writeType(xsw);
            if (!isempty) {
                xsw.writeEndElement();
            }
        } else {
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR
                .format(new Object[]{"_contentLayout"}));
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the inherited part is empty and no contentLayout is set.
        if ((super.isEmpty()) && (this._contentLayout == null)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return (false);
        }
        if (this == obj) {
            return (true);
        }
        // Inherited fields are compared first, so any difference there returns false before this
        // class's field is checked.
        if (!super.equals(obj)) {
            return (false);
        }
        if (getClass() != obj.getClass()) {
            return (false);
        }
        WidgetLayoutPropertiesType other = (WidgetLayoutPropertiesType) obj;
        if (this._contentLayout == null) {
            if (other._contentLayout != null) {
                return (false);
            }
        } else {
            if (!this._contentLayout.equals(other._contentLayout)) {
                return (false);
            }
        }
        return (true);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Seeded with the superclass hash so inherited fields also affect the result.
        int result = super.hashCode();
        result = (prime * result) + ((this._contentLayout == null)?0:_contentLayout.hashCode());
        return result;
    }

    @SuppressWarnings("nls")
    @Override
    public XmlBase clone(XmlBase dest) {
        WidgetLayoutPropertiesType temp = (dest == null)?new WidgetLayoutPropertiesType():((WidgetLayoutPropertiesType) dest);
        // Copies inherited fields into the same target before contentLayout is deep-copied through
        // its own clone.
        super.clone(temp);
        if (this._contentLayout != null) {
            temp._contentLayout =((ContentLayoutType) this._contentLayout.clone(null));
        }
        return temp;
    }

}
