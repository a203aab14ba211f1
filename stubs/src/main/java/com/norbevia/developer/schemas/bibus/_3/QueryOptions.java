// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class QueryOptions implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private Boolean schemaInfo;
    private RefProp[] refProps;

    public QueryOptions() {
    }

    public Boolean getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(Boolean schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    /**
     * Write-only here; Axis would also generate getRefProps.
     */
    public void setRefProps(RefProp[] refProps) {
        this.refProps = refProps;
    }
}
