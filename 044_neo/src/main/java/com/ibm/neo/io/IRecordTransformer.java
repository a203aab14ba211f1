package com.ibm.neo.io;

/**
 * Interface for transforming a read record into multiple records.
 */
public interface IRecordTransformer {
	/**
	 * Transform a record into 0 or more records.
	 * 
	 * @param in One record, i.e. an array of strings
	 * @return Zero or more arrays of strings
	 */
	public String[][] transform(String[] in);
}
