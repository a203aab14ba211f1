/*
 * Supplies the DB2 for z/OS current-schema query and prepares it on a caller's connection. The
 * factory picks it only when the product name is exactly "DB2".
 */
package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 *This class is specifically for DB2/zOS
 * 
 *
 */
public class DB2zOSDictionary implements IDBDictionary {

    @Override
    public String getCurrentSchemaStatement() {
        // The one-row SYSIBM.SYSDUMMY1 table gives the SELECT a source, so CURRENT SCHEMA comes
        // back as a single row.
        return "SELECT CURRENT SCHEMA FROM SYSIBM.SYSDUMMY1";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException{
        return connection.prepareStatement(getCurrentSchemaStatement());
    }
}
