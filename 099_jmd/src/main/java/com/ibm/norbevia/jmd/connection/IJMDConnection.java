package com.ibm.norbevia.jmd.connection;

import com.ibm.norbevia.jmd.exception.JMDConnectionException;
import com.ibm.norbevia.jmd.exception.JMDException;
import com.ibm.norbevia.jmd.util.IEncodable;

import java.sql.Connection;
import java.util.logging.Handler;

/***
 * 
 * The interface IJMDConnection defines all method needed by JMD for all open sessions.
 * 
 * 
 * @see JDBCConnection JDBCConnection
 * 
 */
public interface IJMDConnection extends IEncodable, AutoCloseable {
	/**
	 * Get native connection.
	 * 
	 * @return SQL connection resource.
	 * @throws JMDException
	 */
	Connection getConnection() throws JMDException;

	/**
	 * Release the connection.
	 *
	 * @throws JMDException
	 */
	void releaseConnection() throws JMDException;

	/**
	 * Set the traceHandle to use for tracing the connection.
	 *
	 * @param a_handler the handler used to trace the connection
	 * @throws JMDException exception if could not set the traceHandler
	 * 
	 */
	void setTraceHandler(Handler a_handler) throws JMDException;

	/**
	 * Close the connect resource.
	 *
	 * @throws JMDConnectionException any exception closing the connection.
	 */
	void closeConnection() throws JMDConnectionException;

	/**
	 * Close the connect resource.
	 *
	 * @throws JMDConnectionException any exception closing the connection.
	 */
	@Override
	void close() throws JMDConnectionException;
}
