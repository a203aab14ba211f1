/*
 * Holds the done state for a query result: setDone stores the flag that isDone reports, while the
 * size, locator and record lookups return fixed values of 0 or null.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.resultset.soap.axis2;

import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;

/**
 * 
 * Implementation of SFORCE query result if using Axis2.
 *
 */
public class SForceAxis2SOAPQueryResult implements ISForceQueryResult
{
    /**
     * False until setDone is called, so a new result reads as not done.
     */
    private boolean done = false;

    @Override
    public boolean isDone()
    {
        return done;
    }

    @Override
    public long getSize()
    {
        return 0;
    }

    @Override
    public String getQueryLocator()
    {
        return null;
    }

    @Override
    public ISForceQueryResultRecord getRecords(int recordNumber)
    {
        return null;
    }

    @Override
    public void setRecords(int recordNumber, ISForceQueryResultRecord queryRecord)
    {
    }

    @Override
    public void setDone(boolean value)
    {
        this.done = value;        
    }
}
