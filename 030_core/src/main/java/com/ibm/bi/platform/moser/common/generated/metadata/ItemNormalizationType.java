/*
 * Wraps the list of normalization groups. The getter creates the list on first use and basicGet
 * reports null before that. Each group added through the add methods goes through adopt before it
 * is stored.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "ItemNormalizationType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemNormalizationType", propOrder = {"itemNormalizationGroup"})
public class ItemNormalizationType
    extends MoserObject
{

    @XmlElement(name = "itemNormalizationGroup")
    protected List<ItemNormalizationGroupType> itemNormalizationGroup;

    public List<ItemNormalizationGroupType> getItemNormalizationGroup() {
        if (itemNormalizationGroup == null) {
            itemNormalizationGroup = new ArrayList<ItemNormalizationGroupType>();
        }
        return this.itemNormalizationGroup;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ItemNormalizationGroupType> basicGetItemNormalizationGroup() {
        return itemNormalizationGroup;
    }

    // Appends at the end; duplicates are allowed, since the list does no membership check.
    public void addItemNormalizationGroup(ItemNormalizationGroupType value) {
        adopt(value);
        getItemNormalizationGroup().add(value);
    }

    public void addItemNormalizationGroupAt(int index, ItemNormalizationGroupType value) {
        adopt(value);
        getItemNormalizationGroup().add(index, value);
    }

    // Removes the first group equal to value and returns whether one was found; never creates the
    // list.
    public boolean removeItemNormalizationGroup(ItemNormalizationGroupType value) {
        return itemNormalizationGroup != null && itemNormalizationGroup.remove(value);
    }

    // Throws IndexOutOfBoundsException on an empty or uncreated list.
    public ItemNormalizationGroupType removeItemNormalizationGroupAt(int index) {
        return getItemNormalizationGroup().remove(index);
    }

}
