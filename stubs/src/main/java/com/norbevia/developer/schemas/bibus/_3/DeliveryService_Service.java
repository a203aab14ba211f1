// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public interface DeliveryService_Service extends javax.xml.rpc.Service {
    public DeliveryService_PortType getdeliveryService() throws javax.xml.rpc.ServiceException;

    public DeliveryService_PortType getdeliveryService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
