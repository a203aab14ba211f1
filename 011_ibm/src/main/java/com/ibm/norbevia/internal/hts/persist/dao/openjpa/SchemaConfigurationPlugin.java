package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.jdbc.dictionary.DBDictionaryFactory;
import com.ibm.norbevia.internal.hts.persist.jdbc.dictionary.IDBDictionary;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Sets the openjpa.jdbc.Schema configuration property to the current
 * schema of a database connection. With some databases the schema
 * namespace and the user name differ, so the schema cannot always be
 * taken from the user name.
 * 
 * 1. Queries the database meta data and passes it to
 *    DBDictionaryFactory, which then returns the appropriate database
 *    dictionary.
 * 2. The database dictionary is then asked to return a
 *    PreparedStatement that will query the database for the current
 *    schema. The query used may differ depending on the features
 *    of the database.
 * 3. The prepared statement is executed and the schema is set. If no
 *    schema could be determined, the connection user name is used.
 *
 */
public class SchemaConfigurationPlugin {
    
    /**
	 * Is the openjpa.jdbc.Schema Configuration property key.
	 * We set the configuration property using this key.
	 */
    public static final String OPENJPA_JDBC_SCHEMA_KEY = "openjpa.jdbc.Schema";
    
    /**
	 * Is the config keyword for MSSQL Server 2008 and up.
	 */
    public static final String MSSQL_2008_AND_UP = "mssql.2008.and.up";

	/**
	 * Determine the current schema name, adding that name
	 * (or the user name) to property map for 
	 * the 'openjpa.jdbc.Schema' property.
	 * 
	 * @param openjpaEMFactoryProperties the configuration property map
	 * @param connection a live database connection
	 */
	public void configure(Map<String,Object> openjpaEMFactoryProperties, Connection connection) {
		
    	// Stays null when the metadata or user name lookup fails, in which case the method returns
    	// before the map is touched.
    	String username = null;
    	String schema = null;
    	DatabaseMetaData meta = null;
    	
    	// Without metadata neither the dictionary nor the user name can be found, so the property
    	// is left unset rather than guessed.
    	try {
    		meta = connection.getMetaData();
    	} catch(SQLException e) {
    		SDSLogger.getLogger(
        			USCategory.RUNTIME).debug("Database exception while obtaining meta data.");
    		SDSLogger.getLogger(USCategory.RUNTIME).debug(e);
    		return;
    	}
    	// The user name is read before the schema query so it is on hand as the fallback value.
    	try {
    		username = meta.getUserName();
    	} catch(SQLException e) {
    		SDSLogger.getLogger(
        			USCategory.RUNTIME).debug("Database exception while obtaining connection user name.");
    		SDSLogger.getLogger(USCategory.RUNTIME).debug(e);	
    		return;
    	}
    	// A failure here is only logged; the method goes on and falls back to the user name.
    	try {
    		schema = determineSchemaFromConnection(connection, meta, openjpaEMFactoryProperties);
    	} catch(SQLException e) {
    		SDSLogger.getLogger(
        			USCategory.RUNTIME).debug("Database exception while determining current schema.");
    		SDSLogger.getLogger(USCategory.RUNTIME).debug(e);
    	}
    	
    	// Covers a dictionary with no schema query, a query with no rows, and a failed query
    	// alike.
    	if(null == schema) {
    		schema = username;
    	}
    	
    	// Any existing value under this key is replaced, and the value may still be null if the
    	// driver reported no user name.
    	openjpaEMFactoryProperties.put(OPENJPA_JDBC_SCHEMA_KEY,schema);
    	SDSLogger.getLogger(USCategory.TRACE).debug("Set openjpa.jdbc.Schema property to "+schema);
		return;		
	}

    /**
     * Run an appropriate query to determine the current schema.
     * 
     * @param connection a live database connection
     * @param meta the database meta data used to select the
     *             database dictionary.
     * @param openjpaEMFactoryProperties the configuration property map
     * @return the schema if found, null otherwise
     * @throws SQLException on a database error.
     */
    private String determineSchemaFromConnection(
    		Connection connection, 
    		DatabaseMetaData meta, 
    		Map<String,Object> openjpaEMFactoryProperties) throws SQLException 
    {
    	// The dictionary is chosen from the metadata and the property map, so the
    	// MSSQL_2008_AND_UP setting can change which query is run.
    	DBDictionaryFactory dicFac = new DBDictionaryFactory();
    	IDBDictionary dictionary = dicFac.getDictionary(
    		meta, 
    		openjpaEMFactoryProperties
    	);

    	PreparedStatement stmt =
    		dictionary.getCurrentSchemaPreparedStatement(connection);

    	// A null statement means the dictionary has no way to ask for the current schema.
    	if(null != stmt) {
    		return executeSchemaQuery(stmt); 
    	}

    	/* if we are here, the currently selected dictionary does not 
    	 * support the ability to query the current schema name.
    	 */
    	return null;
    }
	
	/**
	 * Execute the prepared statement passed as a parameter, retrieve the
	 * result, and return the first column of the first row fetched as the
	 * schema name. If there are no rows, return null.
	 * 
	 * @param stmt a prepared statement selecting a single column
	 * @return the first column of the first row of the statement result set
	 *         or null
	 * @throws SQLException on a database exception when executing the query.
	 */
	private String executeSchemaQuery(PreparedStatement stmt) throws SQLException 
	{
		ResultSet rs = stmt.executeQuery();
		
		// Only the first row is read, and rows after it are ignored. A SQL NULL in that column
		// also yields null, so it falls back to the user name.
		if(rs.next()) {
			return rs.getString(1);
		} else {
			return null;
		}	
	}
}
