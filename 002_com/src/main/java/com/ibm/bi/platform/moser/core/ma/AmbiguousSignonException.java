/*
 * Reports that a data source connection has more than one matching signon, built from given names
 * or from a SOAP fault. The REST error body lists the data source, the connection and the
 * candidate signons.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.common.exceptions.cqe.catalogs.CQEError;
import com.ibm.bi.soap.services.SoapException;

import java.util.List;
import java.util.Locale;

public class AmbiguousSignonException extends DataSourceException {

    private static final long serialVersionUID = 2852974247491606339L;

    public AmbiguousSignonException(String datasource, String connection, List<String> signons) {
        super(CQEError.DS_AmbiguousSignon);
        setDatasource(datasource);
        setConnection(connection);
        setSignons(signons);
    }

    public AmbiguousSignonException(SoapException soapFault) {
        super(CQEError.DS_AmbiguousSignon);
        // processFaultDetails fills the signon list only when the fault's own error code is the
        // ambiguous-signon code.
        processFaultDetails(soapFault);
    }

    @Override
    public Object getRESTResponseEntity(Locale productLocale) {
        initResponse(productLocale);

        addParam(DS_DATASOURCENAME, getDatasource());
        addParam(DS_DATASOURCECONNECTIONNAME, getConnection());
        // A null or empty signon list adds no signons key to the parameters.
        addArrayParam(DS_SIGNONS, getSignons());

        return response;
    }

}
