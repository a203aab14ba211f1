/*
 * Collects the string constants shared by the CM PDC code: names for grids, maps, keys and ids,
 * values and first-read values, results, filters, entries, counters and diagnostics.
 */
package com.ibm.norbevia.pdc.cm;

public class CMPDCConstants
{
	public static final String GRID_ID = "gridID";

	public static final String GRID = "grid";
	public static final String GRIDS = "grids";
	public static final String KEY = "key";
	public static final String MAP_ID = "mapID";
	public static final String MAP = "map";
	public static final String MAPS = "maps";
	public static final String ID = "id";
	public static final String VALUE = "value";
	public static final String FIRST_READ_VALUE = "firstReadValue";
	
	/**
	 * The remove and put operation names are the only operation values defined here.
	 */
	public static final String OPERATION_REMOVE = "remove";
	public static final String OPERATION_PUT = "put";
	
	public static final String RESULT = "result";
	
	public static final String FILTERBY = "filterBy";
	
	public static final String ENTRY = "entry";

	public static final String COUNTER = "counter";
	public static final String COUNTERS = "counters";

	public static final String DIAGNOSTICS = "diagnostics";

}
