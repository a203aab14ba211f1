package com.ibm.norbevia.cdms.ds.sforce.request.resultset.soap.axis2;

import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;

/**
 * 
 * Implementation of SFORCE query result record for  SOAP data.
 *
 */
public class SForceAxis2SOAPQueryResultRecord implements ISForceQueryResultRecord
{
    /** 
     * Constructor for SFORCE query result record using SOAP data.
     */
    public SForceAxis2SOAPQueryResultRecord(){};
    
    /**
     * Returns null for every column and type and never throws.
     */
    @Override
    public Object getColumnValue(int i, Class type) throws SForceAPIException
    {
        return null;
    }

    @Override
    public Object getObject()
    {
        return null;
    }

    /**
     * Null id, so callers keying records by id get null here.
     */
    @Override
    public String getId()
    {
        return null;
    }
}
