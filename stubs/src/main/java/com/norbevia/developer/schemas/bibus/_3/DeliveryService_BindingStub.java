// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/** Sends each call through the BI server stand-in's transport (stubs.bibus.BiBusStub). */
public class DeliveryService_BindingStub extends stubs.bibus.BiBusStub implements DeliveryService_PortType {

    public DeliveryService_BindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super("deliveryService", endpointURL, service);
    }

    public AsynchReply run(SearchPathSingleObject objectPath, ParameterValue[] parameterValues, Option[] options) throws java.rmi.RemoteException {
        return (AsynchReply) invoke("run", objectPath, parameterValues, options);
    }
}
