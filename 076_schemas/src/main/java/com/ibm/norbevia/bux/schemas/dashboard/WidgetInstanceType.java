/*
 * Holds one widget instance of a dashboard document and converts it to and from XML with StAX.
 * read starts with the reader on the widget's start tag and takes the id attribute first. It then
 * walks the child elements in a fixed order. Nested CustomTitlesType, ContentItemSetType,
 * EventFilterType and ResourceType objects parse themselves from the same reader and ID map. For
 * output, writeAttributes and writeElements emit the id attribute and the children in that same
 * order, and they throw when a required value is null; equals, hashCode and clone cover every
 * field, with clone copying nested objects deeply.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * A widget instance
 * 
 */
public class WidgetInstanceType
    extends DashboardBase
{

    // ================================fields==========================
    private String _storeID;
    /**
     * Required in both directions: reading throws when the title element is missing, and writing
     * throws when this is null.
     */
    private String _title;
    /**
     * Starts as false rather than null, so a new instance already writes a showTitle element and
     * is not empty; setting it to null makes writing throw.
     */
    private Boolean _showTitle = false;
    private String _url;
    private String _icon;
    private String _thumbnail;
    private CustomTitlesType _customTitles;
    private ContentItemSetType _contentItemSet;
    /**
     * Stays null until the getter or read creates it. Writing treats a null list and an empty list
     * the same, but equals does not.
     */
    private List<EventFilterType> _eventFilter;

    private List<ResourceType> _resource;
    /**
     * Comes from the id attribute, not a child element; writing throws when it is null.
     */
    private String _id;

    // ================================methods==========================

    /**
     * Get the value of the storeID property
     *
     * @return String
     */
    public String getStoreID() {
        return this._storeID;
    }

    /**
     * Set the value of the storeID property
     *
     * @param value
     *          Type string
     */
    public void setStoreID(String value) {
        this._storeID = value;
    }

    /**
     * Get the value of the title property
     *
     * @return String
     */
    public String getTitle() {
        return this._title;
    }

    /**
     * Set the value of the title property
     *
     * @param value
     *          Type string
     */
    public void setTitle(String value) {
        this._title = value;
    }

    /**
     * Get the value of the showTitle property
     *
     * @return Boolean
     */
    public Boolean getShowTitle() {
        return this._showTitle;
    }

    /**
     * Set the value of the showTitle property
     *
     * @param value
     *          Type boolean
     */
    public void setShowTitle(Boolean value) {
        this._showTitle = value;
    }

    /**
     * Get the value of the url property
     *
     * @return String
     */
    public String getUrl() {
        return this._url;
    }

    /**
     * Set the value of the url property
     *
     * @param value
     *          Type string
     */
    public void setUrl(String value) {
        this._url = value;
    }

    /**
     * Get the value of the icon property
     *
     * @return String
     */
    public String getIcon() {
        return this._icon;
    }

    /**
     * Set the value of the icon property
     *
     * @param value
     *          Type string
     */
    public void setIcon(String value) {
        this._icon = value;
    }

    /**
     * Get the value of the thumbnail property
     *
     * @return String
     */
    public String getThumbnail() {
        return this._thumbnail;
    }

    /**
     * Set the value of the thumbnail property
     *
     * @param value
     *          Type string
     */
    public void setThumbnail(String value) {
        this._thumbnail = value;
    }

    /**
     * Get the value of the customTitles property
     *
     * @return CustomTitlesType
     */
    public CustomTitlesType getCustomTitles() {
        return this._customTitles;
    }

    /**
     * Set the value of the customTitles property
     *
     * @param value
     *          Type customTitlesType
     */
    public void setCustomTitles(CustomTitlesType value) {
        this._customTitles = value;
    }

    /**
     * Get the value of the contentItemSet property
     *
     * @return ContentItemSetType
     */
    public ContentItemSetType getContentItemSet() {
        return this._contentItemSet;
    }

    /**
     * Set the value of the contentItemSet property
     *
     * @param value
     *          Type contentItemSetType
     */
    public void setContentItemSet(ContentItemSetType value) {
        this._contentItemSet = value;
    }

    /**
     * Get list containing the eventFilter entries
     *
     * @return List<EventFilterType>
     */
    public List<EventFilterType> getEventFilterList() {
        // Creates the list on first use so callers can add to it directly. The returned list is
        // the stored one, so changes to it change this object.
        if (this._eventFilter == null) {
            this._eventFilter = new ArrayList<EventFilterType>(0);
        }
        return this._eventFilter;
    }

    /**
     * Set list containing the eventFilter entries
     *
     * @param value
     *          List<eventFilterType> List to be set.
     */
    public void setEventFilterList(List<EventFilterType> value) {
        // Stores the given list itself, and null is accepted. The next call to getEventFilterList
        // then replaces null with a new empty list.
        this._eventFilter = (value);
    }

    /**
     * Get list containing the resource entries
     *
     * @return List<ResourceType>
     */
    public List<ResourceType> getResourceList() {
        if (this._resource == null) {
            this._resource = new ArrayList<ResourceType>(0);
        }
        return this._resource;
    }

    /**
     * Set list containing the resource entries
     *
     * @param value
     *          List<resourceType> List to be set.
     */
    public void setResourceList(List<ResourceType> value) {
        this._resource = (value);
    }

    /**
     * Get the value of the id property
     *
     * @return String
     */
    public String getId() {
        return this._id;
    }

    /**
     * Set the value of the id property
     *
     * @param value
     *          Type string
     */
    public void setId(String value) {
        this._id = value;
    }

    @Override
    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException
    {
        // A null map is replaced here, so every nested read below shares one map for this subtree.
        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;
        // Attributes are read before anything moves the reader, because StAX gives attribute
        // values only while positioned on the start element.
        this.readAttributes(xsr, _mapIDs);
        this.skipWhitespace(xsr);
        this.readElements(xsr, _mapIDs);
        // The trailing whitespace skip is only tried while the stream still has events to move to.
        if (xsr.hasNext()) {
            this.skipWhitespace(xsr);
        }
    }

    @Override
    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
        // getAttributeValue returns null when id is absent; a missing id is not rejected here,
        // only later when writing.
        this._id = Helper.toString(xsr.getAttributeValue("", "id"), null);
    }

    @Override
    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException
    {
        // Children must come in this order: storeID?, title, showTitle, url, icon?, thumbnail?,
        // customTitles?, contentItemSet, eventFilter*, resource*. Each optional test only looks at
        // the current tag, so an absent optional element leaves the reader where it is. For
        // example, if contentItemSet follows url directly, the icon, thumbnail and customTitles
        // tests all fail and the contentItemSet test matches.
        if (("storeID".equals(xsr.getLocalName()))
            && ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
        {
            this._storeID = Helper.toString(xsr.getElementText(), null);
            // getElementText leaves the reader on the END_ELEMENT. nextTag moves to the next start
            // or end tag, skipping whitespace, so the next test sees the following sibling.
            xsr.nextTag();
        }
        if (("title".equals(xsr.getLocalName()))
            && ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
        {
            this._title = Helper.toString(xsr.getElementText(), null);
            xsr.nextTag();
        } else {
            // Also reached when the first child is neither storeID nor title, since storeID is
            // optional and title must then come first.
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[]{"title"}), xsr
                .getLocation());
        }
        if ((!("showTitle".equals(xsr.getLocalName())))
            || (!("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR
                .format(new Object[]{"showTitle"}), xsr.getLocation());
        }
        this._showTitle = Helper.toBoolean(xsr.getElementText(), "false");
        xsr.nextTag();
        if ((!("url".equals(xsr.getLocalName())))
            || (!("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[]{"url"}), xsr
                .getLocation());
        }
        this._url = Helper.toString(xsr.getElementText(), null);
        xsr.nextTag();
        // Order matters. If thumbnail comes before icon, thumbnail is not read here, the reader
        // stays on it, and the contentItemSet check below throws.
        if ((("icon".equals(xsr.getLocalName()))) && (("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            this._icon = Helper.toString(xsr.getElementText(), null);
            xsr.nextTag();
        }
        if ((("thumbnail".equals(xsr.getLocalName())))
            && (("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            this._thumbnail = Helper.toString(xsr.getElementText(), null);
            xsr.nextTag();
        }
        if ((("customTitles".equals(xsr.getLocalName())))
            && (("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            this._customTitles = new CustomTitlesType();
            // The nested read gets the same reader and map, and the sibling tests that follow need
            // it to leave the reader on the next tag.
            this._customTitles.read(xsr, mapIDs);
        }
        if ((!("contentItemSet".equals(xsr.getLocalName())))
            || (!("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR
                .format(new Object[]{"contentItemSet"}), xsr.getLocation());
        }
        this._contentItemSet = new ContentItemSetType();
        this._contentItemSet.read(xsr, mapIDs);
        if ((("eventFilter".equals(xsr.getLocalName())))
            && (("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            // Reads consecutive eventFilter elements. The loop ends only once the reader reaches a
            // different tag, so each obj.read must move past its own element. Entries are appended
            // through the getter, which creates the list on the first match.
            while (xsr.hasNext()
                && ("eventFilter".equals(xsr.getLocalName()))
                && ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
            {
                EventFilterType obj = new EventFilterType();
                obj.read(xsr, mapIDs);
                this.getEventFilterList().add(obj);
            }
        }
        // Resources must follow all event filters; an eventFilter that comes after a resource is
        // not consumed by this method.
        if ((("resource".equals(xsr.getLocalName())))
            && (("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))))
        {
            while (xsr.hasNext()
                && ("resource".equals(xsr.getLocalName()))
                && ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))
            {
                ResourceType obj = new ResourceType();
                obj.read(xsr, mapIDs);
                this.getResourceList().add(obj);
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
        // id is a required attribute. The exception is raised without a location because there is
        // no reader to take one from.
        if (this._id != null) {
            xsw.writeAttribute("id", Helper.toStringString(this._id));
        } else {
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_id"}));
        }
    }

    @Override
    protected void writeElements(XMLStreamWriter xsw)
        throws XMLStreamException
    {
        // Optional, so null writes nothing. An empty string sets isempty, so no end element
        // follows, and the start call alone stands for the element.
        if (this._storeID != null) {
            boolean isempty = (this._storeID.length() == 0);
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "storeID", "", isempty);
            xsw.writeCharacters(Helper.toStringString(this._storeID));
            if (!isempty) {
                xsw.writeEndElement();
            }
        }
        // Unlike storeID, a null title throws. An empty title still produces an element, written
        // without a separate end element.
        if (this._title != null) {
            boolean isempty = (this._title.length() == 0);
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "title", "", isempty);
            xsw.writeCharacters(Helper.toStringString(this._title));
            if (!isempty) {
                xsw.writeEndElement();
            }
        } else {
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_title"}));
        }
        if (this._showTitle != null) {
            // Fixed to false because a Boolean always has text, so showTitle always gets an end
            // element.
            boolean isempty = false;
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "showTitle", "", isempty);
            xsw.writeCharacters(Helper.toBooleanString(this._showTitle));
            if (!isempty) {
                xsw.writeEndElement();
            }
        } else {
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_showTitle"}));
        }
        if (this._url != null) {
            boolean isempty = (this._url.length() == 0);
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "url", "", isempty);
            xsw.writeCharacters(Helper.toStringString(this._url));
            if (!isempty) {
                xsw.writeEndElement();
            }
        } else {
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[]{"_url"}));
        }
        if (this._icon != null) {
            boolean isempty = (this._icon.length() == 0);
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "icon", "", isempty);
            xsw.writeCharacters(Helper.toStringString(this._icon));
            if (!isempty) {
                xsw.writeEndElement();
            }
        }
        if (this._thumbnail != null) {
            boolean isempty = (this._thumbnail.length() == 0);
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "thumbnail", "", isempty);
            xsw.writeCharacters(Helper.toStringString(this._thumbnail));
            if (!isempty) {
                xsw.writeEndElement();
            }
        }
        if (this._customTitles != null) {
            // Nested types decide emptiness through their own isEmpty, and writeType writes their
            // content between the start tag and the optional end tag.
            boolean isempty = this._customTitles.isEmpty();
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "customTitles", "", isempty);
            this._customTitles.writeType(xsw);
            if (!isempty) {
                xsw.writeEndElement();
            }
        }
        // contentItemSet is required on write, just as it is on read.
        if (this._contentItemSet != null) {
            boolean isempty = this._contentItemSet.isEmpty();
            StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "contentItemSet", "", isempty);
            this._contentItemSet.writeType(xsw);
            if (!isempty) {
                xsw.writeEndElement();
            }
        } else {
            throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR
                .format(new Object[]{"_contentItemSet"}));
        }
        // Each non-null entry becomes its own eventFilter element in list order. Null entries are
        // skipped silently.
        if (this._eventFilter != null && this._eventFilter.size() > 0) {
            for (EventFilterType obj: this._eventFilter) {
                if (obj != null) {
                    boolean isempty = obj.isEmpty();
                    StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "eventFilter", "", isempty);
                    obj.writeType(xsw);
                    if (!isempty) {
                        xsw.writeEndElement();
                    }
                }
            }
        }
        if (this._resource != null && this._resource.size() > 0) {
            for (ResourceType obj: this._resource) {
                if (obj != null) {
                    boolean isempty = obj.isEmpty();
                    StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "resource", "", isempty);
                    obj.writeType(xsw);
                    if (!isempty) {
                        xsw.writeEndElement();
                    }
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // _id is not consulted here. Because _showTitle starts as false, a new instance reports
        // false unless showTitle is set to null.
        if ((this._storeID == null)
            && (this._title == null)
            && (this._showTitle == null)
            && (this._url == null)
            && (this._icon == null)
            && (this._thumbnail == null)
            && (this._customTitles == null)
            && (this._contentItemSet == null)
            && ((this._eventFilter == null) || this._eventFilter.isEmpty())
            && ((this._resource == null) || this._resource.isEmpty()))
        {
            return true;
        }
        return false;
    }

    @SuppressWarnings("nls")
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return (false);
        }
        if (this == obj) {
            return (true);
        }
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // WidgetInstanceType.
        if (getClass() != obj.getClass()) {
            return (false);
        }
        WidgetInstanceType other = (WidgetInstanceType) obj;
        if (this._storeID == null) {
            if (other._storeID != null) {
                return (false);
            }
        } else {
            if (!this._storeID.equals(other._storeID)) {
                return (false);
            }
        }
        if (this._title == null) {
            if (other._title != null) {
                return (false);
            }
        } else {
            if (!this._title.equals(other._title)) {
                return (false);
            }
        }
        if (this._showTitle == null) {
            if (other._showTitle != null) {
                return (false);
            }
        } else {
            if (!this._showTitle.equals(other._showTitle)) {
                return (false);
            }
        }
        if (this._url == null) {
            if (other._url != null) {
                return (false);
            }
        } else {
            if (!this._url.equals(other._url)) {
                return (false);
            }
        }
        if (this._icon == null) {
            if (other._icon != null) {
                return (false);
            }
        } else {
            if (!this._icon.equals(other._icon)) {
                return (false);
            }
        }
        if (this._thumbnail == null) {
            if (other._thumbnail != null) {
                return (false);
            }
        } else {
            if (!this._thumbnail.equals(other._thumbnail)) {
                return (false);
            }
        }
        if (this._customTitles == null) {
            if (other._customTitles != null) {
                return (false);
            }
        } else {
            if (!this._customTitles.equals(other._customTitles)) {
                return (false);
            }
        }
        if (this._contentItemSet == null) {
            if (other._contentItemSet != null) {
                return (false);
            }
        } else {
            if (!this._contentItemSet.equals(other._contentItemSet)) {
                return (false);
            }
        }
        // Lists are compared with List.equals, element by element in order. A null list and an
        // empty one differ, so calling getEventFilterList() on one of two otherwise equal objects
        // makes them unequal.
        if (this._eventFilter == null) {
            if (other._eventFilter != null) {
                return (false);
            }
        } else {
            if (!this._eventFilter.equals(other._eventFilter)) {
                return (false);
            }
        }
        if (this._resource == null) {
            if (other._resource != null) {
                return (false);
            }
        } else {
            if (!this._resource.equals(other._resource)) {
                return (false);
            }
        }
        if (this._id == null) {
            if (other._id != null) {
                return (false);
            }
        } else {
            if (!this._id.equals(other._id)) {
                return (false);
            }
        }
        return (true);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same fields as equals with the usual 31 multiplier, so equal objects get equal
        // hashes.
        result = (prime * result) + ((this._storeID == null)?0:_storeID.hashCode());
        result = (prime * result) + ((this._title == null)?0:_title.hashCode());
        result = (prime * result) + ((this._showTitle == null)?0:_showTitle.hashCode());
        result = (prime * result) + ((this._url == null)?0:_url.hashCode());
        result = (prime * result) + ((this._icon == null)?0:_icon.hashCode());
        result = (prime * result) + ((this._thumbnail == null)?0:_thumbnail.hashCode());
        result = (prime * result) + ((this._customTitles == null)?0:_customTitles.hashCode());
        result = (prime * result) + ((this._contentItemSet == null)?0:_contentItemSet.hashCode());
        result = (prime * result) + ((this._eventFilter == null)?0:_eventFilter.hashCode());
        result = (prime * result) + ((this._resource == null)?0:_resource.hashCode());
        result = (prime * result) + ((this._id == null)?0:_id.hashCode());
        return result;
    }

    @SuppressWarnings("nls")
    @Override
    public XmlBase clone(XmlBase dest) {
        // A non-null dest is filled in place; a dest of another class makes the cast throw
        // ClassCastException. Fields that are null here are left unchanged in dest rather than
        // cleared.
        WidgetInstanceType temp = (dest == null)?new WidgetInstanceType():((WidgetInstanceType) dest);
        if (this._storeID != null) {
            // Strings and Boolean are immutable, so their references are shared, while nested
            // objects below are cloned.
            temp._storeID = this._storeID;
        }
        if (this._title != null) {
            temp._title = this._title;
        }
        if (this._showTitle != null) {
            temp._showTitle = this._showTitle;
        }
        if (this._url != null) {
            temp._url = this._url;
        }
        if (this._icon != null) {
            temp._icon = this._icon;
        }
        if (this._thumbnail != null) {
            temp._thumbnail = this._thumbnail;
        }
        if (this._customTitles != null) {
            temp._customTitles =((CustomTitlesType) this._customTitles.clone(null));
        }
        if (this._contentItemSet != null) {
            temp._contentItemSet =((ContentItemSetType) this._contentItemSet.clone(null));
        }
        if (this._eventFilter != null) {
            // The getter creates dest's list if it has none, and clear drops its old entries, so
            // the result holds only clones of this list's entries.
            temp.getEventFilterList().clear();
            for(EventFilterType obj : this._eventFilter) {
                temp._eventFilter.add(((EventFilterType) obj.clone(null)));
            }
        }
        if (this._resource != null) {
            temp.getResourceList().clear();
            for(ResourceType obj : this._resource) {
                temp._resource.add(((ResourceType) obj.clone(null)));
            }
        }
        if (this._id != null) {
            temp._id = this._id;
        }
        return temp;
    }

}
