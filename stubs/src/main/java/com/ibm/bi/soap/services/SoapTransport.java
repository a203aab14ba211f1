// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): how calls reach the bus (here the
// BI server stand-in's client stubs), with the time-out they wait for an answer.
package com.ibm.bi.soap.services;

public class SoapTransport {
    private final int timeoutMillis;

    public SoapTransport(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
