// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub uses identity equality, unlike Axis 1.4 beans, which compare fields.
 */
public class PolicyArrayProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private Policy[] value;
    private SchemaInfo schemaInfo;

    public PolicyArrayProp() {
    }

    public PolicyArrayProp(Policy[] value, SchemaInfo schemaInfo) {
        this.value = value;
        this.schemaInfo = schemaInfo;
    }

    public Policy[] getValue() {
        return value;
    }

    public void setValue(Policy[] value) {
        this.value = value;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }
}
