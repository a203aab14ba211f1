// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public interface ContentManagerService_Port extends java.rmi.Remote {
    public BaseClass[] query(SearchPathMultipleObject search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws java.rmi.RemoteException;

    public QueryReply[] queryMultiple(QueryRequest[] requests) throws java.rmi.RemoteException;

    public BaseClass[] add(SearchPathSingleObject parentPath, BaseClass[] objects, AddOptions options) throws java.rmi.RemoteException;

    public BaseClass[] update(BaseClass[] objects, UpdateOptions options) throws java.rmi.RemoteException;

    public int delete(BaseClass[] objects, DeleteOptions options) throws java.rmi.RemoteException;

    public void logon(XmlEncodedXML credentials, SearchPathSingleObject[] roles) throws java.rmi.RemoteException;

    public void logoff() throws java.rmi.RemoteException;
}
