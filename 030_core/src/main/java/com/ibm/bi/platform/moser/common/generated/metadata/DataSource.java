package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "DataSource" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataSource", propOrder = {"user", "password", "catalog", "schema", "csvUrl", "jdbc", "table"})
public class DataSource
    extends ObjectType
{

    @XmlElement(name = "user")
    protected String user;
    @XmlElement(name = "password")
    protected String password;
    @XmlElement(name = "catalog")
    protected String catalog;
    @XmlElement(name = "schema")
    protected String schema;
    @XmlElement(name = "csvUrl")
    protected String csvUrl;
    @XmlElement(name = "jdbc")
    protected Jdbc jdbc;
    @XmlElement(name = "table")
    protected List<Table> table;

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String value) {
        this.catalog = value;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String value) {
        this.schema = value;
    }

    public String getCsvUrl() {
        return csvUrl;
    }

    public void setCsvUrl(String value) {
        this.csvUrl = value;
    }

    public Jdbc getJdbc() {
        return jdbc;
    }

    public void setJdbc(Jdbc value) {
        adopt(value);
        this.jdbc = value;
    }

    public List<Table> getTable() {
        if (table == null) {
            table = new ArrayList<Table>();
        }
        return this.table;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Table> basicGetTable() {
        return table;
    }

    public void addTable(Table value) {
        adopt(value);
        getTable().add(value);
    }

    public void addTableAt(int index, Table value) {
        adopt(value);
        getTable().add(index, value);
    }

    public boolean removeTable(Table value) {
        return table != null && table.remove(value);
    }

    public Table removeTableAt(int index) {
        return getTable().remove(index);
    }

}
