package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.util.ops.IOperation;

import java.util.Map;

/**
 * Defines an operation for bulk loading data into a table.
 */
public interface IBulkLoader extends IOperation {

  /**
   * Sets an approximation of the number of rows to be written.
   *
   * @param rowCount
   *          The approximate row count.
   */
  void setRowCount(long rowCount);

  /**
   * Sets a set of audit tags to trace the operation for security, compliance, debugging, etc.
   *
   * @param tags
   *          The audit tags. Each entry defines a key/value pair of strings.
   */
  void setAuditTags(Map<String, String> tags);

  /**
   * If true, the loader assumes that the data will be inserted in sorted order, and will take advantage of this
   * knowledge to provide optimal performance.
   * If false, no assumptions about the insertion order will be made.
   */
  void setAppendHint(boolean isAppend);

  /**
   * Starts the load operation.
   *
   * @param writer
   *          A streaming rows writer that will write the rows to be loaded. The writer has been declared with the same
   *          columns that will accept them thru the loader's write operation.
   */
  void start(IStreamingRowWriter writer) throws WAStorageException;
}
