package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This interface is used for interacting between the catalog and the database dictionary
 * 
 *
 */
public interface IDBDictionary {

    /**
     * This returns the sql statement that returns the current schema.
     * 
     * @return
     */
    public String getCurrentSchemaStatement();
    
    /**
     * This returns a prepared statement that returns the current schema.
     * 
     * @param connection
     * @return
     * @throws SQLException
     */
    public PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException;
}
