/*
 * Describes one table column for persistence: its name, its SQL data type, the name of the data
 * item it maps to, and a primary-key flag. encodeION and decodeION first call the superclass's
 * versions, then write and read these four values under the KEY_ constants. equals and hashCode
 * cover the same four values plus the superclass's result, so two columns decoded from the same
 * object compare equal.
 */
package com.ibm.neo.dataimport.nodel.storage;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Column extends Nobject {
	public static final String	KEY_COLUMN_NAME		= "column-name";
	public static final String	KEY_DATA_TYPE		= "data-type";
	public static final String	KEY_PRIMARY_KEY		= "primary-key";
	public static final String	KEY_DATA_ITEM_NAME	= "data-item-name";

	private String			mColumnName;
	private SQLDataType		mDataType;
	private String			mDataItemName;
	/**
	 * Starts false, and the three-argument constructor leaves it false; only setPrimaryKey or
	 * decodeION changes it.
	 */
	private boolean			mPrimaryKey			= false;

	public Column() {
	}

	public Column(String columnName, SQLDataType dataType, String dataItemName) {
		mColumnName = columnName;
		mDataType = dataType;
		mDataItemName = dataItemName;
	}

	public String getColumnName() {
		return mColumnName;
	}

	public void setColumnName(String columnName) {
		mColumnName = columnName;
	}

	public SQLDataType getDataType() {
		return mDataType;
	}

	public void setDataType(SQLDataType dataType) {
		mDataType = dataType;
	}

	public String getDataItemName() {
		return mDataItemName;
	}

	public void setDataItemName(String dataItemName) {
		mDataItemName = dataItemName;
	}

	public boolean isPrimaryKey() {
		return mPrimaryKey;
	}

	public void setPrimaryKey(boolean isPrimaryKey) {
		mPrimaryKey = isPrimaryKey;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put(KEY_COLUMN_NAME, mColumnName);
		// The data type is stored by its name, so mDataType must be set before encoding; decodeION
		// turns the name back into a type with SQLDataType.fromName.
		ionObj.put(KEY_DATA_TYPE, mDataType.toName());
		ionObj.put(KEY_PRIMARY_KEY, mPrimaryKey);
		ionObj.put(KEY_DATA_ITEM_NAME, mDataItemName);
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		mColumnName = ionObj.getString(KEY_COLUMN_NAME);
		mDataType = SQLDataType.fromName(ionObj.getString(KEY_DATA_TYPE));
		// An object without the primary-key entry decodes as not a primary key.
		mPrimaryKey = ionObj.getBoolean(KEY_PRIMARY_KEY, false);
		mDataItemName = ionObj.getString(KEY_DATA_ITEM_NAME);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Column)) return false;

		Column other = (Column)o;

		return new EqualsBuilder() //
				.appendSuper(super.equals(o)) //
				.append(this.getColumnName()	, other.getColumnName()) //
				.append(this.getDataType()		, other.getDataType()) //
				.append(this.isPrimaryKey()		, other.isPrimaryKey()) //
				.append(this.getDataItemName()	, other.getDataItemName()) //
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder() //
				.appendSuper(super.hashCode()) //
				.append(getColumnName()) //
				.append(getDataType()) //
				.append(isPrimaryKey()) //
				.append(getDataItemName()) //
				.toHashCode();
	}
}
