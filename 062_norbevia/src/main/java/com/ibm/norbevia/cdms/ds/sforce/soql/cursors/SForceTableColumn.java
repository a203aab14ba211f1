/*
 * Holds one column's values for the current record, filled in order by addValue after initialize
 * sets the row count; each row reads back as a one-element array. Adding more values than
 * initialized rows throws ArrayIndexOutOfBoundsException.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceException;

public class SForceTableColumn implements ISForceRecord {
	private int currentIndex = 0;
	private ISForceColumnValue[] data;

	public ISForceColumnValue[] getRecord(int index) {
		return new ISForceColumnValue[] { data[index] };
	}

	public void addValue(ISForceColumnValue value) {
		data[currentIndex++] = value;
	}

	public int getSize() {
		return data.length;
	}

	public SForceRecordType getType() {
		return SForceRecordType.COLUMN;
	}

	public void initialize(int size) {
		this.data = new ISForceColumnValue[size];
		this.currentIndex = 0;
	}
	public void addChildRecord(SForceRecordType type, String name) {
		throw new SForceException("Method not supported");
	}

	public ISForceRecord getChildRecord(SForceRecordType type, String name) {
		throw new SForceException("Method not supported");
	}



}
