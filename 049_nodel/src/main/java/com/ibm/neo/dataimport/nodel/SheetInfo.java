/*
 * Records a sheet's identifier with its column and row extents and stores them in an ION object
 * under the keys sheet-id, column-extent and row-extent. The column extent is an int and the row
 * extent a long, and decodeION reads each with the getter of matching type. equals and hashCode
 * use the same three values plus the Nobject base.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SheetInfo extends Nobject {
	private String mSheetId;
	private int mColumnExtent;
	/**
	 * Until set, both extents are 0 and the id is null.
	 */
	private long mRowExtent;

	public SheetInfo() {
		super();
	}

	public String getSheetId() {
		return mSheetId;
	}

	public void setSheetId(String sheetId) {
		this.mSheetId = sheetId;
	}

	public int getColumnExtent() {
		return mColumnExtent;
	}

	public void setColumnExtent(int columnExtent) {
		this.mColumnExtent = columnExtent;
	}

	public long getRowExtent() {
		return mRowExtent;
	}

	public void setRowExtent(long rowExtent) {
		this.mRowExtent = rowExtent;
	}

	/**
	 * These key names must match the ones decodeION reads.
	 */
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);

		ionObj.put("sheet-id", mSheetId);
		ionObj.put("column-extent", mColumnExtent);
		ionObj.put("row-extent", mRowExtent);
	}

	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);

		mSheetId = ionObj.getString("sheet-id");
		mColumnExtent = ionObj.getInt("column-extent");
		mRowExtent = ionObj.getLong("row-extent");
	}

	/**
	 * Equal only when the base parts, ids and both extents all match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SheetInfo)) {
			return false;
		}
		SheetInfo other = (SheetInfo)o;
		return new EqualsBuilder()
			.appendSuper(super.equals(o))
			.append(getSheetId(), other.getSheetId())
			.append(getColumnExtent(), other.getColumnExtent())
			.append(getRowExtent(), other.getRowExtent())
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.appendSuper(super.hashCode())
			.append(getSheetId())
			.append(getColumnExtent())
			.append(getRowExtent())
			.toHashCode();
	}
} // SheetInfo
