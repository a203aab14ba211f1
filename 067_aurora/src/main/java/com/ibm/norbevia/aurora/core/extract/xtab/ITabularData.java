/*
 * A sequential row source that can be disposed; NONE is used for cells beyond a row's length.
 */
package com.ibm.norbevia.aurora.core.extract.xtab;

public interface ITabularData {
	static final String NONE = "";
	boolean isEmpty();
	String[] nextRow() throws Exception;
	String getCurrentDatasourceID();
	void dispose();
}
