/*
 * Supplies the schema query for SQL Server when the factory reads a major version of 9 or above.
 * Each call prepares a new statement.
 */
package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This is for SQLServer 2005 and above
 * 
 *
 */
public class SQLServer2005Dictionary implements IDBDictionary {

    @Override
    public String getCurrentSchemaStatement() {
        // SCHEMA_NAME() with no argument returns the caller's default schema.
        return "SELECT SCHEMA_NAME()";
    }

    @Override
    public PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException{
        return connection.prepareStatement(getCurrentSchemaStatement());
    }
}
