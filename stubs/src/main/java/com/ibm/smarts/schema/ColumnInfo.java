// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): a column of an analysed dataset (columns
// may nest).
package com.ibm.smarts.schema;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfo {
    private String id;
    private String prettyName;
    private SemanticInfo semanticInfo;
    private List<ColumnInfo> columns = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPrettyName() { return prettyName; }
    public void setPrettyName(String prettyName) { this.prettyName = prettyName; }
    public SemanticInfo getSemanticInfo() { return semanticInfo; }
    public void setSemanticInfo(SemanticInfo semanticInfo) { this.semanticInfo = semanticInfo; }
    public List<ColumnInfo> getColumns() { return columns; }
    public void setColumns(List<ColumnInfo> columns) { this.columns = columns; }
}
