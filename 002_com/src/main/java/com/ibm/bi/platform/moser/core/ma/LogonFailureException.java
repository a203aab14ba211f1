/*
 * Reports a failed logon to a data source, built from a SOAP fault or from given values. It
 * carries the data source, the connection and an optional subcode.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.common.exceptions.cqe.catalogs.CQEError;
import com.ibm.bi.soap.services.SoapException;

import java.util.Locale;

public class LogonFailureException extends DataSourceException {

    private static final long serialVersionUID = 2852974247491606337L;

    public LogonFailureException(SoapException cause) {
        super(cause, CQEError.DS_DataSourceLogonFailure);
        processFaultDetails(cause);
    }
    
    /**
     * This int overload takes the connection before the data source, the reverse of the String
     * overload. A subcode of 5 is stored as "5".
     */
    public LogonFailureException(String connection, String datasource, int subcode) {
        super(CQEError.DS_DataSourceLogonFailure);
        setDatasource(datasource);
        setConnection(connection);
        setSubcode(String.valueOf(subcode));
    }
    
    public LogonFailureException(String datasource, String connection, String subcode) {
        super(CQEError.DS_DataSourceLogonFailure);
        setDatasource(datasource);
        setConnection(connection);
        setSubcode(subcode);
    }
    
    @Override
    public Object getRESTResponseEntity(Locale productLocale) {
        
        // The subcode is not added as a parameter because initResponse already puts it on the
        // error object.
        initResponse(productLocale);
        addParam(DS_DATASOURCENAME, getDatasource());
        addParam(DS_DATASOURCECONNECTIONNAME, getConnection());
        
        return response;
    }
}
