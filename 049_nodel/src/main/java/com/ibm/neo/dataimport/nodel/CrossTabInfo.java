/*
 * Holds the layout of a crosstab-shaped source, two flags and six integer positions or counts, as
 * a persisted Nobject. encodeION writes each field under a fixed key, and decodeION reads the same
 * keys back. A missing key decodes to false or 0, the same as the field defaults. equals and
 * hashCode both cover the superclass state plus all eight fields, read through the getters.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CrossTabInfo extends Nobject {

	private boolean isCrossTab = false;
	private boolean hasHeaders = false;
	private int dimensionRows = 0;
	private int dimensionColumns = 0;
	private int startAt = 0;
	private int startDataX = 0;
	private int startDataY = 0;
	private int numColumns = 0;

	/**
	 * The parameter order differs from the field order: numColumns comes after startAt and before
	 * startDataX and startDataY, so positional callers must follow this signature and not the
	 * field list.
	 */
	public CrossTabInfo(boolean isCrossTab, boolean hasHeaders, int dimensionRows, int dimensionColumns, int startAt,
			int numColumns, int startDataX, int startDataY) {
		this.isCrossTab = isCrossTab;
		this.hasHeaders = hasHeaders;
		this.dimensionRows = dimensionRows;
		this.dimensionColumns = dimensionColumns;
		this.startAt = startAt;
		this.startDataX = startDataX;
		this.startDataY = startDataY;
		this.numColumns = numColumns;
	}

	public CrossTabInfo() {
	}


	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put("start-data-X", startDataX);
		ionObj.put("start-data-Y", startDataY);
		ionObj.put("has-isCrossTab", isCrossTab);
		ionObj.put("has-labels", hasHeaders);
		ionObj.put("num-columns", numColumns);
		ionObj.put("num-dimensionRows", dimensionRows);
		ionObj.put("num-dimensionColumns", dimensionColumns);
		ionObj.put("num-startAt", startAt);
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		startDataX = ionObj.getInt("start-data-X", 0);
		startDataY = ionObj.getInt("start-data-Y", 0);
		isCrossTab = ionObj.getBoolean("has-isCrossTab", false);
		hasHeaders = ionObj.getBoolean("has-labels", false);
		numColumns = ionObj.getInt("num-columns", 0);
		dimensionRows = ionObj.getInt("num-dimensionRows", 0);
		dimensionColumns = ionObj.getInt("num-dimensionColumns", 0);
		startAt = ionObj.getInt("num-startAt", 0);
		
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CrossTabInfo)) {
			return false;
		}
		CrossTabInfo other = (CrossTabInfo) o;
		return new EqualsBuilder()
				.appendSuper(super.equals(other)).append(isCrossTab(), other.isCrossTab())
				.append(hasLabels(), other.hasLabels()).append(getColumnCount(), other.getColumnCount())
				.append(getStartDataX(), other.getStartDataX()).append(getStartDataY(), other.getStartDataY())
				.append(getDimensionRowCount(), other.getDimensionRowCount())
				.append(getDimensionColumnCount(), other.getDimensionColumnCount())
				.append(getStartRow(), other.getStartRow())
				.isEquals();
	}

	public int hashCode() {
		// Appends the same fields that equals compares, so equal instances get equal hash codes.
		return new HashCodeBuilder()
				.appendSuper(super.hashCode()).append(isCrossTab()).append(hasLabels()).append(getColumnCount())
				.append(getStartDataX()).append(getStartDataY()).append(getDimensionRowCount())
				.append(getDimensionColumnCount()).append(getStartRow()).toHashCode();
	}

	public boolean isCrossTab() {
		return isCrossTab;
	}

	/**
	 * Indicates whether the data has header labels.
	 * 
	 * @return true if the data has header labels
	 */
	public boolean hasLabels() {
		return hasHeaders;
	}

	public int getDimensionRowCount() {
		return dimensionRows;
	}

	public int getDimensionColumnCount() {
		return dimensionColumns;
	}

	/**
	 * Exposes the startAt field, which is persisted under "num-startAt".
	 */
	public int getStartRow() {
		return startAt;
	}

	public int getStartDataX() {
		return startDataX;
	}

	public int getStartDataY() {
		return startDataY;
	}

	public int getColumnCount() {
		return numColumns;
	}

}
