/*
 * Declares a single table's view: its name, identifier, descriptor and owning storage, plus
 * existence check, clear, drop, CSV import and batch insert with no table-name argument; clear,
 * drop and prepareBatchInsert declare no checked exception.
 */
package com.ibm.norbevia.aurora.api.storage.data.tabular;

import com.ibm.norbevia.aurora.api.storage.StorageException;

import java.io.File;

public interface ITable {
  String getName();
  String getIdentifier();
  ITableDescriptor getDescriptor();
  ILocalTabularStorage getStorage();

  boolean exists();
  void clear();
  void drop();

  void importCSV(File sourceFile, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException;
  void importCSV(File sourceFile, long linesToSkip, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException;

  IBatchRowInsert prepareBatchInsert();
}
