package com.ibm.norbevia.jdbc.adaptor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 
 * interface for classes that set connection attributes
 * 
 * 
 */
public interface IConnectionAttributeSetter {

    /** key used to set the login used string, will be the username */
    public final static String USER_KEY = "user"; //$NON-NLS-1$

    /** key used to set the application manager report path */
    public final static String REPORT_PATH_KEY = "reportPath"; //$NON-NLS-1$

    /** key used to set the application manager report name */
    public final static String REPORT_NAME_KEY = "reportName"; //$NON-NLS-1$

    /** key used to set the application manager query name */
    public final static String QUERY_NAME_KEY = "queryName"; //$NON-NLS-1$

    /** key used to set the application manager package path */
    public final static String MODEL_PATH_KEY = "modelPath"; //$NON-NLS-1$

    /** key used to set the application manager host name */
    public final static String HOST_NAME_KEY = "hostName"; //$NON-NLS-1$

    /** key used to set the application manager server name */
    public final static String SERVER_NAME_KEY = "serverName"; //$NON-NLS-1$

    /** key used to set the application manager application class */
    public final static String APPLICATION_CLASS_KEY = "applicationClass"; //$NON-NLS-1$

    /** key used to set the application manager version */
    public final static String VERSION_KEY = "version"; //$NON-NLS-1$

    /**
     * 
     * sets connection attributes in a driver implementation specific way
     * 
     * @param clientInfo
     *            the attributes to be set
     * 
     * @throws SQLException if any of the values are invalid
     */
    public void setAttributes(Connection adaptorConnection,
                              final Properties clientInfo) throws SQLException;
}
