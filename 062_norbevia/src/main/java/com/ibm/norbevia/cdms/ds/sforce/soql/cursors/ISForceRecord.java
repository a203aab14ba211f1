/*
 * Tree node of a flattened SOQL result: tables hold named children, and columns hold values per
 * row.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors;

public interface ISForceRecord {

	ISForceColumnValue[] getRecord(int rowNumber);

	int getSize();

	SForceRecordType getType();

	ISForceRecord getChildRecord(SForceRecordType type, String name);

	void addChildRecord(SForceRecordType type, String name);

	void initialize(int size);

}
