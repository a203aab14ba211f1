/*
 * Wraps one entry of an item tree, which can hold a query item, calculation, filter, item
 * hierarchy, named set or folder. A folder holds further ItemType entries, so the tree nests to
 * any depth. Each setter passes the child to adopt before storing it. No setter clears the other
 * slots, so several kinds can be set at once on the same entry.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "ItemType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemType", propOrder = {"queryItem", "calculation", "filter", "itemHierarchy", "namedSet", "folder"})
public class ItemType
    extends MoserObject
{

    @XmlElement(name = "queryItem")
    protected QueryItem queryItem;
    @XmlElement(name = "calculation")
    protected Calculation calculation;
    @XmlElement(name = "filter")
    protected Filter filter;
    @XmlElement(name = "itemHierarchy")
    protected ItemHierarchy itemHierarchy;
    @XmlElement(name = "namedSet")
    protected NamedSet namedSet;
    @XmlElement(name = "folder")
    protected ItemType.Folder folder;

    public QueryItem getQueryItem() {
        return queryItem;
    }

    // adopt runs before the assignment, also for null, so the previous query item stays if adopt
    // throws.
    public void setQueryItem(QueryItem value) {
        adopt(value);
        this.queryItem = value;
    }

    public Calculation getCalculation() {
        return calculation;
    }

    public void setCalculation(Calculation value) {
        adopt(value);
        this.calculation = value;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter value) {
        adopt(value);
        this.filter = value;
    }

    public ItemHierarchy getItemHierarchy() {
        return itemHierarchy;
    }

    public void setItemHierarchy(ItemHierarchy value) {
        adopt(value);
        this.itemHierarchy = value;
    }

    public NamedSet getNamedSet() {
        return namedSet;
    }

    public void setNamedSet(NamedSet value) {
        adopt(value);
        this.namedSet = value;
    }

    public ItemType.Folder getFolder() {
        return folder;
    }

    // Setting a folder replaces any previous folder object as a whole; its items are not merged.
    public void setFolder(ItemType.Folder value) {
        adopt(value);
        this.folder = value;
    }

    // Named group of nested entries; each ItemType added through addItem or addItemAt goes through
    // adopt, while items added directly to the list from getItem do not.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"item"})
    public static class Folder
        extends ObjectType
    {

        @XmlElement(name = "item")
        protected List<ItemType> item;

        public List<ItemType> getItem() {
            if (item == null) {
                item = new ArrayList<ItemType>();
            }
            return this.item;
        }

        /** The list as it stands, <code>null</code> while nothing was added. */
        public List<ItemType> basicGetItem() {
            return item;
        }

        public void addItem(ItemType value) {
            adopt(value);
            getItem().add(value);
        }

        public void addItemAt(int index, ItemType value) {
            adopt(value);
            getItem().add(index, value);
        }

        // Returns false without allocating when no item was ever added; otherwise removes the
        // first equal item.
        public boolean removeItem(ItemType value) {
            return item != null && item.remove(value);
        }

        // Index must be below the current size, or IndexOutOfBoundsException follows.
        public ItemType removeItemAt(int index) {
            return getItem().remove(index);
        }

    }

}
