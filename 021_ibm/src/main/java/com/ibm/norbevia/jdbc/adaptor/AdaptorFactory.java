/*
 * Wraps JDBC objects through a set of swappable IWrapper instances, holds the adaptor properties
 * loaded for one server and driver version, and turns driver SQLExceptions into logon or
 * unrecoverable-connection exceptions using error.* property keys. The constructor installs the
 * default wrappers, runs the registerWrappers hook, then makes sure a property loader exists.
 * adaptorProperties starts empty, so setAdaptorProperties must run before processSQLException or
 * determineSubType can find any mapping. determineSubType then picks a subtype by matching
 * subType.* property patterns against the connection's database metadata.
 */
package com.ibm.norbevia.jdbc.adaptor;

import com.ibm.norbevia.jdbc.adaptor.sqlexception.SQLNorbeviaInvalidLogonException;
import com.ibm.norbevia.jdbc.adaptor.sqlexception.SQLNorbeviaUnrecoverableConnectionException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public abstract class AdaptorFactory {
	
	private static final String UNRECOVERABLE_CONNECTION = "UNRECOVERABLE_CONNECTION"; //$NON-NLS-1$
	/**
	 * Property keys are built from the SQLState and vendor code, e.g. state "08001" and code 17002
	 * give "error.08001.17002", "error.08001" and "error..17002"; a null state is formatted as the
	 * text "null", so the full key becomes "error.null.17002".
	 */
	private static final String ERROR_FULLKEY_FORMAT = "error.%1$s.%2$d"; //$NON-NLS-1$
	private static final String ERROR_STATEKEY_FORMAT = "error.%1$s"; //$NON-NLS-1$
	private static final String ERROR_CODEKEY_FORMAT = "error..%1$d"; //$NON-NLS-1$
	private static final String INVALID_CREDENTIALS = "INVALID_CREDENTIALS"; //$NON-NLS-1$
	/**
	 * Matched against the whole exception message with exact, case-sensitive equality, not as
	 * substrings.
	 */
	private static final String [] KNOWN_MESSAGES_FOR_INVALID_CREDENTIALS = {
		"authentication error: The username or password is incorrect",
		"AWS accessId/secretKey or AWS credentials provider must be provided"};
	private static final String XML_TAG_FAULT = "XML_TAG_FAULT";  //$NON-NLS-1$
	private static final String INVALID_CUBE_PWD = "INVALID_CUBE_PWD"; //$NON-NLS-1$
	private static final String MAX_CONNECTIONS = "MAX_CONNECTIONS"; //$NON-NLS-1$
	private static final String NO_CONNECTION = "NO_CONNECTION"; //$NON-NLS-1$
	private static final String INVALID_SERVER = "INVALID_SERVER"; //$NON-NLS-1$
	private static final String INVALID_CONN_STRING = "INVALID_CONN_STRING"; //$NON-NLS-1$
	/**
	 * Checked only when no error.* property matched; the "28000" class maps to invalid credentials
	 * without needing any property.
	 */
	private static final String SQLSTATE_INVALID_AUTHORIZATION = "28000";
	
	private IWrapper connectionWrapper;
	private IWrapper statementWrapper;
	private IWrapper callableStmtWrapper;
	private IWrapper preparedStmtWrapper;
	private IWrapper resultSetWrapper;
	private IWrapper databaseMetadataWrapper;
	private IWrapper resultSetMetadataWrapper;
	private BaseMetadataMapper metadataMapper;
	private String subType;

	public AdaptorFactory(){
		this.connectionWrapper = new BaseConnectionAdaptor.Wrapper();
		this.databaseMetadataWrapper = new BaseDatabaseMetadataAdaptor.Wrapper();
		this.callableStmtWrapper = new BaseCallableStatementAdaptor.Wrapper();
		this.preparedStmtWrapper = new BasePreparedStatementAdaptor.Wrapper();
		this.statementWrapper = new BaseStatementAdaptor.Wrapper();
		this.resultSetWrapper = new BaseResultSetAdaptor.Wrapper();
		this.resultSetMetadataWrapper = new BaseResultSetMetaDataAdaptor.Wrapper();
		this.metadataMapper = new BaseMetadataMapper(this);

		// Runs after all default wrappers are set, so an override can replace any of them through
		// the setters; it runs inside this constructor, before the subclass constructor body has
		// executed.
		registerWrappers();
		if (getPropertyLoader() == null) {
			// Locking on the runtime class gives all instances of the same subclass one lock; the
			// second null check stops a thread that waited on the lock from replacing a loader
			// another thread has just set.
			synchronized (getClass()) {
				if (getPropertyLoader() == null) {
				  setPropertyLoader(AbstractPropertyLoader.getInstance(getClass()));
				}
			}
		}
	}
	
	// subclasses implement these to provide the property loader
	protected abstract void setPropertyLoader(AbstractPropertyLoader loader);
	protected abstract AbstractPropertyLoader getPropertyLoader();
	

	/**
	 * Field initializers run before the constructor body, so this is already an empty Properties
	 * when the constructor runs, despite being declared below it.
	 */
	private Properties adaptorProperties = new Properties();
	
	protected void registerWrappers(){
	
	}
	
	/**
	 * Returns the resource version reported by the property loader.
	 * 
	 * @return The adaptor version if available.
	 */
	public String getVersion() {
		return getPropertyLoader().getResourceVersion();
	}
	
	/**
	 * Sets the connection wrapper.
	 * @param wrapper
	 */
	public void setConnectionWrapper(IWrapper wrapper){
		this.connectionWrapper = wrapper;
	}
	
	public IWrapper getConnectionWrapper(){
		return this.connectionWrapper;
	}
	
	public IWrapper getStatementWrapper() {
		return statementWrapper;
	}

	public void setStatementWrapper(IWrapper stmtWrapper) {
		this.statementWrapper = stmtWrapper;
	}

	public IWrapper getCallableStmtWrapper() {
		return callableStmtWrapper;
	}

	public void setCallableStmtWrapper(IWrapper cStmtWrapper) {
		this.callableStmtWrapper = cStmtWrapper;
	}

	public IWrapper getPreparedStmtWrapper() {
		return preparedStmtWrapper;
	}

	public void setPreparedStmtWrapper(IWrapper pStmtWrapper) {
		this.preparedStmtWrapper = pStmtWrapper;
	}
	
	public IWrapper getResultSetWrapper() {
		return resultSetWrapper;
	}
	
	public void setResultSetWrapper(IWrapper rsWrapper) {
		this.resultSetWrapper = rsWrapper;
	}
	
	public IWrapper getDatabaseMetadataWrapper() {
		return databaseMetadataWrapper;
	}
	
	public void setDatabaseMetadataWrapper(IWrapper dbMetadataWrapper) {
		this.databaseMetadataWrapper = dbMetadataWrapper;
	}
	
	public IWrapper getResultSetMetadataWrapper() {
		return resultSetMetadataWrapper;
	}
	
	public void setResultSetMetadataWrapper(IWrapper rsMetadataWrapper) {
		this.resultSetMetadataWrapper = rsMetadataWrapper;
	}
	
	public final Properties getAdaptorProperties() {
		return adaptorProperties;
	}

	public void setAdaptorProperties(String baseName, String serverMajor, String serverMinor,String serverSubMinor,
			String subtype, HashMap<String, Object> info, String driverMajor, String driverMinor, String driverSubMinor) {
		// The loader can hand back its cached Properties object itself, so cloning keeps later
		// changes to this factory's properties out of the shared cache.
		this.adaptorProperties = (Properties) this.getPropertyLoader().getProperties(baseName, serverMajor, serverMinor,serverSubMinor, subtype, info, driverMajor, driverMinor, driverSubMinor).clone();
	}

	public Connection wrapConnection(Connection toWrap) {
		// Each wrap method delegates to whichever wrapper is currently set, and the cast requires
		// that wrapper to return an object of the same JDBC interface, otherwise a
		// ClassCastException follows.
		return (Connection)connectionWrapper.wrap(toWrap, this);
	}	
	
	public DatabaseMetaData wrapDatabaseMetadata(DatabaseMetaData dbMetadata) {
		return (DatabaseMetaData)this.databaseMetadataWrapper.wrap(dbMetadata, this);
	}
	
	public CallableStatement wrapCallableStatement(CallableStatement stmt){
		return (CallableStatement)this.callableStmtWrapper.wrap(stmt, this);
	}
	
	public PreparedStatement wrapPreparedStatement(PreparedStatement stmt){
		return (PreparedStatement)this.preparedStmtWrapper.wrap(stmt, this);
	}
	
	public ResultSet wrapResultSet(ResultSet rs){
		return (ResultSet)this.resultSetWrapper.wrap(rs, this);
	}
	
	public ResultSetMetaData wrapResultSetMetaData(ResultSetMetaData metadata){
		return (ResultSetMetaData)this.resultSetMetadataWrapper.wrap(metadata, this);
	}
	
	public Statement wrapStatement(Statement stmt){
		return (Statement)this.statementWrapper.wrap(stmt, this);
	}

	/**
	 * Never throws; it returns either a new classified exception that wraps t, or t itself when
	 * nothing matches.
	 */
	public SQLException processSQLException(SQLException t) {
		String state = t.getSQLState();
		int code = t.getErrorCode(); 
		// With a null state and a zero code there is nothing to build keys from, so only the
		// message check below applies.
		if (state != null || code != 0){
			//first check for getting an adaptor match for the full sqlstate-vendorcode
			String fullKey = String.format(ERROR_FULLKEY_FORMAT, state, code);
			//next prep to find an adaptor match to sqlstate alone
			String shortStateKey = String.format(ERROR_STATEKEY_FORMAT, state);
			//next finally prep to find an adaptor match on the vendor code alone
			String shortErrorKey = String.format(ERROR_CODEKEY_FORMAT, code);
	
			String value = adaptorProperties.getProperty(fullKey);
			
			// The lookup goes from most to least specific: state plus code, then state alone, then
			// code alone; the first key found wins.
			if (value == null) {
				//nothing found with the full specifier, see if there is an sqlstate specific spec
				value = adaptorProperties.getProperty(shortStateKey);
				if (value == null){
					//nothing found solely for the sqlstate specific values, see if there is a vendor code spec
					value = adaptorProperties.getProperty(shortErrorKey);
				}
			}
			//if we found adaptor property mapping, we do the classification for that mapping now:
			if (value != null) {
				// Values are compared ignoring case; a value that names none of these categories
				// falls through to the message check and also skips the "28000" fallback, because
				// that lives in the else branch.
				if (value.equalsIgnoreCase(UNRECOVERABLE_CONNECTION)) {
					return new SQLNorbeviaUnrecoverableConnectionException(t);
				}
				if (value.equalsIgnoreCase(INVALID_CREDENTIALS)) {
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.INVALID_CREDENTIALS);
				}
				if (value.equalsIgnoreCase(INVALID_CONN_STRING)){
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.INVALID_CONN_STRING);
				}
				if (value.equalsIgnoreCase(INVALID_SERVER)){
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.INVALID_SERVER);
				}
				if (value.equalsIgnoreCase(NO_CONNECTION)){
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.NO_CONNECTION);
				}
				if (value.equalsIgnoreCase(MAX_CONNECTIONS)){
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.MAX_CONNECTIONS);
				}
				if (value.equalsIgnoreCase(INVALID_CUBE_PWD)){
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.INVALID_CUBE_PWD);
				}
				if (value.equalsIgnoreCase(XML_TAG_FAULT)){ 
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.XML_TAG_FAULT);
				}
			} else {
				//try to classify the problem based on the 5-character sqlstate
				if (SQLSTATE_INVALID_AUTHORIZATION.equals(state))
				{
					// Reached only when no error.* key matched at all.
					return new SQLNorbeviaInvalidLogonException(t,
							SQLNorbeviaInvalidLogonException.SubCode.INVALID_CREDENTIALS);
				}
			}
		}

		//if there was no sql state based mapping, but there is a message, see if it is a known invalid logon related message
		String message = t.getMessage();
 		// Also reached when a mapping existed but was not recognised, or when state and code were
 		// both empty.
 		if (null != message
 			&& isKnownInvalidLogonMessage(message,KNOWN_MESSAGES_FOR_INVALID_CREDENTIALS) )
 		{
 			return new SQLNorbeviaInvalidLogonException(t,
 					SQLNorbeviaInvalidLogonException.SubCode.INVALID_CREDENTIALS);
 		}

		//otherwise just return the original.
		return t;
	}

	public void setMetadataMapper(BaseMetadataMapper metadataMapper) {
		this.metadataMapper = metadataMapper;
	}

	public BaseMetadataMapper getMetadataMapper() {
		return this.metadataMapper;
	}
	
	public Connection connect(Driver driver, String url, Properties driverProperties,Properties ibmNorbeviaProperties) throws SQLException {
			Connection connection = null;	
			// Under JDBC, Driver.connect returns null when the driver does not accept the URL,
			// which is reported here as an invalid connection string.
			connection = driver.connect(url, driverProperties);
			if(connection == null){
				SQLNorbeviaInvalidLogonException ex = new SQLNorbeviaInvalidLogonException("The connection object was not initialized properly.",
						SQLNorbeviaInvalidLogonException.SubCode.INVALID_CONN_STRING);
				throw ex;
			}
			return connection;
	}

	protected void determineSubType(Connection connection) throws SQLException {
		DatabaseMetaData dmd = connection.getMetaData();
		// Only keys of the form subType.<name>.<field> with exactly three dot-separated parts
		// count; the property value is a regular expression that must match the entire metadata
		// string. For example, subType.cloud.ProductName=.*Cloud.* with product name "X Cloud"
		// sets the subtype to "cloud". Properties is hash-based, so when several keys match, which
		// one wins is not fixed.
		for (Iterator iter = adaptorProperties.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			if ( key.startsWith("subType.")){
				String [] parts = key.split("\\.");
				if (parts.length == 3){
					if(getDataForSubypeMatch(dmd, parts[2]).matches(adaptorProperties.getProperty(key))){
						setSubType(parts[1]);
						break;
					}
				}
				
			}
		}
	}

	/**
	 * Any field name other than the three below yields "", and any Throwable from the metadata
	 * call is swallowed, leaving "", so a pattern such as ".*" still matches in those cases.
	 */
	private String getDataForSubypeMatch( DatabaseMetaData dmd, String name) {
		String rc ="";
		if (name.equalsIgnoreCase("ProductVersion")) {  //$NON-NLS-1$
			try {
				rc = dmd.getDatabaseProductVersion();
			} catch (Throwable t){}
		} else if (name.equalsIgnoreCase("ProductName")){ //$NON-NLS-1$
			try {
				rc = dmd.getDatabaseProductName();
			} catch (Throwable t){}
		} else if (name.equalsIgnoreCase("DriverVersion")){ //$NON-NLS-1$
			try {
				rc = dmd.getDriverVersion();
			} catch (Throwable t){}
		}
		return rc;
	}

	protected void setSubType(String subTypeName) {
		subType = subTypeName;
	}
	
	/**
	 * Stays null until determineSubType finds a match or a subclass calls setSubType.
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * A linear scan that returns true on the first exact match and false for an empty list.
	 */
	private boolean isKnownInvalidLogonMessage(String errMsg, String [] knownMessages){
		for (String msg : knownMessages) {
			if (errMsg.equals(msg)){
				return true;
			}
		}
		return false;
	}
}
