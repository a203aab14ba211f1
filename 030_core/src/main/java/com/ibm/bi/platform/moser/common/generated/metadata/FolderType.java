/*
 * Binds a folder as an ObjectType with an ordered list of FolderItemType entries, each of which
 * may itself hold another folder. The list is created on the first get or add. The add methods
 * hand each item to adopt before inserting it, and the remove methods only change the list.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "FolderType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderType", propOrder = {"folderItem"})
public class FolderType
    extends ObjectType
{

    @XmlElement(name = "folderItem")
    protected List<FolderItemType> folderItem;

    public List<FolderItemType> getFolderItem() {
        if (folderItem == null) {
            folderItem = new ArrayList<FolderItemType>();
        }
        return this.folderItem;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<FolderItemType> basicGetFolderItem() {
        return folderItem;
    }

    public void addFolderItem(FolderItemType value) {
        adopt(value);
        getFolderItem().add(value);
    }

    public void addFolderItemAt(int index, FolderItemType value) {
        adopt(value);
        // Inserts at index and shifts later items right; an index past the size throws after adopt
        // has already run.
        getFolderItem().add(index, value);
    }

    public boolean removeFolderItem(FolderItemType value) {
        // Skips allocation and returns false when the list was never created; otherwise it removes
        // the first item equal to value.
        return folderItem != null && folderItem.remove(value);
    }

    public FolderItemType removeFolderItemAt(int index) {
        // Creates the list if needed, so on a fresh folder any index throws
        // IndexOutOfBoundsException.
        return getFolderItem().remove(index);
    }

}
