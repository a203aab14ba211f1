package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.api.WAStorageException;

/**
 * Defines a method for data writers to stream rows to a target.
 */
public interface IStreamingRowWriter {

  /**
   * Writes the row set
   *
   * @param writer
   *          The rows producer.
   * @throws WAStorageException
   */
  public void write(final IRowWriter writer) throws WAStorageException;
}
