/*
 * Describes an index with an optional uniqueness flag and an ordered list of indexed columns, each
 * naming a column and a sort order. The getter creates the column list on first use, while
 * basicGetIndexedColumn still shows null until then. The add methods pass each column to adopt
 * before it is stored.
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
 * The "Index" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "index", propOrder = {"indexedColumn"})
public class Index
    extends PhysicalObjectType
{

    // Boolean rather than boolean, so null means the attribute was absent, and isIsUnique can
    // return null.
    @XmlAttribute(name = "isUnique")
    protected Boolean isUnique;
    @XmlElement(name = "indexedColumn")
    protected List<Index.IndexedColumn> indexedColumn;

    public Boolean isIsUnique() {
        return isUnique;
    }

    public void setIsUnique(Boolean value) {
        this.isUnique = value;
    }

    public List<Index.IndexedColumn> getIndexedColumn() {
        if (indexedColumn == null) {
            indexedColumn = new ArrayList<Index.IndexedColumn>();
        }
        return this.indexedColumn;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Index.IndexedColumn> basicGetIndexedColumn() {
        return indexedColumn;
    }

    public void addIndexedColumn(Index.IndexedColumn value) {
        adopt(value);
        getIndexedColumn().add(value);
    }

    // adopt runs before the insert, so with an index outside 0 to size the value has already gone
    // through adopt when add throws IndexOutOfBoundsException.
    public void addIndexedColumnAt(int index, Index.IndexedColumn value) {
        adopt(value);
        getIndexedColumn().add(index, value);
    }

    // Leaves a never-created list as null and returns false; otherwise removes the first element
    // equal to value.
    public boolean removeIndexedColumn(Index.IndexedColumn value) {
        return indexedColumn != null && indexedColumn.remove(value);
    }

    // Goes through the getter, so on an empty or uncreated list any index throws
    // IndexOutOfBoundsException.
    public Index.IndexedColumn removeIndexedColumnAt(int index) {
        return getIndexedColumn().remove(index);
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class IndexedColumn
        extends MoserObject
    {

        @XmlAttribute(name = "columnName")
        protected String columnName;
        @XmlAttribute(name = "sortOrder")
        protected String sortOrder;

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String value) {
            this.columnName = value;
        }

        public String getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(String value) {
            this.sortOrder = value;
        }

    }

}
