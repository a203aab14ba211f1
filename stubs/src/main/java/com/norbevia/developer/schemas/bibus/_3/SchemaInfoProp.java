// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class SchemaInfoProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private SchemaInfo value;

    public SchemaInfoProp() {
    }

    public SchemaInfoProp(SchemaInfo value) {
        this.value = value;
    }

    public SchemaInfo getValue() {
        return value;
    }

    public void setValue(SchemaInfo value) {
        this.value = value;
    }
}
