// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/** Sends each call through the BI server stand-in's transport (stubs.bibus.BiBusStub). */
public class ContentManagerCacheService_BindingStub extends stubs.bibus.BiBusStub implements ContentManagerCacheService_PortType {

    public ContentManagerCacheService_BindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super("contentManagerCacheService", endpointURL, service);
    }

    public QueryCacheResult queryCache(SearchPathSingleObject search, ClassEnum searchType, ClassEnum[] entries, Option[] options) throws java.rmi.RemoteException {
        return (QueryCacheResult) invoke("queryCache", search, searchType, entries, options);
    }
}
