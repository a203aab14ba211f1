package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.api.WAStorageException;

/**
 * Defines a handler for a stored procedure result.
 */
public interface IResultSetHandler {

  /**
   * Process the streaming rows.
   *
   * @param resultSet
   *          A reader for the result set produced by the function/procedure.
   */
  void onResultSet(IRowReader resultSet) throws WAStorageException;
}
