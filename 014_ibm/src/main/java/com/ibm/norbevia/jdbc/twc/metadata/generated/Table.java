/*
 * Binds one table of a schema with Jackson: its name, product id, ordinal, relative paths and
 * columns, with null fields omitted when written. relativePaths and columns default to empty
 * lists, so a table read without them iterates as empty, and the loops in CSVParser over
 * getColumns rely on that. The ordinal is 0 when absent.
 */
package com.ibm.norbevia.jdbc.twc.metadata.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of the spec: one product of the weather API (or a system table), with its columns.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Table {

    /**
     * The name has no default and may be null; TWCResultSetMetaData then reports an empty table
     * name.
     */
    @JsonProperty("name")
    private String name;

    @JsonProperty("productId")
    private String productId;

    @JsonProperty("ordinal")
    private int ordinal;

    @JsonProperty("relativePaths")
    private List<String> relativePaths = new ArrayList<>();

    @JsonProperty("columns")
    private List<Column> columns = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public List<String> getRelativePaths() {
        return relativePaths;
    }

    public void setRelativePaths(List<String> relativePaths) {
        this.relativePaths = relativePaths;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }
}
