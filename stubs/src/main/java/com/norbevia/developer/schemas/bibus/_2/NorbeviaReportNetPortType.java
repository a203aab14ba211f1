// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

public interface NorbeviaReportNetPortType extends java.rmi.Remote {
    public BaseClass[] query(java.lang.String search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws java.rmi.RemoteException;

    public void logon(java.lang.String credentials, java.lang.String[] roles) throws java.rmi.RemoteException;

    public void logoff() throws java.rmi.RemoteException;
}
