/*
 * Yields exactly one blank CachedRow of the given column count, then reports no more rows.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;

/**
 * The NullResultSetIterator simply iterates over one empty row and then
 * returns end.
 */
public class NullResultSetIterator implements IResultSetIterator {

	/**
	 * Set by the first next(); after that hasNext is false and next returns null.
	 */
	boolean beenThereDoneThat = false;
	private int ncolumns;

	NullResultSetIterator(int columns) {
		ncolumns = columns;
	}

	@Override
	public boolean hasNext() throws JMDImportException {
		return !beenThereDoneThat;
	}

	@Override
	public CachedRow next() throws JMDImportException {
		if (!beenThereDoneThat) {
			beenThereDoneThat = true;
			return new CachedRow(ncolumns);
		}
		return null;
	}

}
