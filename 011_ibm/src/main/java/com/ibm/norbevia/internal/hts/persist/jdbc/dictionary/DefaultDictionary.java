package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Just returns nulls.
 * 
 *
 */
public class DefaultDictionary implements IDBDictionary {

    @Override
    public String getCurrentSchemaStatement() {
        // The default behaviour for all these schema methods is to do nothing.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PreparedStatement getCurrentSchemaPreparedStatement(Connection connection) throws SQLException {
        // Callers must handle a null statement here, because no schema query exists for databases
        // that were not recognised.
        return null;
    }
}
