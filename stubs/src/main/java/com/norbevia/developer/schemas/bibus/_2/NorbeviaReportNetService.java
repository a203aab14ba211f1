// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

public interface NorbeviaReportNetService extends javax.xml.rpc.Service {
    public NorbeviaReportNetPortType getNorbeviaReportNetPort() throws javax.xml.rpc.ServiceException;

    public NorbeviaReportNetPortType getNorbeviaReportNetPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
