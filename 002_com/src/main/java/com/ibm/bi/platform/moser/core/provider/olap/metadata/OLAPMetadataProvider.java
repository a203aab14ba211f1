/*
 * Metadata provider for OLAP sources that hands the request, data source and provider code to the
 * SOAP base, with its type fixed to "OLAP".
 */
package com.ibm.bi.platform.moser.core.provider.olap.metadata;

import com.ibm.bi.platform.moser.core.provider.AbstractSOAPMetadataProvider;

import javax.servlet.http.HttpServletRequest;

public class OLAPMetadataProvider extends AbstractSOAPMetadataProvider {

    private static final String OLAP = "OLAP";

    public OLAPMetadataProvider(HttpServletRequest request, String cmDatasource, String providerCode) {
        super(request, OLAP, cmDatasource, providerCode);
    }

}
