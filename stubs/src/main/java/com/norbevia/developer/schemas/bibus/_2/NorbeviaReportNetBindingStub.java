// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

/** Sends each call through the BI server stand-in's transport (stubs.bibus.BiBusStub). */
public class NorbeviaReportNetBindingStub extends stubs.bibus.BiBusStub implements NorbeviaReportNetPortType {

    public NorbeviaReportNetBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super("reportNetService", endpointURL, service);
    }

    public BaseClass[] query(java.lang.String search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws java.rmi.RemoteException {
        return (BaseClass[]) invoke("query", search, properties, sortBy, options);
    }

    public void logon(java.lang.String credentials, java.lang.String[] roles) throws java.rmi.RemoteException {
        invoke("logon", credentials, roles);
    }

    public void logoff() throws java.rmi.RemoteException {
        invoke("logoff");
    }
}
