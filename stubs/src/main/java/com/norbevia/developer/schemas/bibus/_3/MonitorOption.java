// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;
/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public abstract class MonitorOption extends Option {
    private static final long serialVersionUID = 1L;
    private MonitorOptionEnum name;
    public MonitorOption() {
    }
    public MonitorOptionEnum getName() {
        return name;
    }
    public void setName(MonitorOptionEnum name) {
        this.name = name;
    }
}
