// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class ContentManagerCacheService_ServiceLocator extends org.apache.axis.client.Service implements ContentManagerCacheService_Service {
    private static final long serialVersionUID = 1L;
    private java.lang.String contentManagerCacheService_address = "http://localhost:9300/p2pd/servlet/dispatch";

    public ContentManagerCacheService_ServiceLocator() {
    }

    public java.lang.String getcontentManagerCacheServiceAddress() {
        return contentManagerCacheService_address;
    }

    public void setcontentManagerCacheServiceEndpointAddress(java.lang.String address) {
        contentManagerCacheService_address = address;
    }

    public ContentManagerCacheService_PortType getcontentManagerCacheService() throws javax.xml.rpc.ServiceException {
        try {
            return getcontentManagerCacheService(new java.net.URL(contentManagerCacheService_address));
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public ContentManagerCacheService_PortType getcontentManagerCacheService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        // A WSDL2Java locator also sets the port name on the new binding stub before returning it;
        // this one returns it without doing so.
        return new ContentManagerCacheService_BindingStub(portAddress, this);
    }
}
