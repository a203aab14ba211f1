// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public interface ContentManagerCacheService_Service extends javax.xml.rpc.Service {
    public ContentManagerCacheService_PortType getcontentManagerCacheService() throws javax.xml.rpc.ServiceException;

    public ContentManagerCacheService_PortType getcontentManagerCacheService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
