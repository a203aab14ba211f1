// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): an analysed dataset (a table, or the
// module's calculations).
package com.ibm.smarts.schema;

import java.util.ArrayList;
import java.util.List;

public class DatasetInfo {
    private String id;
    private String prettyName;
    private DatasetType type;
    private List<ColumnInfo> columns = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPrettyName() { return prettyName; }
    public void setPrettyName(String prettyName) { this.prettyName = prettyName; }
    public DatasetType getType() { return type; }
    public void setType(DatasetType type) { this.type = type; }
    public List<ColumnInfo> getColumns() { return columns; }
    public void setColumns(List<ColumnInfo> columns) { this.columns = columns; }
}
