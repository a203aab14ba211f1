package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.Filter;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;
import com.ibm.norbevia.jmd.util.ObjectPool;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Representing a family of one or more JDBC requests, each of which is nested 
 * within the iterator over the rows of a parent request.
 */
public abstract class AbstractedNestedJDBCRequest extends AbstractJDBCRequest {

    /**
     * Object pool in which objects that repeat are reused.
     */
    protected ObjectPool<Object> objectPool = new ObjectPool<Object>();

    /** Result set iteration control object */
    IResultSetIterator iterator;

    /** JDBC result set within the parent's iterator */
    ResultSet rs;


    /** Standard constructor
     * @param dmd           the database metadata object
     * @param resultSetCache  the resultSetCache object
     * @param selectionCriteria      the selectionCriteria object
     * @throws JMDImportException 
     */
    AbstractedNestedJDBCRequest(DatabaseMetaData dmd,
            ResultSetCache resultSetCache,
            SelectionCriteria selectionCriteria) throws JMDImportException
    {
        
        // The cached rowset is chosen by the requested object type, so rows from every child query
        // go into one shared cache.
        super(resultSetCache.getCounters(), dmd,
            resultSetCache.getCachedRowset(selectionCriteria.getObjectType()));
        createIterator(resultSetCache, selectionCriteria);
    }   

    /**
     * returns the next row result.
     * @return           the next unmarshalled row 
     * @throws JMDImportException 
     * Result sets are not nested; each child result set is closed before
     * the next one is opened.
     */
    public CachedRow getNextRow() throws JMDImportException {
        
        CachedRow row = null;

        // Once eod is set, every later call returns null without touching the iterator or the
        // database.
        if (!eod) { 
            try {
                // While there is a row to get: start by trying to get the
                // next row of the current result set.  If that is
                // unsuccessful, move to the next element of the iterator and
                // start a new result set in anticipation of a
                // row that is somewhere further down the parent hierarchy.

                if (rs != null && rs.next()) {
                    return createAndAddRowToCache();
                }

                // here if: either no resultSet, or exhausted resultset
                closeResultSet();

                // Parent rows whose child query yields no rows are skipped in this loop, so one
                // call may run several metadata queries before returning a row.
                while (iterator.hasNext()) {

                    // get next object the parent's iterator, then construct 
                    // next child query on that object
                    
                    // get the next parent object
                    createResultSetFromIteratorRow(iterator.next()); 

                    if (rs != null && rs.next()) {
                        return createAndAddRowToCache();
                    }

                    // here if: this child result set was exhausted
                    closeResultSet();
                    // continue with next step in iterator
                }
                
                // parent's iterator exhausted, no more child searches possible
                eod = true; 
                    
            } catch (SQLException e) {
                // The open result set is closed before rethrowing so a failed query leaves no
                // cursor open.
                closeResultSet();
                
                throw wrapException(e);
            }
        }

        return row;
    }

    /*
     * Closes the result set (if any open)
     */
    private void closeResultSet() {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                // errors on close are ignored; a broken connection will
                // show up on the next request
            }
            // Clearing rs makes a repeated close a no-op and lets getNextRow tell "no query yet"
            // from an open cursor.
            rs = null;
        }
    }

    /*
     * Constructs an iterator into the resultSet cache which will return the
     * table names matching the filters in the input selection criteria, with
     * a match-all filter appended for the table name.
     * 
     * @throws JMDImportException
     */

    protected AbstractResultSetIterator createTableNameIterator(
        ResultSetCache cache, SelectionCriteria sc) throws JMDImportException
    {

        FilterList filters = new FilterList();

        filters.addAll(sc.getFilterList());

        // The appended match-all filter accepts any table name while the caller's filters still
        // narrow the leading path columns.
        filters.add(new Filter("\ufffds"));

        return cache.getIterator(new SelectionCriteria(
            ObjectType.TABLE, 
            new AttributeType[] {AttributeType.NAME}, 
            filters),
            metadata);
    }


    /**
     * Each request type wraps errors in its own exception type so callers can tell which metadata
     * call failed.
     */
    protected abstract JMDImportException wrapException(Exception e);

    /**
     * Override method that creates a new result set from an input
     * resultSet cache.
     * 
     * @param resultSetCache
     * @param selectionCriteria
     * @throws JMDImportException
     */
    protected abstract void createIterator(
        ResultSetCache resultSetCache, SelectionCriteria selectionCriteria)
        throws JMDImportException;

    /**
     * Override method to conduct a search of the database metadata, given the 
     * current catalog, schema, table name, column name, etc. retrieved
     * to that point.
     * 
     * @param row the new row whose next available element will become the new
     *       catalog name.
     */
    protected abstract void createResultSetFromIteratorRow(CachedRow row)
            throws SQLException;

    protected abstract CachedRow createAndAddRowToCache() throws SQLException;
     
}
