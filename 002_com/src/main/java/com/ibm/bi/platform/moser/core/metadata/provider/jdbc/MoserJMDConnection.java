package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jmd.connection.JDBCConnectionSpecification;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;

import java.sql.Connection;
import java.util.Properties;

/**
 * A JDBC connection specification that runs the open command blocks after
 * the connection is created and the close command blocks before it is closed.
 */
public class MoserJMDConnection extends JDBCConnectionSpecification
{
	/* **********************************************************************
	 * Fields
	 * **********************************************************************
	 */

	/** The command block executor for the open/close commands on the connection */
	private MoserCommandBlockExecutor cmdBlockExecutor = null;


	/* **********************************************************************
	 * Constructors.
	 * **********************************************************************
	 */
	/**
	 * Constructor without command block execution.
	 *
	 * @param url                     A JDBC url
	 * @param driverClass             A JDBC Driver Class
	 * @param properties              A property bag containing user/password and other JDBC info.
	 * @param uncertifiedDriverOkay   Indicates if the uncertified JDBC driver is acceptable
	 * @param createTracehandler      The trace handler for the JDBC connection
	 * @throws JMDConnectionException When a connection cannot be established.
	 */
	public MoserJMDConnection(final String url,
                              final String driverClass,
                              final Properties properties,
                              final boolean uncertifiedDriverOkay,
	                          final JDBCTraceHandler createTracehandler)
		throws JMDConnectionException
	{
		this(url, driverClass, properties, uncertifiedDriverOkay,
				createTracehandler, null);
	}

	/**
	 * Constructor with the server side Moser Command Block execution support.
	 *
	 * @param url                     A JDBC url
	 * @param driverClass             A JDBC Driver Class
	 * @param properties              A property bag containing user/password and other JDBC info.
	 * @param uncertifiedDriverOkay   Indicates if the uncertified JDBC driver is acceptable
	 * @param createTracehandler      The trace handler for the JDBC connection
	 * @param cmdBlockExec            Executor for open/close commands on the connection that is created from this class.
	 * @throws JMDConnectionException When a connection cannot be established.
	 */
	public MoserJMDConnection(final String url,
        final String driverClass,
        final Properties properties,
        final boolean uncertifiedDriverOkay,
        final JDBCTraceHandler createTracehandler,
        final MoserCommandBlockExecutor cmdBlockExec)
	throws JMDConnectionException
    {
        super(url, driverClass, properties, uncertifiedDriverOkay, createTracehandler);

        cmdBlockExecutor = cmdBlockExec;
    }

	/**
	 * Gets the JDBC connection, running the open command blocks on a newly created connection.
	 *
	 * @return  the connection or null if a connection has not been created.
	 * @throws JMDConnectionException When a connection cannot be established
	 */
	@Override
    public Connection getConnection() throws JMDConnectionException
    {
        // Should not overwrite the connection with a new one.
        if (this.connection != null)
        {
            return this.connection;
        }

        // Check if the connection is done successfully.
        super.getConnection();
        if (this.connection != null && cmdBlockExecutor != null)
        {
            // If an open command throws, the exception propagates and the connection is
            // closed and cleared.
            boolean opened = false;
            try
            {
                cmdBlockExecutor.executeOpenCommands(this.connection);
                opened = true;
            }
            finally
            {
                if (!opened)
                {
                    try
                    {
                        super.closeConnection();
                    }
                    catch (JMDConnectionException closeEx)
                    {
                        logMessage("Failed to close the connection after open commands failed: " + closeEx.getMessage());
                    }
                    finally
                    {
                        this.connection = null;
                    }
                }
            }
        }

        return this.connection;
    }


    /**
     * Closes the wrapped JDBC connection, running the close command blocks first.
     *
     * @throws JMDConnectionException If this method fails, the connection release is still
     *         attempted and the error is reported to the caller.
     */
    @Override
    public void closeConnection() throws JMDConnectionException
    {
    	// With no connection there is nothing to close, and the close commands are skipped too.
    	if (connection == null)
    	{
    		return;
    	}

        // The close commands run before the connection is released. If one throws,
        // super.closeConnection() is still called.
        try
        {
        	if (cmdBlockExecutor != null)
        	{
        		cmdBlockExecutor.executeCloseCommands(connection);
        	}
        }
        finally
        {
        	super.closeConnection();
        }
    }

    protected void logMessage(String message) {
    	LoggerAdapter.debug(this, message);
    }
}
