package com.ibm.neo.dataimport.storage;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;

/**
 * Defines an entity capable of reading data in row/column format.
 */
public interface IRowReader {

  /**
   * The number of columns returned by the reader.
   *
   * @return The number of columns.
   * @throws WAStorageException
   *           If an error occurs.
   */
  int getColumnCount() throws WAStorageException;

  /**
   * An Array containing the name of each column returned by the reader. The name of the column is the full table
   * qualified name of the reference column in the sql query.
   *
   * @return The column names
   * @throws WAStorageException
   *           If an error occurs.
   */
  String[] getColumnNames() throws WAStorageException;

  /**
   * An Array containing the data type of each column returned by the reader.
   *
   * @return The column types.
   * @throws WAStorageException
   *           If an error occurs.
   */
  IDataType[] getColumnTypes() throws WAStorageException;

  /**
   * An Array containing the SQL type of each column returned by the reader.
   *
   * @return The SQL column types.
   * @throws WAStorageException
   *           If an error occurs.
   */
  SQLDataType[] getSQLColumnTypes() throws WAStorageException;

  /**
   * Indicates whether there are more rows to read.
   *
   * @return True if there is another row to be read, false otherwise.
   * @throws WAStorageException
   *           If an error occurs.
   */
  boolean hasMore() throws WAStorageException;

  /**
   * Reads the values in the current row.
   *
   * @param currentRow
   *          An array of column values. This array will be filled up to the number of columns returned by the reader. It
   *          can be reused on subsequent calls.
   * @return The array holding the values of the current row.
   * @throws WAStorageException
   *           If an error occurs.
   */
  IValue[] read(IValue[] currentRow) throws WAStorageException;

  /**
   * Returns true if the reader can be reset.
   *
   * @return True if the reader can be reset, false otherwise.
   * @throws WAStorageException
   *           If an error occurs.
   */
  boolean isResetable() throws WAStorageException;

  /**
   * Resets the reader back to the beginning of the row set. Resetting a reader is only possible when the reader was
   * created by reading from a result set as opposed to executing an update statement.
   *
   * @throws WAStorageException
   *           If an error occurs.
   * @throws UnsupportedOperationException
   *           if the reader cannot be reset.
   */
  void reset() throws WAStorageException, UnsupportedOperationException;

  /**
   * Releases resources held by the reader.
   *
   * @throws WAStorageException
   *           If an error occurs.
   */

  void close() throws WAStorageException;
}
