package com.ibm.neo.dataimport.storage;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.api.WAStorageException;

/**
 * Defines a method for writing rows to a target.
 */
public interface IRowWriter {

  /**
   * Writes a single row of data.
   *
   * @param currentRow
   *          An array containing the values that make up the current row.
   */
  void write(IValue[] currentRow) throws WAStorageException;

  /**
   * Closes the writer. After the writer is closed, calling write() will result in undefined behavior.
   */
  void close() throws WAStorageException;
}
