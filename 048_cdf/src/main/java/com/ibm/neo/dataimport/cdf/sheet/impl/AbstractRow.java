/*
 * Base row behaviour built on getRowIndex, getCellCount and getCell: a printable form, a hash and
 * value equality, where two rows are equal only at the same index with equal cells in the same
 * order.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;

import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class AbstractRow implements ICDFRow
{
	protected AbstractRow()
	{
		// Empty...
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		// Output looks like "3:[42, 'abc', <null>]", or "3:[]" for an empty row, using each cell's
		// own toString.
		sb.append(getRowIndex()).append(':').append('[');
		if (isEmpty()) {
			sb.append(']');
		} else {
			for (int i=0; i<getCellCount(); i++) {
				if (i>0) sb.append(", ");
				sb.append(getCell(i).toString());
			}
			sb.append(']');
		}
		
		return sb.toString();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder hcb = new HashCodeBuilder();
		
		// The row index is hashed along with the cells, matching equals, which rejects rows at
		// different indexes even when their cells are identical.
		hcb.append(getRowIndex());
		
		for (int i=0; i<getCellCount(); i++) {
			hcb.append(getCell(i));
		}
		
		return hcb.toHashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof ICDFRow)) return false;
		
		ICDFRow other = (ICDFRow)o;
		
		if (getRowIndex() != other.getRowIndex()) return false;
		// Differing cell counts fail at once, so a row with extra trailing cells never equals a
		// shorter one.
		if (getCellCount() != other.getCellCount()) return false;
		
		for (int i=0; i<getCellCount(); i++) {
			if (!getCell(i).equals(other.getCell(i))) {
				return false;
			}
		}
		
		return true;
	}
}
