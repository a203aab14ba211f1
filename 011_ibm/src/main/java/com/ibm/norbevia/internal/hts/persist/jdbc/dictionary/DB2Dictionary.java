/*
 * Supplies the DB2 current-schema query and prepares it on a caller's connection. The factory
 * picks it for DB2 names other than plain "DB2", for Apache Derby and for IBM DB2 drivers with an
 * empty product name.
 */
package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This class works for both DB2/z and LUW
 * 
 *
 */
public class DB2Dictionary implements IDBDictionary {

    @Override
    public String getCurrentSchemaStatement() {
        // VALUES runs as a standalone query, so it needs no table.
        return "VALUES CURRENT SCHEMA";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException{
        return connection.prepareStatement(getCurrentSchemaStatement());
    }
}
