// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class Sort implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private PropEnum propName;
    private OrderEnum order;

    public Sort() {
    }

    public PropEnum getPropName() {
        return propName;
    }

    public void setPropName(PropEnum propName) {
        this.propName = propName;
    }

    public OrderEnum getOrder() {
        return order;
    }

    public void setOrder(OrderEnum order) {
        this.order = order;
    }
}
