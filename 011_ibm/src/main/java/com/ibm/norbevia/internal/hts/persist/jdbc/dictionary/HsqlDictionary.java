/*
 * Supplies the HSQL Database Engine current-schema query and prepares it on a caller's connection.
 * The factory picks it when the product name matches that engine exactly.
 */
package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class HsqlDictionary implements IDBDictionary {

    /**
     * {@inheritDoc}
     */
    @Override
    public PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException{
        return connection.prepareStatement(getCurrentSchemaStatement());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCurrentSchemaStatement() {
        // With no WHERE clause, this returns the SCHEMA column for each row of the sessions view.
        return "SELECT SCHEMA FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS";
    }
}
