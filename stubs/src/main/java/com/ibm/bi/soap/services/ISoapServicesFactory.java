// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): makes the service clients of a bus.
package com.ibm.bi.soap.services;

public interface ISoapServicesFactory {
    QueryService getQueryService(BiBus biBus);

    ContentManagerService getContentManagerService(BiBus biBus);
}
