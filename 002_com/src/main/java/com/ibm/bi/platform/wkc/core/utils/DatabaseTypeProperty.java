package com.ibm.bi.platform.wkc.core.utils;

import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * This class encapsulates the information about any database source type supported by
 * watson knowledge catalog
 * The columns are:
 *      1. The XQE database Type
 *      2. The corresponding database JDBC properties (MA internal)
 *      3. The set of parameters necessary in the fully qualified URL
 */
public class DatabaseTypeProperty
{
    /**
     * This enum defines all WKC connection properties can help to build the JDBC fully qualified URL
     */
    public enum URLParam
    {
        /**
         * Each constant's string is the exact key expected in configuration and matched by
         * fromString; renaming one breaks lookup of that key.
         */
        HOST(         "host"),
        PORT(         "port"),
        SERVICE_NAME( "service_name"),
        ACCOUNT_NAME( "account_name"),
        WAREHOUSE(    "warehouse"),
        DATABASE(     "database"),
        SERVER(       "server"),
        CREDENTIALS(  "credentials");

        private final String v;

        URLParam ( String val )
        {
            v = val;
        }

        public String getValue () {
            return v;
        }

        /**
         * Given a String, return the corresponding enum instance, return null if there is no match
         * @param in String value of enum
         * @return An instance of URLParam if there is a match, null otherwise
         */
        public static URLParam fromString ( String in )
        {
            // A null input, or one that matches no value, yields null and never throws; the match
            // is exact and case-sensitive.
            if ( in != null ) {
                for ( URLParam current : values() ) {
                    if ( in.equals(current.v) )
                        return current;
                }
            }
            return null;
        }
    }

    protected String xqeDBTypeCode;          /**< The XQE type code corresponding to the WKC DataSource type*/
    protected JDBCProviderProperties jdbcProp; /**< The JDBC properties, including the URL pattern used in the connection string*/
    /**
     * These are the parameters a type requires. hasReqiredParams checks against this set, and
     * getURL keeps only map entries whose key is in it.
     */
    protected Set<URLParam> params;

    /**
     * Constructor
     * @param dbCode the internal XQE JDBC type code
     * @param jdbc JDBC properties of the database
     * @param param the set of parameters in the fully qualified URL
     */
    public DatabaseTypeProperty(String dbCode, JDBCProviderProperties jdbc, Set<URLParam> param )
    {
        xqeDBTypeCode = dbCode;
        jdbcProp = jdbc;
        params = param;
    }

    /**
     * Get the corresponding XQE type code
     * @return XQE type code
     */
    public String getXQEDBTypeCode()
    {
        return xqeDBTypeCode;
    }

    /**
     * Get the fully qualified URL.
     * @param values: the map contains the value for all parameters. If some parameters are not specified in params the value is just ignored
     * @return the fully qualified URL.
     */
    public String getURL (Map<URLParam, Object> values)
    {
        ArrayList<String> urlArgs = new ArrayList<>();

        // Placeholders in the URL pattern are filled in the order the map iterates. The caller's
        // map must iterate in the same order as the pattern's format specifiers, for example an
        // EnumMap, which follows declaration order.
        for(Map.Entry<URLParam, Object> entry : values.entrySet()) {
            URLParam k = entry.getKey();
            Object v = entry.getValue();

            // Keys outside the required set are dropped, so extra entries in the map never shift
            // the positional arguments.
            if ( params.contains(k) )
                urlArgs.add(v.toString());
        }

        String[] args = urlArgs.toArray(new String[0]);

        return String.format(jdbcProp.getUrl(), (Object [])args);
    }

    /**
     * Check to see whether the given input parameters contain all required information needed to build the fully qualified URL
     * @param values key is URLParam, value is the value of URLParam
     * @return true if all required parameters present in the values otherwise return false
     */
    public boolean hasReqiredParams( Map<URLParam, Object> values )
    {
        // Only the presence of a key is checked; a key mapped to null still counts as present.
        for ( URLParam v : params )
        {
            if ( ! values.containsKey(v) )
                return false;
        }
        return true;
    }
}
