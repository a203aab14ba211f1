// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public interface ContentManagerCacheService_PortType extends java.rmi.Remote {
    public QueryCacheResult queryCache(SearchPathSingleObject search, ClassEnum searchType, ClassEnum[] entries, Option[] options) throws java.rmi.RemoteException;
}
