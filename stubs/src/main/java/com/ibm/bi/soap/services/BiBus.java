// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): the services of the BI bus at a
// URL, called for the context's caller.
package com.ibm.bi.soap.services;

import com.ibm.bi.json.DefaultJsonFactory;
import com.ibm.bi.json.JsonFactory;

public class BiBus {
    public final ContentManagerService contentManager;
    public final QueryService queryService;

    private final SoapTransport transport;
    private final SoapContext context;
    private final String url;
    private final JsonFactory jsonFactory;

    public BiBus(SoapTransport transport, SoapContext context, String url) {
        this(transport, context, url, DefaultJsonFactory.instance, new DefaultSoapServicesFactory());
    }

    public BiBus(SoapTransport transport, SoapContext context, String url, JsonFactory jsonFactory,
            ISoapServicesFactory factory) {
        this.transport = transport;
        this.context = context;
        this.url = url;
        this.jsonFactory = jsonFactory;
        this.contentManager = factory.getContentManagerService(this);
        this.queryService = factory.getQueryService(this);
    }

    public SoapTransport getTransport() {
        return transport;
    }

    public SoapContext getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public JsonFactory getJsonFactory() {
        return jsonFactory;
    }
}
