/*
 * Binds a physical table: an optional row count plus four ordered lists of table items, primary
 * keys, foreign keys and indexes, written in that order after the count. Each list follows the
 * same pattern. Its getter creates the list on first call, its basicGet method returns null until
 * then, its add methods pass the element to adopt before inserting it, and removal by value
 * creates nothing. getColumn derives a separate column list from the table items and keeps no
 * state of its own.
 */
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
@XmlType(name = "table", propOrder = {"numberOfRows", "tableItem", "primaryKey", "foreignKey", "index"})
public class Table
    extends PhysicalObjectType
{

    // A Long rather than a long, so null stands for no count and the element is omitted. Unboxing
    // a null count into a long throws NullPointerException.
    @XmlElement(name = "numberOfRows")
    protected Long numberOfRows;
    @XmlElement(name = "tableItem")
    protected List<TableItemType> tableItem;
    @XmlElement(name = "primaryKey")
    protected List<PrimaryKey> primaryKey;
    @XmlElement(name = "foreignKey")
    protected List<ForeignKey> foreignKey;
    // The field is named index, and in addIndexAt and removeIndexAt a parameter of the same name
    // hides it. Those two methods therefore reach the list only through getIndex.
    @XmlElement(name = "index")
    protected List<Index> index;

    public Long getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(Long value) {
        this.numberOfRows = value;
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

    // The position must lie from 0 to the list size. Outside that range ArrayList throws
    // IndexOutOfBoundsException after adopt has run.
    public void addTableItemAt(int index, TableItemType value) {
        adopt(value);
        getTableItem().add(index, value);
    }

    public boolean removeTableItem(TableItemType value) {
        // Creates no list. It gives false when there are no table items or no equal one, and it
        // removes only the first equal item.
        return tableItem != null && tableItem.remove(value);
    }

    public TableItemType removeTableItemAt(int index) {
        // Goes through getTableItem, so on a table without items any index throws
        // IndexOutOfBoundsException.
        return getTableItem().remove(index);
    }

    public List<PrimaryKey> getPrimaryKey() {
        if (primaryKey == null) {
            primaryKey = new ArrayList<PrimaryKey>();
        }
        return this.primaryKey;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<PrimaryKey> basicGetPrimaryKey() {
        return primaryKey;
    }

    public void addPrimaryKey(PrimaryKey value) {
        adopt(value);
        getPrimaryKey().add(value);
    }

    public void addPrimaryKeyAt(int index, PrimaryKey value) {
        adopt(value);
        getPrimaryKey().add(index, value);
    }

    public boolean removePrimaryKey(PrimaryKey value) {
        return primaryKey != null && primaryKey.remove(value);
    }

    public PrimaryKey removePrimaryKeyAt(int index) {
        return getPrimaryKey().remove(index);
    }

    public List<ForeignKey> getForeignKey() {
        if (foreignKey == null) {
            foreignKey = new ArrayList<ForeignKey>();
        }
        return this.foreignKey;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ForeignKey> basicGetForeignKey() {
        return foreignKey;
    }

    public void addForeignKey(ForeignKey value) {
        adopt(value);
        getForeignKey().add(value);
    }

    public void addForeignKeyAt(int index, ForeignKey value) {
        adopt(value);
        getForeignKey().add(index, value);
    }

    public boolean removeForeignKey(ForeignKey value) {
        return foreignKey != null && foreignKey.remove(value);
    }

    public ForeignKey removeForeignKeyAt(int index) {
        return getForeignKey().remove(index);
    }

    public List<Index> getIndex() {
        if (index == null) {
            index = new ArrayList<Index>();
        }
        return this.index;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Index> basicGetIndex() {
        return index;
    }

    public void addIndex(Index value) {
        adopt(value);
        getIndex().add(value);
    }

    public void addIndexAt(int index, Index value) {
        adopt(value);
        // Here index is the position parameter, not the field, and getIndex() supplies the list.
        getIndex().add(index, value);
    }

    public boolean removeIndex(Index value) {
        return index != null && index.remove(value);
    }

    public Index removeIndexAt(int index) {
        // The int parameter hides the field, so remove(index) takes a position from getIndex() and
        // returns the index removed there.
        return getIndex().remove(index);
    }

    /** The columns of the table items, in order. */
    public List<Column> getColumn() {
        // Builds a new list on each call, so adding to or removing from the result leaves the
        // table items unchanged. The Column objects are shared with the items.
        List<Column> columns = new ArrayList<Column>();
        // Goes through getTableItem, so calling this on a table with no items creates the empty
        // tableItem list as a side effect.
        for (TableItemType item : getTableItem()) {
            // Items without a column are skipped instead of adding null. With items A (column x),
            // B (no column) and C (column z), the result is [x, z], so positions here need not
            // match positions in getTableItem.
            if (item.getColumn() != null) {
                columns.add(item.getColumn());
            }
        }
        return columns;
    }

}
