/*
 * Supplies the schema query for SQL Server when the factory reads a major version below 9. It
 * looks up schema names in the connection's current catalog.
 */
package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This provides any needed differences for SQLServer to the catalog.
 * 
 *
 */
public class SQLServerDictionary implements IDBDictionary {

    @Override
    public String getCurrentSchemaStatement() {
        return "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE CATALOG_NAME = ?";
    }

    @Override
    public PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException{
        PreparedStatement stmt = connection.prepareStatement(getCurrentSchemaStatement());
        // Binds the connection's catalog to the one placeholder. The query can return one row for
        // each schema in that catalog. The caller must close the returned statement.
        stmt.setString(1, connection.getCatalog());
        return stmt;
    }
}
