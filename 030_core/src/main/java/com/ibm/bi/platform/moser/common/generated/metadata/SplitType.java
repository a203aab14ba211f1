/*
 * Binds a split entry whose two references and instance type are XML attributes and whose items
 * are repeated item elements. getItem creates the item list on first call, and basicGetItem
 * returns null while the list was never made. Both add methods pass the item to adopt before
 * inserting it, so adopt sees an item before the list holds it.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "SplitType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "splitType", propOrder = {"item"})
public class SplitType
    extends MoserObject
{

    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlAttribute(name = "relationshipRef")
    protected String relationshipRef;
    // Bound through the enum's XML values. A null value leaves the attribute out of the written
    // element.
    @XmlAttribute(name = "instanceType")
    protected InstanceType instanceType;
    @XmlElement(name = "item")
    protected List<ItemType> item;

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public String getRelationshipRef() {
        return relationshipRef;
    }

    public void setRelationshipRef(String value) {
        this.relationshipRef = value;
    }

    public InstanceType getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(InstanceType value) {
        this.instanceType = value;
    }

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

    // The position must lie from 0 to the list size. Outside that range ArrayList throws
    // IndexOutOfBoundsException, and adopt has already run by then.
    public void addItemAt(int index, ItemType value) {
        adopt(value);
        getItem().add(index, value);
    }

    public boolean removeItem(ItemType value) {
        // Creates no list. It gives false when the list was never made or holds no equal item, and
        // it removes only the first equal item.
        return item != null && item.remove(value);
    }

    public ItemType removeItemAt(int index) {
        // Goes through getItem, so on a new entry the list is created empty and any index throws
        // IndexOutOfBoundsException; otherwise the removed item is returned.
        return getItem().remove(index);
    }

}
