package com.norbevia.c8HelperLibs.db;

import com.norbevia.c8HelperLibs.xml.XMLToolsBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DatabaseEngineBase {

	// Constants
	private static final String JDBC_CLASSNAME_MSSQL = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	private static final String JDBC_CLASSNAME_DB2 = "com.ibm.db2.jcc.DB2Driver";
	private static final String JDBC_CLASSNAME_ORACLE = "oracle.jdbc.driver.OracleDriver";
	private static final String JDBC_CLASSNAME_MYSQL = "com.mysql.jdbc.Driver";
	private static final String JDBC_CLASSNAME_DERBY = "org.apache.derby.jdbc.ClientDriver";
	private static final String JDBC_CLASSNAME_CNOW = "com.norbevia.obi.jdbc.driver.Driver";
	private static final String JDBC_CLASSNAME_TERADATA = "com.teradata.jdbc.TeraDriver";
	private static final String JDBC_CLASSNAME_SYBASE = "com.sybase.jdbc4.jdbc.SybDriver";

	// Instance objects
	private boolean _isInit = false;
	private final Log _logger = LogFactory.getLog(DatabaseEngineBase.class);
	private final boolean _isDebug;
	private Connection _dbConnection;
	private static final String XS_INT = "xs:int";
	private static final String XS_STRING = "xs:string";
	private static final String XS_DATE = "xs:date";
	private static final String XS_DECIMAL = "xs:decimal";
	private static final String XS_BOOLEAN = "xs:boolean";
	private String _jdbcUrl = null;

	public DatabaseEngineBase() {
		// Set up object attributes
		super();
		
		_isDebug = _logger.isDebugEnabled();
	
		// Announce the CVS ID of the file for debugging
		_logger.debug("CVS ID: $Id: DatabaseEngineBase.java,v 1.33 2014/12/29 13:39:07 devuser Exp $");
	}	
	
	/**
	 * Initialise the DB connection and our config params.  
	 * Return T/F to identify whether the engine successfully initialised
	 * 
	 * @param jdbcUrl
	 * @param jdbcUser
	 * @param jdbcPassword
	 * @return
	 */
	public boolean initConnection(String jdbcUrl, String jdbcUser, String jdbcPassword) {
		try {
			
			if (_isDebug) {
				_logger.debug("Setting up database connection.");
				_logger.debug("Database URL: '" + jdbcUrl + "'");
				_logger.debug("Database login: '" + jdbcUser + "'");
			}
			
			// Try to initialise the database driver class
			if (isJdbcMssql(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: MSSQL");

				// The driver class is loaded and initialised here so that it registers itself with
				// DriverManager before getConnection runs below.
				forNameAlt(JDBC_CLASSNAME_MSSQL, true);
			} else if (isJdbcDb2(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: DB2");

				forNameAlt(JDBC_CLASSNAME_DB2, true);
			} else if (isJdbcOracle(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: Oracle");

				forNameAlt(JDBC_CLASSNAME_ORACLE, true);
			} else if (isJdbcMysql(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: MySQL");

				forNameAlt(JDBC_CLASSNAME_MYSQL, true);
			} else if (isJdbcDerbyClient(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: Apache Derby (Client)");

				forNameAlt(JDBC_CLASSNAME_DERBY, true);
			} else if (isJdbcCnow(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: Norbevia Now!");

				forNameAlt(JDBC_CLASSNAME_CNOW, true);
			} else if (isJdbcTeradata(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: Teradata");

				forNameAlt(JDBC_CLASSNAME_TERADATA, true);
			} else if (isJdbcSybase(jdbcUrl)) {
				if (_isDebug) _logger.debug("JCBC URL type: Sybase");

				forNameAlt(JDBC_CLASSNAME_SYBASE, true);
			} else {
				final String exMsg = "Unsupported JDBC driver connection string: " + jdbcUrl
						+ ".  We only support jdbc:sqlserver, jdbc:db2, jdbc:oracle:thin, jdbc:mysql, jdbc:derby (client), jdbc:teradata, jdbc:sybase:Tds or jdbc:norbevia:obi";
				final Exception ex = new Exception(exMsg);
				throw ex;
			}
			_logger.debug("forName completed");
			
			Properties props = new Properties();
			// User and password are sent only when a user name is given; otherwise the URL alone
			// has to carry any credentials.
			if ( (jdbcUser != null) && !jdbcUser.equals("")) {
				props.put("user", jdbcUser);
				props.put("password", jdbcPassword);
			}
			// An earlier connection held in _dbConnection is replaced here without being closed.
			_dbConnection = DriverManager.getConnection(jdbcUrl, props);		
			
			if (_isDebug)
				_logger.debug("Database connection established.");
			
			// The URL is stored only after a successful connection; the SQL builders use it to
			// choose between MySQL backtick quoting and double quotes.
			_jdbcUrl = jdbcUrl;
			_isInit = true;
		} catch(Exception e) {
			// Note an internal error
			_logger.error("An error occurred initialising the engine", e);		

			// Reset OK flag to indicate bad situation
			_isInit = false;
		}
		
		return _isInit;
	}
	
	/**
	 * Tidy up and shut down the engine.  Reset the engine state.
	 * 
	 */
	public void destroy() {
		if (_isDebug) _logger.debug("Method call: destroy()");
		
		// Reset init flag
		_isInit = false;
		
		// Close database connection
		try {
			// If initConnection never succeeded, _dbConnection is null and the resulting exception
			// is caught and logged here.
			_dbConnection.close();
			_dbConnection = null;
		} catch (Exception ex) {
			_logger.error("An error occurred closing the database connection", ex);
		}
		
	}

	/**
	 * Check to see whether a JDBC driver class is available for the servlet to use for the supplied database URL.
	 * 
	 * @param jdbcUrl The full JDBC URL string you are expecting to use.
	 * @return T/F if driver is available.
	 */
	public boolean isDriverAvailable (String jdbcUrl) {
		if (_isDebug) _logger.debug("Method isDriverAvailable called for JDBC URL: " + jdbcUrl);

		// Check for blank/null URL
		if ( (jdbcUrl == null) || jdbcUrl.equals("") ) {
			return false;
		}
		
		// Attempt to load the driver class given the URL
		try {
			if (isJdbcMssql(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_MSSQL, false);
				
				return true;
			}
			
			if (isJdbcDb2(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_DB2, false);
				
				return true;	
			}
			
			if (isJdbcOracle(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_ORACLE, false);
				
				return true;
			}
			
			if (isJdbcMysql(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_MYSQL, false);
				
				return true;
			}
			
			if (isJdbcDerbyClient(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_DERBY, false);

				return true;
			}
			
			if (isJdbcCnow(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_CNOW, false);

				return true;
			}
			
			if (isJdbcTeradata(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_TERADATA, false);

				return true;
			}
			
			if (isJdbcSybase(jdbcUrl)) {
				// Just to make sure we can fetch the driver class - forName will complain if not
				forNameAlt(JDBC_CLASSNAME_SYBASE, false);

				return true;
			}
			
			// A URL that matches none of the supported prefixes gives false, just as a missing
			// driver class does.
			return false;		
		} catch (ClassNotFoundException e) {
			_logger.debug("Class not found for URL: " + e.getMessage());
			return false;
		} catch (Exception e) {
			// Log this out
			_logger.error("Unhandled Exception in isDriverAvailable", e);
			
			// Return false when we get a serious exception
			return false;
		}
		
	}

	
	/**
	 * Get the Classname of the JDBC Driver required for the database you want to connect to via the specified JDBC URL.
	 * If we don't know or don't have the class for the JDBC URL supplied we return NULL.
	 * 
	 * @param jdbcUrl JDBC URL for connecting to a database (must be jdbc) - can be mssql, db2, oracle, derby (client), mysql, cnow, teradata or sybase.
	 * @return classname or null.
	 */
	public String getJdbcDriverClassname (String jdbcUrl) {
		// Local vars
		String retVal;
		
		if (_isDebug) _logger.debug("Method getJdbcDriverClassname called for JDBC URL: " + jdbcUrl);

		// Set up return value based on JDBC URL given (blank/null URL gives null)
		if ( (jdbcUrl == null) || jdbcUrl.equals("") ) {
			retVal = null;
		} else if (isJdbcMssql(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_MSSQL;
		} else if (isJdbcDb2(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_DB2;
		} else if (isJdbcOracle(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_ORACLE;
		} else if (isJdbcMysql(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_MYSQL;
		} else if (isJdbcDerbyClient(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_DERBY;
		} else if (isJdbcCnow(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_CNOW;
		} else if (isJdbcTeradata(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_TERADATA;
		} else if (isJdbcSybase(jdbcUrl)) {
			retVal = JDBC_CLASSNAME_SYBASE;
		} else {
			retVal = null;
		}
		
		
		if (_isDebug) {
			if (retVal == null)
				_logger.debug("Method getJdbcDriverClassname returning NULL value");
			else
				_logger.debug("Method getJdbcDriverClassname returning: " + retVal);
		}
		
		
		return retVal;
	}
	
	/**
	 * Alternative version of emtpy Class.forName() which throws exception!
	 *
	 */
	private Class forNameAlt(String classname, boolean isInitialise) throws Exception {
		// Local vars
		Class returnClass = null;

		if (_isDebug) _logger.debug("Method forNameAlt called for classname: " + classname);

		// Check for blank/null classname
		if ( (classname == null) || classname.equals("") ) {
			// A blank or null name returns null with no exception, so callers that only rely on an
			// exception do not notice.
			return null;
		}
		
		// Try to get class
		try {
			// Use current thread context class loader first
			try {
				// The context class loader is tried first so drivers deployed with the calling
				// application can be found; the loader of this class is the fallback.
				returnClass = Class.forName( classname, isInitialise, Thread.currentThread().getContextClassLoader() );
			} catch (ClassNotFoundException e) {
				if (_isDebug) _logger.debug("Got ClassNotFoundException first attempt: " + e.getMessage());
				// Couldn't load class using current thread classloader, so try the class loader of this class
				returnClass = Class.forName( classname, isInitialise, this.getClass().getClassLoader() ); 
			}
		
		} catch (ClassNotFoundException e) {
			if (_isDebug) _logger.debug("Got ClassNotFoundException second attempt: " + e.getMessage());
			
			// To failed a second time - pass exception up for handling by calling code
			throw e;
		} catch (Exception e) {
			// This is logged at error level, but only when debug logging is on.
			if (_isDebug) _logger.error("Got Exception in forNameAlt", e);

			// Pass exception up for handling by calling code
			throw e;
		}
		
		if (_isDebug) _logger.debug("Got class: " + returnClass);

		// Return class if we got there
		return returnClass;		
	}


	/**
	 * Property accessor for _isInit
	 * 
	 * @return
	 */
	public boolean isInit() {
		return _isInit;
	}
	
	/**
	 * Property mutator for _isInit
	 * 
	 * @param init
	 */
	protected void setIsInit(boolean init) {
		this._isInit = init;
	}
	
	
	
	/**
	 * Routine to clean a varchar field value ready for database
	 * insert.  Truncates to maximum length required.
	 * 
	 * @param value Raw incoming value.
	 * @param maxLength Maximum length the field is allowed.
	 * @return String Clean up field value.
	 */
	protected String cleanTextFieldVal(String value, int maxLength) {
		// Just batch up and return value
		return cleanTextFieldVal(value, maxLength, false, null);
	}
	
	/**
	 * Routine to clean a varchar field value ready for database
	 * insert.  Truncates to maximum length required.
	 * 
	 * @param value Raw incoming value.
	 * @param maxLength Maximum length the field is allowed.
	 * @param fieldName Name of the database field we will eventually write value to (optional - for use in log messages).
	 * @return String Clean up field value.
	 */
	protected String cleanTextFieldVal(String value, int maxLength, String fieldName) {
		// Just batch up and return value
		return cleanTextFieldVal(value, maxLength, false, fieldName);
	}
	
	
	/**
	 * DB Accessor to test the existence of the supplied database table.
	 * 
	 * @param testTable The table to test in the current database setup.
	 * @return T/F to establish whether the table was found to exist.
	 * @throws Exception Any exception which is unexpected when testing for exsitence, e.g. connect problem.
	 */
	public boolean testDbTable(String testTable) throws Exception {
		return testDbTable(testTable, null);
	}
	
	
	/**
	 * DB Accessor to test the existence of the supplied database table.
	 * 
	 * @param testTable The table to test in the current database setup.
	 * @param testField Optional field to select in the DB query - default is "*".
	 * @return T/F to establish whether the table was found to exist.
	 * @throws Exception Any exception which is unexpected when testing for exsitence, e.g. connect problem.
	 */
	public boolean testDbTable(String testTable, String testField) throws Exception {
		if (_isDebug) {
			_logger.debug("Testing database table presence: " + testTable);
			_logger.debug("Field to test is: " + testField);
		}
		
		// Attempt to select from the table in question.
		try {
			// Check to see if we have a field to test
			String field;
			if (testField == null || testField.length() == 0) {
				// No field supplied - use '*'
				field = "*";
			} else {
				// Field supplied
				field = testField;
			}
			// Build SQL
			String sql = "select " + field + " from " + testTable;
			
			
			if (_isDebug) _logger.debug("About to execute SQL: " + sql);
			ResultSet rs;
			try {

				// A forward-only, read-only cursor is enough because only the success of the query
				// matters; the rows themselves are never read.
				Statement stmt = getDbConnection().createStatement(
						ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
				
				rs = stmt.executeQuery(sql);
			
				// Query succeeded - table exists
				if (_isDebug) _logger.debug("Done - table " + testTable + " exists");
				
				// Cleanly close query connecitons and return true
				rs.close();
				// When executeQuery throws, the statement is not closed on that path.
				stmt.close();
				return true;
			} catch (Exception e) {
				// Do we have an error expected for the non-existence of table?
				if (		e.getMessage().indexOf("Invalid object") > -1
						// Generic JDBC system
						|| 	e.getMessage().indexOf("undefined name") > -1 
						// German error
						|| 	e.getMessage().indexOf("ltiger Objektname") > -1
						// Generic JDBC system
						|| 	e.getMessage().indexOf("does not exist") > -1
						// MySQL
						|| 	e.getMessage().indexOf("doesn't exist") > -1
						// Oracle
						|| 	e.getMessage().indexOf("ORA-00942") > -1
						// DB2
						|| 	(e.getMessage().indexOf("DB2 SQL") > -1 && e.getMessage().indexOf("-204") > -1)
				) {
					_logger.debug("Got Exception looking for table - table not present: " + e.getMessage());
					
					// Note table NOT present
					return false;
				}
				
				// Not a table doesn't exist SQL exception - throw to outside code
				throw e;
			}	
			
		} catch (Exception e) {
			// Non standard error - throw this back to outside handler
			_logger.error("An unhandled Exception occured in testDbTable()", e);

			throw e;
		}
		
	}
	
	
	/**
	 * Routine to clean a varchar field value ready for database
	 * insert.  Optionally fixes single quotes for varchar build process - 
	 * changes single quote to two single quotes.  Truncates to maximum length
	 * required.
	 * 
	 * @param value Raw incoming value.
	 * @param maxLength Maximum length the field is allowed.
	 * @param isFixQuotes T/F to say whether to fix single quotes in field value.  T=yes.
	 * @return String Clean up field value.
	 */
	protected String cleanTextFieldVal(String value, int maxLength, boolean isFixQuotes) {
		// Just pass batch up and return!
		return cleanTextFieldVal(value, maxLength, isFixQuotes, null);
	}
	
	/**
	 * Routine to clean a varchar field value ready for database
	 * insert.  Optionally fixes single quotes for varchar build process - 
	 * changes single quote to two single quotes.  Truncates to maximum length
	 * required.
	 * 
	 * @param value Raw incoming value.
	 * @param maxLength Maximum length the field is allowed.
	 * @param isFixQuotes T/F to say whether to fix single quotes in field value.  T=yes.
	 * @param fieldName Name of the database field we will eventually write value to (optional - for use in log messages).
	 * @return String Clean up field value.
	 */
	protected String cleanTextFieldVal(String value, int maxLength, boolean isFixQuotes, String fieldName) {
		// Local vars
		String newValue = "";
		
		// Check for empty/null
		if (value == null)
			return newValue;
		
		// Check length matches allowable max
		if (maxLength > 0 && value.length() > maxLength ) {
			if (fieldName == null)
				_logger.warn("Had to truncate value to " + maxLength + " chars for database write.  Original was: " + value);
			else
				_logger.warn("Had to truncate field '" + fieldName + "' value to " + maxLength + " chars for database write.  Original was: " + value);
			
			// The cut happens before quotes are doubled, so the result can be longer than
			// maxLength: "ab'c" with maxLength 3 becomes "ab'", and then "ab''", which is 4
			// characters.
			newValue = value.substring(0, maxLength);
			if (_isDebug)
				_logger.debug("Original length: " + value.length() + "; new length: " + newValue.length());
		} else {
			// No problem with length
			newValue = value;
		}

		// Optionally fix any quotes
		if (isFixQuotes)
			newValue = newValue.replaceAll("'", "''");
		
		return newValue;
	}
	
	/**
	 * Routine to clean a varchar field value ready for database
	 * insert.  Optionally fixes single quotes for varchar build process - 
	 * changes single quote to two single quotes.  Truncates to maximum length
	 * required.  A NULL value is returned as NULL if "isAllowNull" is TRUE,
	 * otherwise as an empty string.
	 * 
	 * @param value Raw incoming value.
	 * @param maxLength Maximum length the field is allowed.
	 * @param isFixQuotes T/F to say whether to fix single quotes in field value.  T=yes.
	 * @param isAllowNull T/F to say whether a NULL value is returned as NULL (otherwise empty string).  T=yes.
	 * @return String Clean up field value.
	 */
	protected String cleanTextFieldVal(String value, int maxLength, boolean isFixQuotes, boolean isAllowNull) {
		// Just pass batch up and return!
		return cleanTextFieldVal(value, maxLength, isFixQuotes, isAllowNull, null);
	}
	
	/**
	 * Routine to clean a varchar field value ready for database
	 * insert.  Optionally fixes single quotes for varchar build process - 
	 * changes single quote to two single quotes.  Truncates to maximum length
	 * required.  A NULL value is returned as NULL if "isAllowNull" is TRUE,
	 * otherwise as an empty string.
	 * 
	 * @param value Raw incoming value.
	 * @param maxLength Maximum length the field is allowed.
	 * @param isFixQuotes T/F to say whether to fix single quotes in field value.  T=yes.
	 * @param isAllowNull T/F to say whether a NULL value is returned as NULL (otherwise empty string).  T=yes.
	 * @param fieldName Name of the database field we will eventually write value to (optional - for use in log messages).
	 * @return String Clean up field value.
	 */
	protected String cleanTextFieldVal(String value, int maxLength, boolean isFixQuotes, boolean isAllowNull, String fieldName) {
		// Local vars
		String newValue = "";
		
		// Check for empty/null
		if (value == null) {
			// The null check runs before any truncation or quote handling, so a null value is
			// never logged.
			if (isAllowNull) {
				return null;
			} else {
				return newValue;
			}
		}
		
		// Check length matches allowable max
		if (maxLength > 0 && value.length() > maxLength ) {
			if (fieldName == null)
				_logger.warn("Had to truncate value to " + maxLength + " chars for database write.  Original was: " + value);
			else
				_logger.warn("Had to truncate field '" + fieldName + "' value to " + maxLength + " chars for database write.  Original was: " + value);
			
			newValue = value.substring(0, maxLength);
			if (_isDebug)
				_logger.debug("Original length: " + value.length() + "; new length: " + newValue.length());
		} else {
			// No problem with length
			newValue = value;
		}

		// Optionally fix any quotes
		if (isFixQuotes)
			newValue = newValue.replaceAll("'", "''");
		
		return newValue;
	}
	

	/**
	 * Method to check if the supplied JDBC URL is for MSSQL.
	 * Covers "microsoft" (deprecated driver) and non-microsoft JDBC driver.
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcMssql(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// 2 forms used by MS for JDBC URL - the old/deprecated is jdbc:microsoft:sqlserver
		// and the current one is jdbc:sqlserver
		if (jdbcUrl.startsWith("jdbc:microsoft:sqlserver:") || jdbcUrl.startsWith("jdbc:sqlserver:")) {
			return true;
		}
		
		// If we got here - not a match
		return false;
	}
	
	/**
	 * Method to check if the supplied JDBC URL is for IBM DB2
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcDb2(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// Do check
		if (jdbcUrl.startsWith("jdbc:db2:")) {
			return true;
		}
		
		// If we got here - not a match
		return false;		
	}
	
	/**
	 * Method to check if the supplied JDBC URL is for Oracle
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcOracle(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// Do check
		if (jdbcUrl.startsWith("jdbc:oracle:thin")) {
			return true;
		}
		
		// If we got here - not a match
		return false;		
	}
	
	/**
	 * Method to check if the supplied JDBC URL is for MySQL
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcMysql(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// Do check
		if (jdbcUrl.startsWith("jdbc:mysql:")) {
			return true;
		}
		
		// If we got here - not a match
		return false;		
	}
	
	/**
	 * Method to check if the supplied JDBC URL is for Apache Derby (Client mode)
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcDerbyClient(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// Do check
		if (jdbcUrl.startsWith("jdbc:derby://")) {
			return true;
		}
		
		// If we got here - not a match
		return false;		
	}
	
	/**
	 * Method to check if the supplied JDBC URL is for Norbevia Now!
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcCnow(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// Do check
		if (jdbcUrl.startsWith("jdbc:norbevia:obi")) {
			return true;
		}
		
		// If we got here - not a match
		return false;		
	}
	
	/**
	 * Method to check if the supplied JDBC URL is for Teradata
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcTeradata(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// Do check
		if (jdbcUrl.startsWith("jdbc:teradata:")) {
			return true;
		}
		
		// If we got here - not a match
		return false;		
	}
	
	/**
	 * Method to check if the supplied JDBC URL is for Sybase
	 * 
	 * @param jdbcUrl
	 * @return T/F
	 */
	protected boolean isJdbcSybase(String jdbcUrl) {
		// Check for null URL
		if (jdbcUrl == null) {
			return false;
		}
		
		// Do check
		if (jdbcUrl.toLowerCase().startsWith("jdbc:sybase:tds:")) {
			return true;
		}
		
		// If we got here - not a match
		return false;		
	}
	
	/**
	 * Generate a SQL prepared statement string to allow use of a JDBCPreparedStatement for a table you
	 * want to populate.  With prepared statements you don't have to escape values in SQL - so this method
	 * just needs table/col info.
	 * 
	 * @param tableName
	 * @param columns
	 * @return SQL String to allow creation of a sql PreparedStatement object.
	 * @throws IllegalArgumentException
	 */
	protected String buildSqlPrepareInsert(String tableName, String[] columns)
			throws IllegalArgumentException {
		// Local vars
		boolean isJdbcMysql;
		SqlStringBuilder sqlBld;
		int i;
		
		// Checks
		if (tableName == null || tableName.length() == 0) {
			throw new IllegalArgumentException("Bad tableName supplied to buildSqlPrepareInsert()");
		}
		if (columns == null || columns.length == 0) {
			throw new IllegalArgumentException("Bad columns array supplied to buildSqlPrepareInsert()");
		}
		
		// Do the work!
		isJdbcMysql = isJdbcMysql(_jdbcUrl);
		sqlBld = new SqlStringBuilder();
		
		// Set up SQL - loop columns and build 2 lists - one for the fields and one for the "?" in the values part
		first: {
			int colCount = columns.length;
			sqlBld.append("insert into ");
			if (isJdbcMysql) {
				sqlBld.appendBacktickQuoted(tableName);
			} else {
				sqlBld.appendDoubleQuoted(tableName);
			}	
			
			sqlBld.append(" (");
			for (i = 0; i < colCount; i++) {
				if (i > 0)
					sqlBld.appendValuesSeparator();
				if (isJdbcMysql) {
					sqlBld.appendBacktickQuoted(columns[i]);
				} else {
					sqlBld.appendDoubleQuoted(columns[i]);
				}	
			}
			sqlBld.append(")");
			
			sqlBld.append(" values (");
			for (i = 0; i < colCount; i++) {
				if (i > 0)
					sqlBld.append(',');
				sqlBld.append('?');
			}
			
			sqlBld.append(')');
		}
		
		if (_isDebug) {
			_logger.debug("SQL prepare statement generated with SQL: " + sqlBld.toString());
		}
		
		return sqlBld.toString();
		
	}
	
	/**
	 * Generate a SQL prepared statement string to allow use of a JDBCPreparedStatement for a table you
	 * want to populate.  With prepared statements you don't have to escape values in SQL - so this method
	 * just needs table/col info.
	 * 
	 * This is an alternative of this method which doesn't need column array - just gives # columns in table.
	 * 
	 * 
	 * 
	 * @param tableName
	 * @param colCount
	 * @return SQL String to allow creation of a sql PreparedStatement object.
	 * @throws IllegalArgumentException
	 */
	protected String buildSqlPrepareInsert(String tableName, int colCount)
			throws IllegalArgumentException {
		// Local vars
		boolean isJdbcMysql;
		SqlStringBuilder sqlBld;
		int i;
		
		// Checks
		if (tableName == null || tableName.length() == 0) {
			throw new IllegalArgumentException("Bad tableName supplied to buildSqlPrepareInsert()");
		}
		if (colCount < 1) {
			throw new IllegalArgumentException("Bad colCount supplied to buildSqlPrepareInsert(): " + colCount);
		}
		
		// Do the work!
		isJdbcMysql = isJdbcMysql(_jdbcUrl);
		sqlBld = new SqlStringBuilder();
		
		// Set up SQL - table name followed by one "?" per column in the values part
		first: {
	
			sqlBld.append("insert into ");
			if (isJdbcMysql) {
				sqlBld.appendBacktickQuoted(tableName);
			} else {
				sqlBld.appendDoubleQuoted(tableName);
			}	
			
			// With no column list the placeholders bind in the table's own column order, so
			// colCount has to match the table's column count.
			sqlBld.append(" values (");
			for (i = 0; i < colCount; i++) {
				if (i > 0)
					sqlBld.append(',');
				sqlBld.append('?');
			}
			
			sqlBld.append(')');
		}
		
		if (_isDebug) {
			_logger.debug("SQL prepare statement generated with SQL: " + sqlBld.toString());
		}
		
		return sqlBld.toString();
		
	}
	
	
	
	
	/**
	 * Method to create SQL required to build the passed table name using the columns given
	 * in the passed TableColumn objects.  
	 * 
	 * Also you can pass details for a primary key constraint which will get created.  If you
	 * pass blank or null for the pkName parameter - no PK is created (though you may be 
	 * better to use buildSqlCreateTable() with the columns array if you don't want a pk).
	 * 
	 * ToDo: add support for table primary keys for default, identity, etc.
	 * 
	 * 
	 * @param schemaName Name of the schema for the table.  Can be null or blank to ignore it.
	 * @param tableName
	 * @param columns
	 * @param pkName Name of the primary key constraint.  Can be null or blank to ignore it.
	 * @param pkCols The columns outlines the column(s) that make up the PK.  Need at least 1 column if its not null.
	 * @return
	 * @throws IllegalArgumentException
	 */
	public String buildSqlCreateTable(String schemaName, String tableName, TableColumn[] columns, String pkName, TableColumn[] pkCols)
			throws IllegalArgumentException {
		// Local vars
		String[] pkColsStr;
		
		// Convert pkCols to string array
		if (pkCols == null) {
			// With null pkCols an empty array is passed on, which fails later only if a pkName is
			// given.
			pkColsStr = new String[0];
		} else {
			pkColsStr = new String[pkCols.length];
		}
		for (int i = 0; i < pkColsStr.length; i++) {
			if (pkCols[i] == null)
				throw new IllegalArgumentException("Bad pkCols - contains nulls");
			pkColsStr[i] = pkCols[i].getName();
		}
		
		// Call other method to do work
		return buildSqlCreateTable(schemaName, tableName, columns, pkName, pkColsStr);
	}
	
	/**
	 * Method to create SQL required to build the passed table name using the columns given
	 * in the passed TableColumn objects.
	 * 
	 * Also you can pass details for a primary key constraint which will get created.  If you
	 * pass blank or null for the pkName parameter - no PK is created (though you may be 
	 * better to use buildSqlCreateTable() with the columns array if you don't want a pk).
	 * 
	 * ToDo: add support for table primary keys for default, identity, etc.
	 * 
	 * 
	 * @param schemaName Name of the schema for the table.  Can be null or blank to ignore it.
	 * @param tableName
	 * @param columns
	 * @param pkName Name for the primary key constraint.  Can be null or blank to ignore it.
	 * @param pkCols Columns that make up the PK.  If you set pkName and give no columns we throw exception.
	 * @return
	 * @throws IllegalArgumentException
	 */
	public String buildSqlCreateTable(String schemaName, String tableName, TableColumn[] columns, String pkName, String[] pkCols)
			throws IllegalArgumentException {
		// Local vars
		boolean isJdbcMysql;
		SqlStringBuilder sqlBld;
		int i;
		
		// Checks
		if (tableName == null || tableName.length() == 0) {
			throw new IllegalArgumentException("Bad (missing) table name");
		}
		if (columns == null || columns.length == 0) {
			throw new IllegalArgumentException("No columns passed");
		}
		
		
		if (_isDebug) _logger.debug("Method buildSqlCreateTable called for table: " + tableName);
		
		// Do the work!
		isJdbcMysql = isJdbcMysql(_jdbcUrl);
		sqlBld = new SqlStringBuilder();
		
		// use sqlBld to generate the SQL
		sqlBld.append("CREATE TABLE ");
		if (schemaName != null && schemaName.length() > 0) {
			if (isJdbcMysql) {
				sqlBld.appendBacktickQuoted(schemaName);
			} else {
				sqlBld.appendDoubleQuoted(schemaName);				
			}
			sqlBld.append('.');
		}
		if (isJdbcMysql) {
			sqlBld.appendBacktickQuoted(tableName);
		} else {
			sqlBld.appendDoubleQuoted(tableName);
		}
	
		sqlBld.append( " ( " );
	
		// Loop columns array and create main (non-pk) part of CREATE TABLE SQL
		for (i = 0; i < columns.length; i++) {
			if (i > 0)
				sqlBld.append(",\n\t");
			
			// The columns and the pk column names are appended through the builder's own string
			// handling; unlike the table and constraint names, they are not quoted here.
			sqlBld.append(columns[i]);
		}
		
		// Do we have a pk to build?
		if (pkName != null && pkName.length() > 0) {
			// A pkName with no pk columns is rejected, but pk columns with a blank pkName are
			// ignored without any error.
			if (pkCols == null || pkCols.length == 0) {
				throw new IllegalArgumentException("Bad columns list passed for PK: " + pkName);
			}
			
			sqlBld.append(",\n\t");
			
			sqlBld.append("CONSTRAINT ");
			if (isJdbcMysql) {
				sqlBld.appendBacktickQuoted(pkName);
			} else {
				sqlBld.appendDoubleQuoted(pkName);
			}
			sqlBld.append(" PRIMARY KEY ");
			
			// pk bit - loop columns and include them
			sqlBld.append('(');
			for (i = 0; i < pkCols.length; i++) {
				if (i > 0)
					sqlBld.append(",\n\t");

				// The pk column names are inserted as given, so their case and quoting have to
				// match how the column definitions were written.
				sqlBld.append(pkCols[i]);
			}
			sqlBld.append(')');
		}
		sqlBld.append(')');

		if (_isDebug) _logger.debug("Method buildSqlCreateTable returning SQL:\n\t" + sqlBld.toString());

		// Return result
		return sqlBld.toString();
	}
	
	/**
	 * Commit any outstanding transaction data.
	 * 
	 * @throws SQLException
	 */
	protected void commit() throws SQLException {
		if (_isDebug) _logger.debug("Performing database commit");
		
		// commit and rollback act on the one shared connection; with auto-commit on, most drivers
		// reject commit with an SQLException.
		getDbConnection().commit();
		
		if (_isDebug) _logger.debug("...done");
	}
	
	/**
	 * Rollback any outstanding transaction data.  Errors are logged, not thrown.
	 */
	protected void rollback() {
		if (_isDebug) _logger.debug("Performing database rollback");
		
		try {
			// If there is no connection this throws a NullPointerException, which is not caught;
			// only an SQLException is logged.
			getDbConnection().rollback();
		} catch (SQLException e) {
			_logger.error("Exception performing database rollback", e);
		}
		
		if (_isDebug) _logger.debug("Done");
	}

	
	/**
	 * @return the _dbConnection
	 */
	public Connection getDbConnection() {
		return _dbConnection;
	}

	
	/**
	 * @param connection the _dbConnection to set
	 */
	protected void setDbConnection(Connection connection) {
		this._dbConnection = connection;
	}
	

	/**
	 * * Return database data for the SQL query supplied as a Cogno XML as a document.
	 * 
	 * @param sql The SQL string to run.
	 * @return dataXml, or null if the query or XML build failed
	 * @throws IllegalArgumentException If the SQL is null or empty
	 */
	public Document getQueryDataAsNorbeviaXml (String sql) throws IllegalArgumentException {
		// Checks
		if (sql == null || sql.equals(""))
			throw new IllegalArgumentException ("Bad (empty) sql passed to getQueryDataAsNorbeviaXml!");
		
		if (_isDebug)
			_logger.debug("Method getQueryDataAsNorbeviaXml called for sql: " + sql);
		
		// Run the query
		ResultSet rs = null;
		Statement stmt = null;
		try {
			// Take the queried data and produce XML out of it that matches Norbevia file spec
			
			ResultSetMetaData rm;
			int columnCount;
		
			
			
			// Create outer report document objects
			Document resultDoc = XMLToolsBase.getNewXmlDoc("dataset");
			
			
			// Get result set for the SQL
			// Create statement
			stmt = getDbConnection().createStatement();
			
			// Run query
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sql);
			// The statement and result set opened here are closed when this method returns, on
			// success or on failure.
			rs = stmt.executeQuery(sql);
			
			// Get result set metadata object
			rm = rs.getMetaData();

			// Get count of result set columns
			columnCount = rm.getColumnCount();
			if (_isDebug)
				_logger.debug("Got " + columnCount + " columns");

			
			// Set up metadata element
			Element elMetadata = resultDoc.createElement("metadata");

			
			
			// Loop result set columns and extract metadate for this new col
			String colName;
			String colTypeXs;
			int colType;
			int colSize;
			int colPrecision;
			int colScale;
			// JDBC columns are 1-based, so the loop runs from 1 to columnCount inclusive.
			for (int i = 1; i <= columnCount; i++) {
				colName = rm.getColumnName(i);
								
				// Extract type
				colType = rm.getColumnType(i);
				
				// Extract size
				colSize = rm.getColumnDisplaySize(i);
				
				// Extract precision (required for some type def extraction)
				colPrecision = rm.getPrecision(i);
				
				// Extract scale (for decimal def)
				colScale = rm.getScale(i);
				
				// Attempt to convert Java colType to Norbevia/XSD type
				switch (colType) {
				// BIGINT is mapped to xs:int as well, so values wider than 32 bits are still
				// labelled as int in the metadata.
				case Types.BIGINT:
				case Types.INTEGER:
					colTypeXs = XS_INT;
				    break;
				case Types.CHAR:
				case Types.VARCHAR:
					colTypeXs = XS_STRING;
					break;
				case Types.DATE:		colTypeXs = XS_DATE;
				    break;
				// DOUBLE and DECIMAL both become xs:decimal and get scale and precision
				// attributes; NUMERIC, FLOAT, REAL, SMALLINT, TIMESTAMP and the other types fall
				// through to the default.
				case Types.DOUBLE:
				case Types.DECIMAL:
				    colTypeXs = XS_DECIMAL;
				    break;				
				case Types.BOOLEAN:
				    colTypeXs = XS_BOOLEAN;
				    break;
				default:
				    // Unmapped types still get an item element with this type and no length,
				    // precision or scale attribute, so the metadata keeps one item per column.
				    colTypeXs = "UnKnOwN";

				    _logger.warn("Got unexpected colType for column '" + colName + "' in of type: " + colType + ".  SQL was: " + sql);
				}
				if (_isDebug) _logger.debug("Column " + i + ": " + colName);
			    
				// Create new <item> element for metadata
				Element elItem = resultDoc.createElement("item");
				elItem.setAttribute("name", colName);
				elItem.setAttribute("type", colTypeXs);

				// Last bit is to set precision/length for certain data types
				if (colTypeXs.equals(XS_STRING)) {
					// The length comes from the display size, not the precision; for a VARCHAR(50)
					// column this is normally 50.
					elItem.setAttribute("length", ((Integer) colSize).toString());
				}
					
				// Note: this is kind of needed for report generation
				if (colTypeXs.equals(XS_INT)) {
					elItem.setAttribute("precision", ((Integer) colPrecision).toString());
				}
					
				
				
				// Note special precision/scale for decimal data types
				if (colTypeXs.equals(XS_DECIMAL)) {
					elItem.setAttribute("scale", ((Integer) colScale).toString());
					elItem.setAttribute("precision", ((Integer) colPrecision).toString());
				}
					
				// Add to metadata element
				elMetadata.appendChild(elItem);
			} // Loop result set fields
			
			// Add metadata element to report/root element
			resultDoc.getDocumentElement().appendChild(elMetadata);
			
			
			
			// Set up data element
			Element elData = resultDoc.createElement("data");

			// Loop rows returned from the query
			if (_isDebug)
				_logger.debug("Processing rows...");
			int rowCount = 0;
			// Rows are read only after the metadata block is built, because the result set is
			// forward-only; the metadata is read once and reused for every row.
			while (rs.next()) {				
				++rowCount;

				if (_isDebug)
					_logger.debug("Processing row " + rowCount);
					
				
				// Create a new row element
				Element elRow = resultDoc.createElement("row");

				Element elValue;
				// Loop columns (already have metadata for result set)
				for (int j = 1; j <= columnCount; j++) {
					// Create new <value> element and assign result set col value
					elValue = resultDoc.createElement("value");

					// Create new text node
					String valueStr;
					
					// Use pure String value for all columns
					valueStr = rs.getString(j);
							
					// createElement does not return null for a valid name, so in practice only the
					// else branch runs; each row holds exactly columnCount value elements in
					// column order.
					if (elValue == null) {
						_logger.error("Got null return value from resultDoc.createElement(\"value\") at column " + j);
					} else {
						// A SQL NULL comes back from getString as null, so the text node gets null
						// data rather than an empty string.
						Node valueNode = resultDoc.createTextNode(valueStr);
						elValue.appendChild(valueNode);
					}
					// Append new <value> element to <row> element
					elRow.appendChild(elValue);
				} // Loop through metadata
				
				// Add current row to <data> element
				elData.appendChild(elRow);
			} // Loop rs and generate rows (until end)
			
			if (_isDebug)
				_logger.debug("Processed " + rowCount + " rows");

			// Add <data> element to <dataSet> element
			resultDoc.getDocumentElement().appendChild(elData);		
			
			// The XML is serialised only when debug logging is on; a failure here is logged and
			// the document is still returned.
			if (_isDebug) {
				String resultXmlStr;
				try {
					resultXmlStr = XMLToolsBase.getStringFromXmlDoc(resultDoc);
					_logger.debug("Returning XML document: " + resultXmlStr);
				} catch (Exception e) {
					// Couldn't get XML DOM doc as string - note this
					_logger.error("Unable to parse report data to XML document: " + e.getMessage(), e);

				}
			}
			return resultDoc;
			
		} catch (Exception e) {
			// Log any any returned message
			_logger.error("Exception in getQueryDataAsNorbeviaXml() for SQL: " + sql, e);
		
			// Any failure, including a missing connection or a bad query, turns into a null result
			// instead of an exception, so callers must check for null.
			return null;
		} finally {
			try {
				if (rs != null) rs.close();
			} catch (SQLException e) {
				_logger.error("Exception closing result set in getQueryDataAsNorbeviaXml()", e);
			}
			try {
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				_logger.error("Exception closing statement in getQueryDataAsNorbeviaXml()", e);
			}
		}
		
	}
	


	protected String getJdbcUrl() {
		return _jdbcUrl ;
	}
	
	
	
}
