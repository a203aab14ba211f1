// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): the query service's client. There is
// no query service (the query engine) here, so each call is refused with SERVICE_UNAVAILABLE naming the endpoint.
package com.ibm.bi.soap.services;

import java.util.List;
import java.util.Map;

public class QueryService {
    protected final BiBus biBus;

    public QueryService(BiBus biBus) {
        this.biBus = biBus;
    }

    /** Runs a modelling command (its function spec) in the query service; answers its rows. */
    public List<?> moserCommand(Map<String, String> functionSpec) throws SoapException {
        throw new SoapException("SERVICE_UNAVAILABLE", "No query service answers at " + biBus.getUrl()
                + " for " + functionSpec.get("moserFunctionType"), null);
    }
}
