/*
 * Holds a run of dashboard item elements, each carrying a required id and value as attributes and
 * no child content. Reading walks consecutive item start tags in the bux namespace and builds one
 * Item per tag through its own attributes, whitespace, children sequence. Writing emits each Item
 * as an unprefixed item element whose attributes come from Item.writeAttributes. Equality, hashing
 * and cloning all follow the item list.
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
 * <p>Java class for ContentItemSetType complex type.
 * 
 */
public class ContentItemSetType
    extends DashboardBase
{

    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    public class Item
        extends DashboardBase
    {

        /**
         * Both fields are filled only from attributes of the same name on the item tag, and both
         * must be non-null by the time writeAttributes runs.
         */
        private String _id;
        private String _value;

        /**
         * Gets the value of the _id property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getId() {
            return _id;
        }

        /**
         * Sets the value of the _id property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setId(String value) {
            this._id = value;
        }

        /**
         * Gets the value of the _value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return _value;
        }

        /**
         * Sets the value of the _value property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this._value = value;
        }

        /**
         * Attributes are read first because getAttributeValue is only valid while the reader sits
         * on the start tag; whitespace is then skipped before readElements, which takes nothing
         * for an item.
         */
        public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
            throws XMLStreamException {

            Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;
            readAttributes(xsr, _mapIDs);
            skipWhitespace(xsr);
            readElements(xsr, _mapIDs);
            if (xsr.hasNext()) {
                skipWhitespace(xsr);
            }
        }

        protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
            _id = Helper.toString(xsr.getAttributeValue("", "id"), null);
            _value = Helper.toString(xsr.getAttributeValue("", "value"), null);
        }

        protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
            throws XMLStreamException {

        }

        @Override
        public void writeType(XMLStreamWriter xsw)
            throws XMLStreamException {

            super.writeType(xsw);
        }

        /**
         * The id check comes first, so with both null the error names _id; with id "a" and value
         * null, the id attribute is already on the stream when the error for _value is thrown.
         */
        protected void writeAttributes(XMLStreamWriter xsw)
            throws XMLStreamException {

            if (_id != null) {
                xsw.writeAttribute("id", Helper.toStringString(_id));
                if (_value != null) {
                    xsw.writeAttribute("value", Helper.toStringString(_value));
                } else {
                    throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {
                        "_value"}));
                }
            } else {
                throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {
                    "_id"}));
            }
        }

        protected void writeElements(XMLStreamWriter xsw)
            throws XMLStreamException {

        }

        /**
         * Always true, since an item has no child content; ContentItemSetType.writeElements passes
         * this as its empty flag and so never writes an end tag for an item.
         */
        public boolean isEmpty() {
            return true;
        }

        @Override
        public boolean equals(Object obj) {
            
            if (obj == null) {
                return false;
            }
            
            if (this == obj) {
                return true;
            }
                
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            
            final Item other = (Item) obj;
            
            if (this._id == null) {
                if (other._id != null) {
                    return false;
                }
            } else if (!this._id.equals(other._id)) {
                return false;
            }
            
            if (this._value == null) {
                if (other._value != null) {
                    return false;
                }
            } else if (!this._value.equals(other._value)) {
                return false;
            }
            
            return true;
        }

        @Override
        public int hashCode() {
            // With id and value both null the result is 31 * (31 * 1 + 0) + 0 = 961.
            final int PRIME = 31;
            int result = 1;
            result = PRIME * result + ((_id == null) ? 0 : _id.hashCode());
            result = PRIME * result + ((_value == null) ? 0 : _value.hashCode());
            return result;
        }

        public XmlBase clone(XmlBase dest) {
            
            // Item is an inner class, so the new copy shares this item's enclosing
            // ContentItemSetType; a non-null dest must be an Item or the cast throws.
            Item temp = (dest == null) ? new Item() : (Item) dest;
            
            // Only non-null fields are copied, so a reused dest keeps its own id or value where
            // this one has null.
            if (_id != null) {
                temp._id = this._id;
            }
            
            if (_value != null) {
                temp._value = this._value;
            }
            
            return temp;
        }
    }

    /**
     * Stays null until getItemList creates it; null and an empty list both count as empty, but
     * equals tells them apart.
     */
    private List<Item> _item;

    /**
     * Gets the value of the _item property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getItemList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ContentItemSetType.Item }
     * 
     * 
     */
    public List<Item> getItemList() {
        if (_item == null) {
            _item = new ArrayList<Item>(0);
        }
        return this._item;
    }

    public void setItemList(List<Item> value) {
        this._item = value;
    }

    public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException {

        Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;
        readAttributes(xsr, _mapIDs);
        skipWhitespace(xsr);
        readElements(xsr, _mapIDs);
        if (xsr.hasNext()) {
            skipWhitespace(xsr);
        }
    }

    /**
     * The set carries no attributes of its own, so nothing is read here and nothing is written in
     * writeAttributes.
     */
    protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {

    }

    protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
        throws XMLStreamException {

        // Runs while the current event is an item start tag in the bux namespace, so it ends only
        // once Item.read has moved the reader off that tag; the first other element ends the run.
        while (xsr.hasNext() && (("item".equals(xsr.getLocalName())) && ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI())))) {
            if (xsr.hasNext()) {
                if (("item".equals(xsr.getLocalName())) && ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/".equals(xsr.getNamespaceURI()))) {
                    // Each item is created with this set as its enclosing instance and shares the
                    // caller's ID map.
                    Item obj = new Item();
                    obj.read(xsr, mapIDs);
                    getItemList().add(obj);
                } else {
                    throw new XMLStreamException(Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] {
                        "item"}), xsr.getLocation());
                }
            }
        }
    }

    @Override
    public void writeType(XMLStreamWriter xsw)
        throws XMLStreamException {

        super.writeType(xsw);
    }

    protected void writeAttributes(XMLStreamWriter xsw)
        throws XMLStreamException {

    }

    protected void writeElements(XMLStreamWriter xsw)
        throws XMLStreamException {

        if ((_item != null) && (_item.size() > 0)) {
            for (Item obj: this._item) {
                // A null entry aborts the write with an error, leaving the items before it already
                // on the stream.
                if (obj == null) {
                    throw new XMLStreamException(Messages.CANNOT_BE_NULL_ERROR.format(new Object[] {
                        "_item"}));
                }
                boolean isempty = obj.isEmpty();
                // Written with an empty prefix in the bux namespace; the same isempty flag decides
                // both the start-tag form and whether writeEndElement follows.
                StaxUtils.writeStartElementNS(xsw, "http://www.ibm.com/xmlns/prod/norbevia/bux/1/", "item", "", isempty);
                obj.writeType(xsw);
                if (!isempty) {
                    xsw.writeEndElement();
                }
            }
        }
    }

    public boolean isEmpty() {

        if (_item == null || _item.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        
        if (obj == null) {
            return false;
        }
        
        if (this == obj) {
            return true;
        }
        
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        final ContentItemSetType other = (ContentItemSetType) obj;

        // A null list and an empty one are not equal here: a fresh set differs from one whose
        // getItemList was called, although isEmpty is true for both.
        if (this._item == null) {
            if (other._item != null) {
                return false;
            }
        } else if (!this._item.equals(other._item)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        
        final int PRIME = 31;
        int result = 1;
        // An empty ArrayList hashes to 1, so an empty list gives 31 * 1 + 1 = 32 while a null list
        // gives 31.
        result = PRIME * result + ((_item == null) ? 0 : _item.hashCode());
        
        return result;
    }

    public XmlBase clone(XmlBase dest) {
        
        ContentItemSetType temp = (dest == null) ? new ContentItemSetType() : (ContentItemSetType) dest;

        if (_item != null) {

            // Calling getItemList first makes sure temp._item exists before the loop adds to the
            // field directly, and clearing drops any items dest already held.
            temp.getItemList().clear();

            for (Item obj: this._item) {
                // Each entry is copied through clone(null), so a null entry throws
                // NullPointerException; each copy keeps the same enclosing instance as its
                // original, not temp.
                temp._item.add((Item) obj.clone(null));
            }
        }
        
        return temp;
    }
}
