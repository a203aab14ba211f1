// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class ContentManagerService_ServiceLocator extends org.apache.axis.client.Service implements ContentManagerService_Service {
    private static final long serialVersionUID = 1L;
    private java.lang.String contentManagerService_address = "http://localhost:9300/p2pd/servlet/dispatch";

    public ContentManagerService_ServiceLocator() {
    }

    public java.lang.String getcontentManagerServiceAddress() {
        return contentManagerService_address;
    }

    public void setcontentManagerServiceEndpointAddress(java.lang.String address) {
        contentManagerService_address = address;
    }

    public ContentManagerService_PortType getcontentManagerService() throws javax.xml.rpc.ServiceException {
        try {
            return getcontentManagerService(new java.net.URL(contentManagerService_address));
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    /**
     * Unlike an Axis 1.4 generated locator, this one neither sets the new stub's port name nor
     * catches an AxisFault to return null.
     */
    public ContentManagerService_PortType getcontentManagerService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new ContentManagerService_BindingStub(portAddress, this);
    }
}
