/*
 * Binds a data source description for JAXB. It holds connection settings (connection string,
 * database type, user, password, catalog, schema), a CSV location, a set of cube properties kept
 * as plain strings, one nested Jdbc element, and three child lists of tables, database functions
 * and stored procedures. Scalar setters only store the value, while setJdbc and every add method
 * first hand the child to the inherited adopt call. Each list is created lazily by its get method,
 * so a list field stays null until the first get or add, and the basicGet methods expose that null
 * state. The propOrder fixes the order in which JAXB writes the elements.
 */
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
@XmlType(name = "dataSource", propOrder = {"cmDataSource", "connectionString", "databaseType", "user", "password", "catalog", "schema", "csvUrl", "cube", "cubeDescription", "cubeCreatedOn", "cubeDataUpdatedOn", "cubeSchemaUpdatedOn", "cubeCurrentPeriod", "cubeDefaultMeasure", "cubeIsOptimized", "jdbc", "table", "dbFunction", "storedProcedure"})
public class DataSource
    extends PhysicalObjectType
{

    @XmlElement(name = "cmDataSource")
    protected String cmDataSource;
    @XmlElement(name = "connectionString")
    protected String connectionString;
    @XmlElement(name = "databaseType")
    protected String databaseType;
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
    // All cube properties, including the dates and the optimized flag, are held as unparsed
    // strings; this class does no conversion or check on them.
    @XmlElement(name = "cube")
    protected String cube;
    @XmlElement(name = "cubeDescription")
    protected String cubeDescription;
    @XmlElement(name = "cubeCreatedOn")
    protected String cubeCreatedOn;
    @XmlElement(name = "cubeDataUpdatedOn")
    protected String cubeDataUpdatedOn;
    @XmlElement(name = "cubeSchemaUpdatedOn")
    protected String cubeSchemaUpdatedOn;
    @XmlElement(name = "cubeCurrentPeriod")
    protected String cubeCurrentPeriod;
    @XmlElement(name = "cubeDefaultMeasure")
    protected String cubeDefaultMeasure;
    @XmlElement(name = "cubeIsOptimized")
    protected String cubeIsOptimized;
    @XmlElement(name = "jdbc")
    protected Jdbc jdbc;
    // With field access, JAXB reads and fills these lists through the fields, so entries read from
    // XML do not pass through the add methods.
    @XmlElement(name = "table")
    protected List<Table> table;
    @XmlElement(name = "dbFunction")
    protected List<DbFunction> dbFunction;
    @XmlElement(name = "storedProcedure")
    protected List<StoredProcedure> storedProcedure;

    public String getCmDataSource() {
        return cmDataSource;
    }

    public void setCmDataSource(String value) {
        this.cmDataSource = value;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String value) {
        this.connectionString = value;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String value) {
        this.databaseType = value;
    }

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

    public String getCube() {
        return cube;
    }

    public void setCube(String value) {
        this.cube = value;
    }

    public String getCubeDescription() {
        return cubeDescription;
    }

    public void setCubeDescription(String value) {
        this.cubeDescription = value;
    }

    public String getCubeCreatedOn() {
        return cubeCreatedOn;
    }

    public void setCubeCreatedOn(String value) {
        this.cubeCreatedOn = value;
    }

    public String getCubeDataUpdatedOn() {
        return cubeDataUpdatedOn;
    }

    public void setCubeDataUpdatedOn(String value) {
        this.cubeDataUpdatedOn = value;
    }

    public String getCubeSchemaUpdatedOn() {
        return cubeSchemaUpdatedOn;
    }

    public void setCubeSchemaUpdatedOn(String value) {
        this.cubeSchemaUpdatedOn = value;
    }

    public String getCubeCurrentPeriod() {
        return cubeCurrentPeriod;
    }

    public void setCubeCurrentPeriod(String value) {
        this.cubeCurrentPeriod = value;
    }

    public String getCubeDefaultMeasure() {
        return cubeDefaultMeasure;
    }

    public void setCubeDefaultMeasure(String value) {
        this.cubeDefaultMeasure = value;
    }

    public String getCubeIsOptimized() {
        return cubeIsOptimized;
    }

    public void setCubeIsOptimized(String value) {
        this.cubeIsOptimized = value;
    }

    public Jdbc getJdbc() {
        return jdbc;
    }

    public void setJdbc(Jdbc value) {
        // adopt is called before the field is assigned, also when value is null, and the previous
        // Jdbc is simply replaced.
        adopt(value);
        this.jdbc = value;
    }

    // The first call creates and stores an empty ArrayList, so even a read-only call makes
    // basicGetTable return a non-null list afterwards. The returned list is the live field, and
    // entries added to it directly skip adopt.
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
        // adopt runs first, then the value is appended; duplicates and null are not checked here.
        adopt(value);
        getTable().add(value);
    }

    public void addTableAt(int index, Table value) {
        adopt(value);
        // index must lie between 0 and the current size, or ArrayList.add throws
        // IndexOutOfBoundsException after adopt has already run. Example: with two tables, index 2
        // appends and index 3 throws.
        getTable().add(index, value);
    }

    public boolean removeTable(Table value) {
        // Checks the field directly, so a list that was never created is not allocated just to
        // report false. List.remove drops only the first element equal to value.
        return table != null && table.remove(value);
    }

    public Table removeTableAt(int index) {
        // Goes through getTable, so on an untouched list it first creates an empty list and then
        // throws IndexOutOfBoundsException for any index, including 0.
        return getTable().remove(index);
    }

    public List<DbFunction> getDbFunction() {
        // Follows the same lazy pattern as getTable: the first call stores an empty list, which
        // later calls and basicGetDbFunction return.
        if (dbFunction == null) {
            dbFunction = new ArrayList<DbFunction>();
        }
        return this.dbFunction;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<DbFunction> basicGetDbFunction() {
        return dbFunction;
    }

    public void addDbFunction(DbFunction value) {
        adopt(value);
        getDbFunction().add(value);
    }

    // Same index rule as addTableAt: valid positions run from 0 to size, and a failing add comes
    // after adopt.
    public void addDbFunctionAt(int index, DbFunction value) {
        adopt(value);
        getDbFunction().add(index, value);
    }

    public boolean removeDbFunction(DbFunction value) {
        // When the list was never created, this returns false without allocating it.
        return dbFunction != null && dbFunction.remove(value);
    }

    public DbFunction removeDbFunctionAt(int index) {
        return getDbFunction().remove(index);
    }

    public List<StoredProcedure> getStoredProcedure() {
        // Created on first call like the other two lists, so getStoredProcedure never returns
        // null.
        if (storedProcedure == null) {
            storedProcedure = new ArrayList<StoredProcedure>();
        }
        return this.storedProcedure;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<StoredProcedure> basicGetStoredProcedure() {
        return storedProcedure;
    }

    public void addStoredProcedure(StoredProcedure value) {
        adopt(value);
        getStoredProcedure().add(value);
    }

    public void addStoredProcedureAt(int index, StoredProcedure value) {
        adopt(value);
        getStoredProcedure().add(index, value);
    }

    public boolean removeStoredProcedure(StoredProcedure value) {
        return storedProcedure != null && storedProcedure.remove(value);
    }

    public StoredProcedure removeStoredProcedureAt(int index) {
        // On a never-touched list this allocates an empty list and then throws for any index.
        return getStoredProcedure().remove(index);
    }

}
