/*
 * Binds a foreign key as a PhysicalObjectType: a refTable attribute and an ordered list of
 * FkColumn entries. Each FkColumn pairs a local columnName with the pkCatalog, pkSchema, pkTable
 * and pkColumn of the column it points to, all held as plain attribute strings. Entries added
 * through addFkColumn or addFkColumnAt go to adopt first. The list is created on first access, and
 * basicGetFkColumn returns null before that.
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
 * The "ForeignKey" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "foreignKey", propOrder = {"fkColumn"})
public class ForeignKey
    extends PhysicalObjectType
{

    // Nothing here ties refTable to the pkTable values of the entries; they are stored
    // independently and may differ.
    @XmlAttribute(name = "refTable")
    protected String refTable;
    @XmlElement(name = "fkColumn")
    protected List<ForeignKey.FkColumn> fkColumn;

    public String getRefTable() {
        return refTable;
    }

    public void setRefTable(String value) {
        this.refTable = value;
    }

    public List<ForeignKey.FkColumn> getFkColumn() {
        // The first call creates and keeps an empty list, so getFkColumn never returns null.
        if (fkColumn == null) {
            fkColumn = new ArrayList<ForeignKey.FkColumn>();
        }
        return this.fkColumn;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ForeignKey.FkColumn> basicGetFkColumn() {
        return fkColumn;
    }

    public void addFkColumn(ForeignKey.FkColumn value) {
        adopt(value);
        getFkColumn().add(value);
    }

    public void addFkColumnAt(int index, ForeignKey.FkColumn value) {
        adopt(value);
        // Inserts at index and shifts later entries right; with one column only 0 and 1 are valid,
        // and any other index throws IndexOutOfBoundsException after adopt has run.
        getFkColumn().add(index, value);
    }

    public boolean removeFkColumn(ForeignKey.FkColumn value) {
        // When no list exists, this returns false without creating one; otherwise it removes only
        // the first equal entry.
        return fkColumn != null && fkColumn.remove(value);
    }

    public ForeignKey.FkColumn removeFkColumnAt(int index) {
        // Allocates the list through getFkColumn, so on a key with no columns every index throws.
        return getFkColumn().remove(index);
    }

    // An anonymous nested type with only attributes, so each entry is an empty fkColumn element
    // carrying five strings, any of which is null when its attribute is absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class FkColumn
        extends MoserObject
    {

        @XmlAttribute(name = "columnName")
        protected String columnName;
        @XmlAttribute(name = "pkCatalog")
        protected String pkCatalog;
        @XmlAttribute(name = "pkSchema")
        protected String pkSchema;
        @XmlAttribute(name = "pkTable")
        protected String pkTable;
        @XmlAttribute(name = "pkColumn")
        protected String pkColumn;

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String value) {
            this.columnName = value;
        }

        public String getPkCatalog() {
            return pkCatalog;
        }

        public void setPkCatalog(String value) {
            this.pkCatalog = value;
        }

        public String getPkSchema() {
            return pkSchema;
        }

        public void setPkSchema(String value) {
            this.pkSchema = value;
        }

        public String getPkTable() {
            return pkTable;
        }

        public void setPkTable(String value) {
            this.pkTable = value;
        }

        public String getPkColumn() {
            return pkColumn;
        }

        public void setPkColumn(String value) {
            this.pkColumn = value;
        }

    }

}
