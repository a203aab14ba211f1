package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.selector.Filter;
import com.ibm.norbevia.jmd.util.Counters;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Abstract class representing one JDBC request.
 */
public abstract class AbstractJDBCRequest 
{
    /**
     * Cache to record a mapping from an optional raw filter expression to its
     * optional JDBC wildcard representation, so that repeated filters are
     * converted only once.
     */
    private HashMap<String, String> jdbcPatternCache = new HashMap<String, String>();

    /** Empty string */
    private static final String EMPTY_STRING = "";     

    /** JDBC pattern that means "match any number of characters" */
    private static final String JDBC_ANY_STRING = "%"; 
    
    /** JDBC pattern that means "match any single character */
    private static final String JDBC_ANY_CHAR = "_";
    
    /** database-specific character used to escape stuff in JDBC patterns */
    private String JDBC_ESCAPE_CHAR; 

    /** JDBC major version 3 */
    protected static final int JDBC_MAJOR_3 = 3;

    /** JDBC major version 4 */
    protected static final int JDBC_MAJOR_4 = 4;
    
    /** What we need to ask database to use instead of % */
    private String escapedAnyJDBCString;
    
    /** What we need to ask database to use instead of _ */
    private String escapedAnyJDBCChar;
    
    /** What we need to ask database to use instead of escape char */
    private String escapedEscapeChar;
    
    /** true if request has been exhausted; otherwise false */
    protected boolean eod = false;
    
    /** Cache of database metadata */
    DatabaseMetaData metadata;

    /** Cache helper routine for this JDBC request */
    CachedRowset cachedData;
    
    /** JDBC major version advertised by the database */
    protected int jdbcMajor;

    /** JDBC minor version advertised by the database */
    protected int jdbcMinor;

    /**
     * Monitor for stats on JDBC API calls
     */
    protected Counters events; // events for the whole import

    /** Standard constructor
     * @param stats         the counters for the whole import
     * @param dmd           the database metadata object
     * @param data          the cache helper object
     * @throws JMDImportException 
     */
    public AbstractJDBCRequest(Counters stats, DatabaseMetaData dmd,
            CachedRowset data) throws JMDImportException
    {
        metadata = dmd;
        cachedData = data;
        events = stats;

        try
        {
            // The escape string is driver-specific, so it is read from the metadata rather than
            // hard-coded; failing to get it aborts the request because no pattern could be escaped
            // correctly.
            JDBC_ESCAPE_CHAR = metadata.getSearchStringEscape();
        }
        catch (SQLException e)
        {
            throw new JMDImportException(e);
        }      

        // Derive the escaped forms once from the driver's escape string so every pattern
        // conversion reuses them; with escape "\" the three become "\\", "\%" and "\_".
        escapedEscapeChar  = JDBC_ESCAPE_CHAR + JDBC_ESCAPE_CHAR;
        escapedAnyJDBCString = JDBC_ESCAPE_CHAR + JDBC_ANY_STRING;
        escapedAnyJDBCChar = JDBC_ESCAPE_CHAR + JDBC_ANY_CHAR;
        
        try {
            // A driver that cannot report its JDBC version is treated as JDBC 3, the lower of the
            // two levels this class distinguishes.
            jdbcMajor = metadata.getJDBCMajorVersion();
        } catch (SQLException e) {
            jdbcMajor = JDBC_MAJOR_3;  // assume JDBC 3 when not reported
        }

        try {
            jdbcMinor = metadata.getJDBCMinorVersion();
        } catch (SQLException e) {
            jdbcMinor = 0; // assume minor version 0 when not reported
        }
}

    /**
     * Override method containing the logic to request the next row result.
     * @return           the next unmarshalled row 
     * @throws JMDImportException 
     */
    public abstract CachedRow getNextRow() throws JMDImportException;

    
    /**
     * Creates and caches the JDBC filter pattern for a filter.
     * 
     * If the filter is not in the cache, we convert the input
     * selection criteria filter into a JDBC pattern containing the
     * complete JDBC representation of the intended filter expression. This
     * means that literal JDBC wildcards are escaped and our own wildcard
     * markers (\ufffds and \ufffdc) are in their final JDBC syntax.
     * 
     * After conversion, the resulting JDBC pattern is put in the cache.
     * 
     * @param filter a non-null filter in the selection criteria
     * @return String the String representation of the filter as usable in a
     *         JDBC pattern.
     */
    protected String filterAsJDBCPattern(Filter filter) throws JMDImportException {
        String jdbcURL;
        
        // The cache is keyed by the raw expression, so equal expressions from different Filter
        // objects share one conversion; a null expression is a valid key and is cached as null.
        if (!jdbcPatternCache.containsKey(filter.getExpression())) {   
            
            // not in cache, construct it
            String pattern = filter.getExpression();

            try {
                // The URL is read only to decide whether escaping applies; if it cannot be read,
                // the empty string stands in so escaping still happens.
                jdbcURL = metadata.getURL();
            } catch (SQLException e) {
                jdbcURL = EMPTY_STRING;
            }
            
            if (pattern != null)
            {
                // escape literal wildcards, except for domsql connections
                if (jdbcURL != null
                    && !jdbcURL.contains("jdbc:domsql:") )
                {
                    // prevent accidental special processing
                    pattern = pattern.replace(JDBC_ESCAPE_CHAR, escapedEscapeChar);
                    // The escape character is doubled first; escaping it after % and _ would
                    // double the escapes just added, turning "\%" into "\\%".
                    pattern = pattern.replace(JDBC_ANY_STRING, escapedAnyJDBCString);
                    pattern = pattern.replace(JDBC_ANY_CHAR, escapedAnyJDBCChar);
                }
    
                // restore only ourselves
                pattern = pattern.replaceAll("\ufffds", JDBC_ANY_STRING);
                // The markers are replaced after escaping, so the % and _ they produce stay
                // wildcards and are not escaped themselves.
                pattern = pattern.replaceAll("\ufffdc", JDBC_ANY_CHAR); 
                
                // match-all pattern = no filtering; eliminate to save the driver an operation
                if (pattern.equals(JDBC_ANY_STRING))
                    pattern = null;
            }
            
            jdbcPatternCache.put(filter.getExpression(), pattern);
        }

        // Callers can get null back: for a null expression or one that reduces to just "%",
        // meaning no filtering on that argument.
        return jdbcPatternCache.get(filter.getExpression());
    }

    /*
     * Maps blank strings to null.
     */
    protected String convertEmptyStringToNull(String s) {
        // Whitespace-only strings count as blank too, so "  " becomes null just like "".
        if (s != null && s.trim().equals(EMPTY_STRING))
            s = null;
        return s;

    }

}
