/*
 * Enumerates the kinds of node in the metadata model and gives each kind fixed lookup values: an
 * ancestor chain, a path length and a filter count. All three tables are indexed by ordinal, so
 * each holds exactly one entry per constant in declaration order. Adding, removing or reordering a
 * constant without editing every table shifts the lookups or breaks them.
 */
package com.ibm.norbevia.jmd.model;

public enum ObjectType {
	MODEL_ROOT,
	CATALOG,
	SCHEMA,
	TABLE,
	SYNONYM,
	PROCEDURE,
	FUNCTION,
	UDT,
	COLUMN,
	SYNONYM_COLUMN,
	INDEX,
	PRIMARY_KEY,
	IMPORTED_KEY,
	EXPORTED_KEY,
	MEMBER,
	PROCEDURE_SIGNATURE,
	FUNCTION_SIGNATURE,
	FOREIGN_KEY,
	PROCEDURE_COLUMN,
	FUNCTION_COLUMN,
	STATUS_CODE,
	RETURN_VALUE,
	INDEX_COLUMN,
	PRIMARY_KEY_COLUMN,
	IMPORTED_KEY_COLUMN,
	EXPORTED_KEY_COLUMN,
	PROCEDURE_ROWSET,
	FUNCTION_ROWSET,
	;
	
	/**
	 * Read by getPathLength; for example COLUMN, ordinal 8, gives 4.
	 */
	private static final int[]							PATHLENGTH_MAP			= new int[] {0, 1, 2,4,3,3,3,0,4,4,3,3,3,3,0,4,4,4,5,5,5,5,4,4,4,5,5,5};
	/**
	 * One entry per constant, indexed by ordinal, so it must follow the constant order.
	 */
	private static final int[]							NUMBER_OF_FILTERS_MAP	= new int[] {0, 1, 2, 4,3,0,0,4,3,3,3,0,3,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * One row per constant, listing its ancestor types from the root down; for example COLUMN's
	 * row is MODEL_ROOT, CATALOG, SCHEMA, TABLE, and MODEL_ROOT's row is empty.
	 */
	private static final ObjectType[][]					OBJECT_MODEL_HIERARCHY	= new ObjectType[][] {
			{},
			{MODEL_ROOT},								
			{MODEL_ROOT, CATALOG},
			{MODEL_ROOT, CATALOG, SCHEMA},
			{MODEL_ROOT, CATALOG, SCHEMA},
			{MODEL_ROOT, CATALOG, SCHEMA},
			{MODEL_ROOT, CATALOG, SCHEMA},
			{MODEL_ROOT, CATALOG, SCHEMA},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE},
			{MODEL_ROOT, CATALOG, SCHEMA, SYNONYM},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE},
			{MODEL_ROOT, CATALOG, SCHEMA, UDT},
			{MODEL_ROOT, CATALOG, SCHEMA, PROCEDURE},
			{MODEL_ROOT, CATALOG, SCHEMA, FUNCTION},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE,EXPORTED_KEY},	
			{MODEL_ROOT, CATALOG, SCHEMA, PROCEDURE, PROCEDURE_SIGNATURE},	
			{MODEL_ROOT, CATALOG, SCHEMA, FUNCTION, FUNCTION_SIGNATURE},
			{MODEL_ROOT, CATALOG, SCHEMA, PROCEDURE, PROCEDURE_SIGNATURE},	
			{MODEL_ROOT, CATALOG, SCHEMA, FUNCTION, FUNCTION_SIGNATURE},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE, INDEX},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE, PRIMARY_KEY},
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE, IMPORTED_KEY},								
			{MODEL_ROOT, CATALOG, SCHEMA, TABLE, EXPORTED_KEY, FOREIGN_KEY},
			{MODEL_ROOT, CATALOG, SCHEMA, PROCEDURE, PROCEDURE_SIGNATURE},
			{MODEL_ROOT, CATALOG, SCHEMA, FUNCTION, FUNCTION_SIGNATURE},
			
			};
	
	/**
	 * Number of ancestors, so MODEL_ROOT gives 0 and COLUMN gives 4.
	 */
	public int getDepth() {
		return OBJECT_MODEL_HIERARCHY[this.ordinal()].length;
	}

	/**
	 * Depth 0 is MODEL_ROOT for every type except MODEL_ROOT; depth must be below getDepth() or
	 * the array access throws ArrayIndexOutOfBoundsException.
	 */
	public ObjectType getAncestorTypeAtDepth(int depth) {
		return OBJECT_MODEL_HIERARCHY[this.ordinal()][depth];
	}

	public int getPathLength() {
		return PATHLENGTH_MAP[this.ordinal()];
	}

	public int getNumberOfFilters() {
		return NUMBER_OF_FILTERS_MAP[this.ordinal()];
	}

}
