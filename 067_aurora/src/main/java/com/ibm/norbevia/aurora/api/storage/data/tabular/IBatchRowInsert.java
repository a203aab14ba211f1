package com.ibm.norbevia.aurora.api.storage.data.tabular;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.storage.StorageException;

/**
 * Contract provided by the tabular storage to create and populate table
 */
public interface IBatchRowInsert
{
	/**
	 * Signals the beginning of a batch row insert sequence and sets the row count.
	 * @param rowCount
	 */
	void begin(long rowCount)
		throws StorageException;

	/**
	 * Adds a row to the batch insert
	 */
	void addRow(IValue[] values)
		throws StorageException;
	
	/**
	 * Adds a row to the batch insert
	 */
	void addRow(Object[] values)
		throws StorageException;

	/**
	 * Signals the end of the batch row insert sequence
	 */
	void finish()
		throws StorageException;
}
