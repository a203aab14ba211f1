// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class UnboundedEndRangeParmValueItem extends ParmValueItem {
    private static final long serialVersionUID = 1L;
    private SimpleParmValueItem start;

    public UnboundedEndRangeParmValueItem() {
    }

    public SimpleParmValueItem getStart() {
        return start;
    }

    public void setStart(SimpleParmValueItem start) {
        this.start = start;
    }
}
