/*
 * Holds an ordered list of sort items, each naming its target by a ref string and carrying an
 * order string. getSortItem creates the list lazily, and items added through addSortItem or
 * addSortItemAt are passed to adopt first. Each SortItem may also hold the object its ref points
 * to, but that field is transient, so it is not written to XML and must be filled in again after
 * reading.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "SortListType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sortListType", propOrder = {"sortItem"})
public class SortListType
    extends MoserObject
{

    @XmlElement(name = "sortItem")
    protected List<SortListType.SortItem> sortItem;

    public List<SortListType.SortItem> getSortItem() {
        if (sortItem == null) {
            sortItem = new ArrayList<SortListType.SortItem>();
        }
        return this.sortItem;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<SortListType.SortItem> basicGetSortItem() {
        return sortItem;
    }

    public void addSortItem(SortListType.SortItem value) {
        adopt(value);
        getSortItem().add(value);
    }

    public void addSortItemAt(int index, SortListType.SortItem value) {
        adopt(value);
        getSortItem().add(index, value);
    }

    // Returns false without creating the list when none exists yet; otherwise it removes the first
    // equal item only.
    public boolean removeSortItem(SortListType.SortItem value) {
        return sortItem != null && sortItem.remove(value);
    }

    public SortListType.SortItem removeSortItemAt(int index) {
        return getSortItem().remove(index);
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class SortItem
        extends MoserObject
    {

        // order is a free string, and nothing here checks it against a fixed set of values.
        @XmlAttribute(name = "ref")
        protected String ref;
        @XmlAttribute(name = "order")
        protected String order;
        // This class does not link it to ref; it stays null after unmarshalling until
        // setReferencedObject is called.
        @XmlTransient
        protected MoserObject referencedObject;

        public String getRef() {
            return ref;
        }

        public void setRef(String value) {
            this.ref = value;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String value) {
            this.order = value;
        }

        public MoserObject getReferencedObject() {
            return referencedObject;
        }

        public void setReferencedObject(MoserObject value) {
            this.referencedObject = value;
        }

    }

}
