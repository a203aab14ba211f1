// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/** Sends each call through the BI server stand-in's transport (stubs.bibus.BiBusStub). */
public class ContentManagerService_BindingStub extends stubs.bibus.BiBusStub implements ContentManagerService_PortType {

    public ContentManagerService_BindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super("contentManagerService", endpointURL, service);
    }

    /**
     * Where a WSDL2Java stub builds and configures an Axis Call for each operation, every method
     * here only hands its operation name and arguments to the inherited invoke and casts what
     * comes back.
     */
    public BaseClass[] query(SearchPathMultipleObject search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws java.rmi.RemoteException {
        return (BaseClass[]) invoke("query", search, properties, sortBy, options);
    }

    public QueryReply[] queryMultiple(QueryRequest[] requests) throws java.rmi.RemoteException {
        return (QueryReply[]) invoke("queryMultiple", (Object) requests);
    }

    public BaseClass[] add(SearchPathSingleObject parentPath, BaseClass[] objects, AddOptions options) throws java.rmi.RemoteException {
        return (BaseClass[]) invoke("add", parentPath, objects, options);
    }

    public BaseClass[] update(BaseClass[] objects, UpdateOptions options) throws java.rmi.RemoteException {
        return (BaseClass[]) invoke("update", objects, options);
    }

    public int delete(BaseClass[] objects, DeleteOptions options) throws java.rmi.RemoteException {
        return (Integer) invoke("delete", objects, options);
    }

    public void logon(XmlEncodedXML credentials, SearchPathSingleObject[] roles) throws java.rmi.RemoteException {
        invoke("logon", credentials, roles);
    }

    public void logoff() throws java.rmi.RemoteException {
        invoke("logoff");
    }
}
