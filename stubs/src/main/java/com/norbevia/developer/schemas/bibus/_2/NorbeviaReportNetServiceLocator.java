// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

/**
 * Unlike a locator that Axis generates, this one sets no port name on the binding it returns.
 */
public class NorbeviaReportNetServiceLocator extends org.apache.axis.client.Service implements NorbeviaReportNetService {
    private static final long serialVersionUID = 1L;
    private java.lang.String NorbeviaReportNetPort_address = "http://localhost:9300/p2pd/servlet/dispatch";

    public NorbeviaReportNetServiceLocator() {
    }

    public java.lang.String getNorbeviaReportNetPortAddress() {
        return NorbeviaReportNetPort_address;
    }

    public NorbeviaReportNetPortType getNorbeviaReportNetPort() throws javax.xml.rpc.ServiceException {
        try {
            return getNorbeviaReportNetPort(new java.net.URL(NorbeviaReportNetPort_address));
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public NorbeviaReportNetPortType getNorbeviaReportNetPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new NorbeviaReportNetBindingStub(portAddress, this);
    }
}
