// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class AgentDefinition extends AuthoredReport {
    private static final long serialVersionUID = 1L;
    private StringProp packageBase;

    public AgentDefinition() {
    }

    public StringProp getPackageBase() {
        return packageBase;
    }

    public void setPackageBase(StringProp packageBase) {
        this.packageBase = packageBase;
    }
}
