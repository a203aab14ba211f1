package com.ibm.norbevia.jdbc.adaptor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;

/**
 * Ibm defined interface with customer provided implementation.
 * 
 * 
 */

public interface IAdaptorConnection extends Connection {

    /** key used to store the driver version blacklists */
    public final static String EXTRA_INFO_BLACKLIST_DRIVER = "blacklistDriver";//$NON-NLS-1$

    /** key used to store the database version blacklists */
    public final static String EXTRA_INFO_BLACKLIST_SERVER = "blacklistServer";//$NON-NLS-1$

    /** key used to store the driver version greylists */
    public final static String EXTRA_INFO_GREYLIST_DRIVER = "greylistDriver";//$NON-NLS-1$

    /** key used to store the database version greylists */
    public final static String EXTRA_INFO_GREYLIST_SERVER = "greylistServer";//$NON-NLS-1$

    /** key used to store the DBSubminorVersion from connection URL */
    public final static String EXTRA_INFO_DBSUBMINORVERSION = "dbSubminorVersion";//$NON-NLS-1$

    /** key used to store the DriverSubminorVersion from connection URL
     */
    public final static String EXTRA_INFO_DRIVERSUBMINORVERSION = "driverSubminorVersion";//$NON-NLS-1$

    /** key used to store the database subtype */
    public final static String EXTRA_INFO_DBSUBTYPE = "dbsubtype";//$NON-NLS-1$

    /** key used to store the adaptor class */
    public final static String EXTRA_INFO_ADAPTOR_CLASS = "adaptorClass";//$NON-NLS-1$

    /** key used to store the property file name */
    public final static String EXTRA_INFO_PROPERTY_FILENAME = "propertyFile";//$NON-NLS-1$

    /** key used to store the adaptor location */
    public final static String EXTRA_INFO_ADAPTOR_LOCATION = "adaptorLocation";//$NON-NLS-1$

    /** key used to store the adaptor implementation version */
    public final static String EXTRA_INFO_ADAPTOR_VERSION = "adaptorVersion";//$NON-NLS-1$

    /**
     * gets a string representation of the database query plan
     * 
     * @param sql
     *            the sql to be used in the binding of the paramters and
     *            creation of query plan
     * 
     * @return String containing the output of the query plan of sql string
     * 
     * @throws SQLException
     */
    public String getQueryPlan(final String sql) throws SQLException;

    /**
     * gets the database sub type
     * 
     * @return the database sub type
     */
    public String getSubType();

    /**
     * get's the extra information map of name, value pairs. This information
     * may be present and populated by the
     * 
     * @link{AdaptorFactory#wrapConnection(java.sql.Connection)} method with some
     *                     or all of the following information:
     * 
     *                     blacklistDriver, blacklistServer, greylistDriver,
     *                     greylistServer, dbsubtype, adaptorClass
     * 
     * @return the map
     * 
     */
    public Map<String, Object> getExtraInformation();

    /**
     * 
     * switches the db user and optionally the db name
     * 
     * @param alternate
     *            boolean indicating if alternate credentials should be used.
     *            Does nothing if false
     * @param user
     *            the new user name
     * @param password
     *            the new password
     * @param databaseName
     *            the new database name. may be null
     * 
     * @throws SQLException
     * 
     */
    public void switchUser(final Boolean alternate,
                           final String user,
                           final String password,
                           final String databaseName) throws SQLException;

    /**
     * 
     * @param clientInfo
     * @throws SQLException
     */
    public void setConnectionAttributes(final Properties clientInfo) throws SQLException;

    /**
     * 
     * @param e
     * 
     * @return the processed exception
     * 
     * @see com.ibm.norbevia.jdbc.adaptor.AdaptorFactory#processSQLException(java.sql.SQLException)
     */
    public SQLException processSQLException(final SQLException e);

    /**
     * turns on trace using the with the given user created log handler
     * 
     * @param logHandler
     *            the log handler. If null, will remove the current trace log
     *            handler.
     * @param all
     *            true to log all, or false for warnings and severe only
     * @param customProperties
     *            custom properties for this trace that will be passed to the
     *            driver in a factory implementation
     * 
     */
    public void startTrace(final Handler logHandler, final boolean all, final String customProperties);

    /**
     * stops trace, the last started handler will be removed
     */
    public void stopTrace();

    /**
     * queries for tracing state
     * 
     * @return true if tracing
     */
    public boolean isTracing();

    /**
     * sets the qualifier list
     * 
     * @param qualifierList
     */
    public void setQualifierList(List<String> qualifierList);

    /**
     * get the qualifier list
     * 
     * @return List<String> the list of qualifer(s)
     */
    public List<String> getQualifierList();

}
