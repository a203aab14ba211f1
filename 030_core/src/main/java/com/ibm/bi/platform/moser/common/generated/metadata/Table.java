package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Table" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "table", propOrder = {"name", "tableItem"})
public class Table
    extends ObjectType
{

    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "tableItem")
    protected List<TableItemType> tableItem;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public List<TableItemType> getTableItem() {
        if (tableItem == null) {
            tableItem = new ArrayList<TableItemType>();
        }
        return this.tableItem;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<TableItemType> basicGetTableItem() {
        return tableItem;
    }

    public void addTableItem(TableItemType value) {
        adopt(value);
        getTableItem().add(value);
    }

    public void addTableItemAt(int index, TableItemType value) {
        adopt(value);
        getTableItem().add(index, value);
    }

    public boolean removeTableItem(TableItemType value) {
        return tableItem != null && tableItem.remove(value);
    }

    public TableItemType removeTableItemAt(int index) {
        return getTableItem().remove(index);
    }

}
