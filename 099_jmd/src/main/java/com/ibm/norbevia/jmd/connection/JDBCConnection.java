package com.ibm.norbevia.jmd.connection;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.norbevia.jdbc.adaptor.IAdaptorConnection;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;
import com.ibm.norbevia.jmd.exception.JMDDecodeException;
import com.ibm.norbevia.jmd.exception.JMDEncodeException;
import com.ibm.norbevia.jmd.exception.JMDInvalidConnectionException;
import com.ibm.norbevia.jmd.util.ICodec;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Handler;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/***
 * 
 * Instantiate a IJMDConnection from an existing Connection object. The connection is certified if it is an
 * IAdaptorConnection.
 * 
 */

@XmlRootElement(name = "JDBCConnection")
@XmlType(propOrder = { "url", "certified" })
@JsonIgnoreProperties({ "traceHandler", "connection" })
public class JDBCConnection implements IJMDConnection {

	/**
	 * The Handler to be used when tracing the connection.
	 */
	Handler traceHandler;
	// Null until a connection is given or opened, and reset to null by closeConnection; it is
	// never encoded.
	protected Connection connection;
	protected boolean certified;
	protected String url;

	/**
	 * Empty constructor needed for decoding.
	 * 
	 */
	public JDBCConnection() {
		// Allow JaxB to use reflection to decode.
	}
	
	// Rejects a null or already closed connection. The inner JMDInvalidConnectionException is
	// caught by the same block and rethrown wrapped in JMDConnectionException.
	public JDBCConnection(Connection c) throws JMDConnectionException {
		try {
			if (c == null|| c.isClosed()) {
				throw new JMDInvalidConnectionException();
			}
		} catch (Exception e) {
			throw new JMDConnectionException(e);
		}

		connection = c;
		// Must run after the field is assigned, because certification is judged from the stored
		// connection.
		this.setCertified();
		try {
			this.url = this.connection.getMetaData().getURL();
		} catch (SQLException e) {
			// A metadata failure does not fail construction; the URL is then recorded as empty.
			this.url = "";
		}

	}
	
	/**
	 * @see com.ibm.norbevia.jmd.connection.IJMDConnection#getConnection()
	 */
	@Override
	public Connection getConnection() throws JMDConnectionException {
		// Tracing starts on every checkout and is stopped again by releaseConnection.
		traceOn();
		return connection;
	}

	/**
	 * @see com.ibm.norbevia.jmd.connection.IJMDConnection#releaseConnection()
	 */
	@Override
	public void releaseConnection() {
		traceOff();
	}

	/**
	 * @see com.ibm.norbevia.jmd.connection.IJMDConnection#closeConnection()
	 */
	@Override
	public void closeConnection() throws JMDConnectionException {
		// Tracing is stopped before closing. The field is cleared only if close succeeds, so a
		// failed close leaves the connection in place.
		releaseConnection();
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				throw new JMDConnectionException(e);
			}
			connection = null;
		}
	}

	/**
	 * @see com.ibm.norbevia.jmd.connection.IJMDConnection#close()
	 */
	@Override
	public void close() throws JMDConnectionException {
		closeConnection();
	}

	@Override
	public String encode(ICodec codec) throws JMDEncodeException {
		// Codec will create a neutral, externalized representation of
		// this classes contents.
		return codec.encode(this);
	}

	// Only certified and url are restored. The decoded object has no live connection or trace
	// handler.
	@Override
	public void decode(ICodec codec, String theText) throws JMDDecodeException {
		// encoded will contain the neutral, externalized
		// representation of this class as created by the
		// encode() member function.
		JDBCConnection o = (JDBCConnection) codec.decode(JDBCConnection.class, theText);
		this.certified = o.certified;
		this.url = o.url;
	}

	// False whenever the connection is null or is not an IAdaptorConnection.
	protected void setCertified() {
		if (connection != null && connection instanceof IAdaptorConnection) {
			certified = true;
		} else {
			certified = false;
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		url = newUrl;
	}

	public boolean isCertified() {
		// Use certified because it is a boolean and then will be prefixed
		// with "is" instead of the "get".
		// This makes the XML tag cleaner.
		return certified;
	}

	public void setCertified(boolean isCertified) {
		certified = isCertified;
	}

	/**
	 * 
	 * @see com.ibm.norbevia.jmd.connection.IJMDConnection#setTraceHandler(Handler)
	 */
	@Override
	public void setTraceHandler(Handler handler) {
		traceHandler = handler;
	}

	protected void traceOn() {
		// The cast is safe only because certified implies an IAdaptorConnection. A certified flag
		// restored by decode with no connection leaves c null, which the next check skips.
		if (traceHandler != null && isCertified()) {
			IAdaptorConnection c = (IAdaptorConnection) connection;
			
			if (c != null && !c.isTracing()) {
				// Starts tracing only when it is not already running, so repeated getConnection
				// calls do not restart it. The ".*" pattern matches every name.
				c.startTrace(traceHandler, true, ".*");
			}
		}
	}

	protected void traceOff() {
		// Needs no handler, so any active trace on a certified connection is stopped.
		if (isCertified()) {
			IAdaptorConnection c = (IAdaptorConnection) connection;
			
			if (c != null && c.isTracing()) {
				c.stopTrace();
			}
		}
	}

} // End of JDBCConnection class.
