package com.ibm.norbevia.jdbc.adaptor;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IAdaptorResultSet extends ResultSet {

    /**
     * Based on a the ExtendedResultSet interface from Norbevia, this will provide
     * any arbitrary result set data you want to pass back up to the client.
     *
     */
    public String getExtendedData(final int offset,
                                  final int length) throws SQLException;
}
