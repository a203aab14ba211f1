// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class DeliveryService_ServiceLocator extends org.apache.axis.client.Service implements DeliveryService_Service {
    private static final long serialVersionUID = 1L;
    private java.lang.String deliveryService_address = "http://localhost:9300/p2pd/servlet/dispatch";

    public DeliveryService_ServiceLocator() {
    }

    public java.lang.String getdeliveryServiceAddress() {
        return deliveryService_address;
    }

    public void setdeliveryServiceEndpointAddress(java.lang.String address) {
        deliveryService_address = address;
    }

    public DeliveryService_PortType getdeliveryService() throws javax.xml.rpc.ServiceException {
        try {
            return getdeliveryService(new java.net.URL(deliveryService_address));
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    /**
     * Axis 1.4 generated locators also set the stub's port name and return null on AxisFault; this
     * stub does neither.
     */
    public DeliveryService_PortType getdeliveryService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new DeliveryService_BindingStub(portAddress, this);
    }
}
