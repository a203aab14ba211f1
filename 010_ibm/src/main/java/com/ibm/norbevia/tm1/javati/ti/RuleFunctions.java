/*
 * Declares rule-style lookups for scripts, on top of the thread and disposal checks in
 * RuleFunctionsBase: dimension and element queries, hierarchy navigation, attributes, dates, cell
 * reads and consolidation aggregates.
 */
package com.ibm.norbevia.tm1.javati.ti;

public interface RuleFunctions extends RuleFunctionsBase {	
	String dfrst(String s);
	String dnext(String dim, String el);
	String dnext(String dim, String el, double levels);
	boolean isund(double value);
	String time();
	String today();
	String today(boolean longform);
	String date(double serial);
	String date(double serial, boolean longForm);
	double dayno(String s);

	long dimix(String dimension, String seq);
	long dimix(String dimension, String seq, boolean triggersException);
	/**
	 * CubeAdapter passes 1-based positions here, from 1 for the first element up to dimsiz for the
	 * last.
	 */
	String dimnm(String dimension, long idx);
	/**
	 * CubeAdapter treats a result equal to "S", ignoring case, as a string cell and reads it with
	 * CellGetS; any other result goes to CellGetN.
	 */
	String dtype(String dimension, String seq);
	double now();
	
	double UndefinedCellValue();
	double UndefinedCellValue(String cube);
	boolean IsUndefinedCellValue(double val);
	boolean IsUndefinedCellValue(double val, String cube);
	
	/**
	 * CubeAdapter multiplies these sizes across all the cube's dimensions to get the number of
	 * cells it visits.
	 */
	long dimsiz(String dim);
	long elcompn(String dim, String el);
	boolean eliscomp(String dim, String el, String comp);
	boolean elispar(String dim, String el, String comp);
	long ellev(String dim, String el);
	long elparn(String dim, String el);
	double elweight(String dim, String el, String comp);
	long dnlev(String dim);
	
	String elpar(String dim, String el, long idx);
	String elcomp(String dim, String el, long idx);
	String tabdim(String tab, long idx);
	
	boolean elisanc(String dim, String child, String ancestor);
	
	String attrs(String dim, String seq, String attr);
	double attrn(String dim, String seq, String attr);
	
	/**
	 * CubeAdapter passes one element per dimension, in the order of the dimension names it
	 * obtained for the cube.
	 */
	double CellGetN(String cube, String... arr);
	String CellGetS(String cube, String... arr);
	
	String tm1user();
	
	double ConsolidatedMin(long consolType, String cube, String... elements);
	double ConsolidatedMax(long consolType, String cube, String... elements);
	double ConsolidatedAvg(long consolType, String cube, String... elements);
	double ConsolidatedCount(long consolType, String cube, String... elements);
	/**
	 * Unlike the other aggregates, this one takes a view name between the cube and the elements.
	 */
	double ConsolidatedCountUnique(long consolType, String cube, String view, String... elements);
}
