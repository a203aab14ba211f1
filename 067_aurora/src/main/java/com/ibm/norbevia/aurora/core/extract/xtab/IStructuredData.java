/*
 * Adds random row access and row and column counts to the sequential tabular data interface.
 */
package com.ibm.norbevia.aurora.core.extract.xtab;

public interface IStructuredData extends ITabularData {
	int rowsCount();
	String[] getRow(int i);
	int columnsCount();
	void resetRows();
}
