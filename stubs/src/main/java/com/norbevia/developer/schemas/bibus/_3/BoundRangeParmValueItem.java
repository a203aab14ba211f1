// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class BoundRangeParmValueItem extends ParmValueItem {
    private static final long serialVersionUID = 1L;
    private SimpleParmValueItem start;
    private SimpleParmValueItem end;

    public BoundRangeParmValueItem() {
    }

    public SimpleParmValueItem getStart() {
        return start;
    }

    public void setStart(SimpleParmValueItem start) {
        this.start = start;
    }

    public SimpleParmValueItem getEnd() {
        return end;
    }

    public void setEnd(SimpleParmValueItem end) {
        this.end = end;
    }
}
