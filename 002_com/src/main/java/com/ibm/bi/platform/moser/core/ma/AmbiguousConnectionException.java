/*
 * Reports that a data source has more than one matching connection, and renders this as a REST
 * error body. It can be built from given names or from a SOAP fault. The body carries the data
 * source name and, when known, the candidate connection names.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.common.exceptions.cqe.catalogs.CQEError;
import com.ibm.bi.soap.services.SoapException;

import java.util.List;
import java.util.Locale;

public class AmbiguousConnectionException extends DataSourceException {

    private static final long serialVersionUID = 2852974247491606338L;

    public AmbiguousConnectionException(String datasource, List<String> connections) {
        super(CQEError.DS_AmbiguousConnection);
        setDatasource(datasource);
        setConnections(connections);
    }

    public AmbiguousConnectionException(SoapException soapFault) {
        super(CQEError.DS_AmbiguousConnection);
        // A null fault leaves the data source and the connection list unset.
        if (soapFault != null) {
            processFaultDetails(soapFault);
        }
    }

    @Override
    public Object getRESTResponseEntity(Locale productLocale) {

        // initResponse must run first because it creates the params object that the add calls
        // fill.
        initResponse(productLocale);

        addParam(DS_DATASOURCENAME, getDatasource());
        addArrayParam(DS_CONNECTIONS, getConnections());

        return response;
    }

}
