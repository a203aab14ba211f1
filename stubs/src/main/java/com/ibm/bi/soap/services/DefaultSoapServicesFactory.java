// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): the plain service clients.
package com.ibm.bi.soap.services;

public class DefaultSoapServicesFactory implements ISoapServicesFactory {
    @Override
    public QueryService getQueryService(BiBus biBus) {
        return new QueryService(biBus);
    }

    @Override
    public ContentManagerService getContentManagerService(BiBus biBus) {
        return new ContentManagerService(biBus);
    }
}
