// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): the process's transport factory.
package com.ibm.bi.soap.services;

public class SoapTransportFactory {
    private static SoapTransportFactory instance = new SoapTransportFactory();

    public static SoapTransportFactory getInstance() {
        return instance;
    }

    public static void setInstance(SoapTransportFactory factory) {
        instance = factory;
    }

    public SoapTransport create() {
        return new SoapTransport(Integer.getInteger("soap.timeout", 0));
    }
}
