package com.ibm.bi.platform.moser.common.provider;

import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;

import java.util.Properties;
import java.util.Set;

/**
 * What a metadata provider imports: the data source, catalog, schema and tables, the connection to
 * use, and further provider settings as properties.
 */
public class ProviderProperties extends Properties {

    private static final long serialVersionUID = 1L;

    /**
     * These fields are not entries of the properties, so getProperty, store and equals see only
     * the entries.
     */
    private String dataSource;
    private String catalog;
    private String schema;
    private String table;
    private Set<String> includedTables;
    private Set<String> excludedTables;
    private Boolean importPrimaryForeignKeys;
    /**
     * Transient: not serialized with the rest, so it is null after deserialization.
     */
    private transient MoserConnectionSpec connectionSpec;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /** The one table to import, <code>null</code> for the tables of the schema. */
    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    /** The tables to import, <code>null</code> for all. */
    public Set<String> getIncludedTables() {
        return includedTables;
    }

    public void setIncludedTables(Set<String> includedTables) {
        this.includedTables = includedTables;
    }

    /** The tables to leave out, <code>null</code> for none. */
    public Set<String> getExcludedTables() {
        return excludedTables;
    }

    public void setExcludedTables(Set<String> excludedTables) {
        this.excludedTables = excludedTables;
    }

    /** Whether keys are imported with the tables (false unless set). */
    public boolean getImportPrimaryForeignKeys() {
        // Null, as when never set, reads as false.
        return Boolean.TRUE.equals(importPrimaryForeignKeys);
    }

    public void setImportPrimaryForeignKeys(Boolean importPrimaryForeignKeys) {
        this.importPrimaryForeignKeys = importPrimaryForeignKeys;
    }

    public MoserConnectionSpec getConnectionSpec() {
        return connectionSpec;
    }

    public void setConnectionSpec(MoserConnectionSpec connectionSpec) {
        this.connectionSpec = connectionSpec;
    }

    /** The provider settings themselves. */
    public Properties getProperties() {
        // This object itself, not a copy, so changes to the result change these properties.
        return this;
    }
}
