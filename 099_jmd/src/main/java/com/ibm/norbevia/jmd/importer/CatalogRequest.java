package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDCatalogException;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class responsible for making JDBC calls to request catalog metadata. It reads
 * data and closes the open result set when the data is exhausted, but defers
 * marshalling to the caller.
 */
public class CatalogRequest extends AbstractJDBCRequest
{

    /** sub-name of the prefetch API */
    private static final String API_NAME = "getCatalogs()";

    /** sub-name of the nextRow() API */
    private static final String API_NAME_ROWS = API_NAME + " rows";

    /** catalog name column in the cached result set */
    public static final int CATALOGNAME_COLUMN = 0;

    /** number of columns to cache from the raw JDBC results */
    public static final int NUMBER_OF_CACHED_COLUMNS = 1;

    /** TABLE_CAT column in getCatalogs' ResultSet */
    public static final int JDBC_TABLE_CAT = 1;

    /** result set for the underlying JDBC metadata request */
    ResultSet rs;

    /** Standard constructor
     * @param dmd           the database metadata object
     * @param resultSetCache       the cache helper object
     * @throws JMDImportException 
     */
    CatalogRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache) throws JMDImportException {

        super(resultSetCache.getCounters(), dmd,
            resultSetCache.getCachedRowset(ObjectType.CATALOG));

        try {
            events.incrementCounter(API_NAME);
            // The catalog query runs in the constructor, so creating the request already opens a
            // result set and counts one API call.
            rs = metadata.getCatalogs();
        } catch (SQLException e) {
            throw new JMDCatalogException(e);
        }
    }

    /**
     * returns the next row of catalog data and adds it to the cache
     * @return           the next unmarshalled row, or null when exhausted
     * @throws JMDCatalogException 
     */
    public CachedRow getNextRow() throws JMDCatalogException {

        CachedRow row = null;

        if (!eod) {
            try {
                // The result set is closed as soon as it is exhausted; eod then keeps later calls
                // from using the closed set.
                if (rs.next()) { // next(): advance cursor, 

                    events.incrementCounter(API_NAME_ROWS);
                    
                    row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);

                    // An empty catalog name is stored as null so drivers returning "" and those
                    // returning null look the same.
                    row.set(CATALOGNAME_COLUMN, convertEmptyStringToNull(rs
                            .getString(JDBC_TABLE_CAT)));

                    // Each row is offered to the shared cache as it is read, so a later iterator
                    // can replay catalogs without another query.
                    cachedData.add(row);
                } else {
                    rs.close(); // close result set
                    eod = true; // set eod indicator
                }
            } catch (SQLException e) {
                throw new JMDCatalogException(e);
            }
        }
        return row;
    }
    
}
