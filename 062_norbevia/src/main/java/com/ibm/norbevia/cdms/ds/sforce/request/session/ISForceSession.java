package com.ibm.norbevia.cdms.ds.sforce.request.session;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTable;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableInfo;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.sforce.ws.ConnectionException;

import java.util.HashMap;

/**
 * 
 * Interface to define SFORCE session methods.
 *
 */

public interface ISForceSession
{
    /** 
     * Returns maximum total concurrent API calls allowed by SFORCE plan.
     * 0 denotes unlimited access. 
     * 
     * @return int
     */
    int getConcurrentCallsLimit();
    
    /** 
     * Returns maximum concurrent API calls allowed by SFORCE plan for a user.
     * 0 denotes unlimited access. 
     * 
     * @return int 
     */
    int getUserConcurrentCallsLimit();
    
    /** 
     * Returns connection key for the particular session.
     * 
     * @return String
     */
    String getConnectionKey();
    
    /** 
     * Returns organization key for the particular session.
     * 
     * @return String
     */
    String getOrganizationKey();
    
    /** 
     * Returns SFORCE session key.
     * 
     * @return SForceSessionKey
     */
    SForceSessionKey getSessionkey();
    
    /** 
     * Retrieves all tables and fields from SFORCE API.
     * 
     * @return <code>arrray</code> of tables
     * @throws SForceAPIException - if any errors encountered
     * @throws ConnectionException - if connecting fails
     * @see SForceTable
     */
    SForceTable[] getTables() throws SForceAPIException, ConnectionException;
    
    /** 
     * Retrieves table and field metadata information
     * from SFORCE API for the given tablename.
     * 
     * @param tablename - name of table 
     * @return <code>SForceTableInfo</code> object.
     * @throws SForceAPIException
     * @throws ConnectionException
     * @see SForceTableInfo
     */
    SForceTableInfo getTableMetadata(String tablename) throws SForceAPIException, ConnectionException;
    
    /**
     * Retrieves table and field metadata information
     * from SFORCE API for the given connection and tables.
     * 
     * @param tablenames - array of table names 
     * @return hashmap of tablename and SForceTableInfo objects
     * @throws SForceAPIException - if any errors encountered
     * @throws ConnectionException - if connecting fails
     * @see HashMap<String , SForceTableInfo>
     */
    HashMap<String , SForceTableInfo> getTablesMetadata(String[] tablenames) throws SForceAPIException, ConnectionException;

    /**
     * Executes SFORCE query call and returns query result object.
     * 
     * @param query - querying string
     * @param fetchBatchList - boolean value indicating whether to retrieve all batches
     * @return SForceResultSet object for query execution.
     * @see SForceResultSet
     */
    SForceResultSet query(String query, boolean fetchBatchList) throws SForceAPIException;

    /**
     * Executes SFORCE query more call to retrieve additional records when results are greater than maximum batch size records.
     * 
     * @param queryLocator -SFORCE query string
     * @return ISForceQueryResult object for query more execution.
     * @see ISForceQueryResultRecord 
     */
    ISForceQueryResult queryMore(String queryLocator) throws SForceAPIException;
}
