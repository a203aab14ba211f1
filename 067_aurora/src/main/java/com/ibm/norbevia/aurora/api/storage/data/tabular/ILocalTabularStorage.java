/*
 * Declares name-based operations on a local data storage identified by catalog and schema names:
 * describing, listing, fetching, clearing, dropping and creating tables, loading CSV files,
 * preparing batch row inserts and running actions. Every method except describeTable and the two
 * name getters declares StorageException.
 */
package com.ibm.norbevia.aurora.api.storage.data.tabular;

import com.ibm.norbevia.aurora.api.storage.StorageException;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;

import java.io.File;

public interface ILocalTabularStorage extends ILocalDataStorage {
  String getCatalogName();
  String getSchemaName();

  ITableDescriptor describeTable(String name);
  ITable[] getTables() throws StorageException;
  ITable getTable(String name) throws StorageException;

  void clearTable(String name) throws StorageException;
  void dropTable(String name) throws StorageException;
  ITable createTable(ITableDescriptor descriptor) throws StorageException;

  /**
   * The escape, separator and quote settings are boxed Character values, so callers may pass null;
   * what null means is left to the implementation.
   */
  void importCSV(String tableName, File sourceFile, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException;
  void importCSV(String tableName, long linesToSkip, File file, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException;

  IBatchRowInsert prepareBatchInsert(String tableName) throws StorageException;

  void run(IAction action) throws StorageException;
}
