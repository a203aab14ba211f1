package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.sql.JDBCType;

/**
 * Where the attributes of each object type are found in the cached rows of the JDBC requests, and
 * the names of the data types that the adaptors report.
 * <p>
 * An attribute map is indexed by the ordinal of the attribute type and gives the cached column
 * holding that attribute, or -1 where the object type has no such attribute. The columns are those
 * of the request that reads the object type (e.g. {@link ColumnRequest#DATATYPE_COLUMN}).
 */
public final class JDBCColumnMaps {

	/**
	 * Indexed by ObjectType ordinal. A type that the static block never maps keeps a null entry,
	 * which getAttributeMap answers with an all -1 map.
	 */
	private static final int[][] ATTRIBUTE_MAPS = new int[ObjectType.values().length][];

	static {
		map(ObjectType.CATALOG,
				AttributeType.NAME, CatalogRequest.CATALOGNAME_COLUMN);
		map(ObjectType.SCHEMA,
				AttributeType.NAME, SchemaRequest.SCHEMANAME_COLUMN);
		map(ObjectType.TABLE,
				AttributeType.NAME, TableRequest.TABLENAME_COLUMN,
				AttributeType.TABLE_TYPE, TableRequest.TABLETYPE_COLUMN,
				AttributeType.DESCRIPTION, TableRequest.TABLEDESCRIPTION_COLUMN);
		map(ObjectType.SYNONYM,
				AttributeType.NAME, SynonymRequest.SYNONYMNAME_COLUMN,
				AttributeType.TABLE_TYPE, SynonymRequest.SYNONYMTYPE_COLUMN,
				AttributeType.DESCRIPTION, SynonymRequest.SYNONYMDESCRIPTION_COLUMN,
				AttributeType.EXTERNAL_HOST_REF, SynonymRequest.SYNONYM_EXTERNAL_HOST_REF,
				AttributeType.TARGET_CATALOG, SynonymRequest.SYNONYM_TARGET_CATALOG,
				AttributeType.TARGET_SCHEMA, SynonymRequest.SYNONYM_TARGET_SCHEMA,
				AttributeType.TARGET_REFOBJECT_NAME, SynonymRequest.SYNONYM_TARGET_REFOBJECT_NAME);
		map(ObjectType.COLUMN,
				AttributeType.NAME, ColumnRequest.COLUMNNAME_COLUMN,
				AttributeType.DATA_TYPE, ColumnRequest.DATATYPE_COLUMN,
				AttributeType.VENDOR_TYPE, ColumnRequest.VENDORTYPE_COLUMN,
				AttributeType.PRECISION, ColumnRequest.PRECISION_COLUMN,
				AttributeType.SCALE, ColumnRequest.SCALE_COLUMN,
				AttributeType.DESCRIPTION, ColumnRequest.COLUMNDESCRIPTION_COLUMN,
				AttributeType.NULLABLE, ColumnRequest.NULLABLE_COLUMN);
		map(ObjectType.SYNONYM_COLUMN,
				AttributeType.NAME, SynonymColumnRequest.COLUMNNAME_COLUMN,
				AttributeType.DATA_TYPE, SynonymColumnRequest.DATATYPE_COLUMN,
				AttributeType.VENDOR_TYPE, SynonymColumnRequest.VENDORTYPE_COLUMN,
				AttributeType.PRECISION, SynonymColumnRequest.PRECISION_COLUMN,
				AttributeType.SCALE, SynonymColumnRequest.SCALE_COLUMN,
				AttributeType.DESCRIPTION, SynonymColumnRequest.COLUMNDESCRIPTION_COLUMN,
				AttributeType.NULLABLE, SynonymColumnRequest.NULLABLE_COLUMN);
		map(ObjectType.PROCEDURE,
				AttributeType.NAME, ProceduresRequest.PROCEDURENAME_COLUMN);
		map(ObjectType.PROCEDURE_SIGNATURE,
				AttributeType.NAME, ProceduresRequest.SIGNATURENAME_COLUMN,
				AttributeType.DESCRIPTION, ProceduresRequest.PROCEDUREDESCRIPTION_COLUMN,
				AttributeType.RETURNS_VALUE, ProceduresRequest.PROCEDURERETURNSVALUE_COLUMN);
		// Procedure parameters, rowsets and status codes all come from the same request, so they
		// share these pairs. Each map call builds its own array, so the three types never share a
		// result.
		int[] procedureColumn = {
				AttributeType.NAME.ordinal(), ProcedureColumnsRequest.PARAMETERNAME_COLUMN,
				AttributeType.DATA_TYPE.ordinal(), ProcedureColumnsRequest.DATATYPE_COLUMN,
				AttributeType.PRECISION.ordinal(), ProcedureColumnsRequest.PRECISION_COLUMN,
				AttributeType.SCALE.ordinal(), ProcedureColumnsRequest.SCALE_COLUMN,
				AttributeType.NULLABLE.ordinal(), ProcedureColumnsRequest.NULLABLE_COLUMN,
				AttributeType.VENDOR_TYPE.ordinal(), ProcedureColumnsRequest.VENDORTYPE_COLUMN,
				AttributeType.TYPE.ordinal(), ProcedureColumnsRequest.TYPE_COLUMN,
				AttributeType.DESCRIPTION.ordinal(), ProcedureColumnsRequest.DESCRIPTION_COLUMN };
		map(ObjectType.PROCEDURE_COLUMN, procedureColumn);
		map(ObjectType.PROCEDURE_ROWSET, procedureColumn);
		map(ObjectType.STATUS_CODE, procedureColumn);
		map(ObjectType.FUNCTION,
				AttributeType.NAME, FunctionsRequest.FUNCTIONNAME_COLUMN);
		map(ObjectType.FUNCTION_SIGNATURE,
				AttributeType.NAME, FunctionsRequest.SIGNATURENAME_COLUMN,
				AttributeType.DESCRIPTION, FunctionsRequest.FUNCTIONDESCRIPTION_COLUMN);
		int[] functionColumn = {
				AttributeType.NAME.ordinal(), FunctionColumnsRequest.ARGUMENTNAME_COLUMN,
				AttributeType.DATA_TYPE.ordinal(), FunctionColumnsRequest.DATATYPE_COLUMN,
				AttributeType.PRECISION.ordinal(), FunctionColumnsRequest.PRECISION_COLUMN,
				AttributeType.SCALE.ordinal(), FunctionColumnsRequest.SCALE_COLUMN,
				AttributeType.NULLABLE.ordinal(), FunctionColumnsRequest.NULLABLE_COLUMN,
				AttributeType.VENDOR_TYPE.ordinal(), FunctionColumnsRequest.VENDORTYPE_COLUMN,
				AttributeType.TYPE.ordinal(), FunctionColumnsRequest.TYPE_COLUMN,
				AttributeType.DESCRIPTION.ordinal(), FunctionColumnsRequest.DESCRIPTION_COLUMN };
		map(ObjectType.FUNCTION_COLUMN, functionColumn);
		map(ObjectType.FUNCTION_ROWSET, functionColumn);
		map(ObjectType.RETURN_VALUE, functionColumn);
		// index rows: the index with its uniqueness, type and cardinality, then its columns
		map(ObjectType.INDEX,
				AttributeType.NAME, IndexInfoRequest.INDEXNAME_COLUMN,
				AttributeType.UNIQUE, IndexInfoRequest.UNIQUE_COLUMN,
				AttributeType.TYPE, IndexInfoRequest.TYPE_COLUMN,
				AttributeType.CARDINALITY, IndexInfoRequest.CARDINALITY_COLUMN);
		map(ObjectType.INDEX_COLUMN,
				AttributeType.NAME, IndexInfoRequest.INDEXCOLUMNNAME_COLUMN,
				AttributeType.SORT_ORDER, IndexInfoRequest.SORT_ORDER_COLUMN);
		map(ObjectType.PRIMARY_KEY,
				AttributeType.NAME, PrimaryKeysRequest.PRIMARYKEYNAME_COLUMN);
		map(ObjectType.PRIMARY_KEY_COLUMN,
				AttributeType.NAME, PrimaryKeysRequest.PRIMARYKEYCOLUMNNAME_COLUMN);
		// a foreign key column of this table and the primary key column it refers to
		map(ObjectType.IMPORTED_KEY,
				AttributeType.NAME, ImportedKeysRequest.IMPORTEDKEYNAME_COLUMN);
		map(ObjectType.IMPORTED_KEY_COLUMN,
				AttributeType.NAME, ImportedKeysRequest.IMPORTEDKEYCOLUMNNAME_COLUMN,
				AttributeType.CATALOG, ImportedKeysRequest.IPKCATALOGNAME_COLUMN,
				AttributeType.SCHEMA, ImportedKeysRequest.IPKSCHEMANAME_COLUMN,
				AttributeType.TABLE, ImportedKeysRequest.IPKTABLENAME_COLUMN,
				AttributeType.COLUMN, ImportedKeysRequest.IPKCOLUMNNAME_COLUMN);
		// a primary key column of this table and the foreign key column that refers to it
		map(ObjectType.EXPORTED_KEY,
				AttributeType.NAME, ExportedKeysRequest.EXPORTEDKEYNAME_COLUMN);
		map(ObjectType.EXPORTED_KEY_COLUMN,
				AttributeType.NAME, ExportedKeysRequest.EXPORTEDKEYCOLUMNNAME_COLUMN,
				AttributeType.CATALOG, ExportedKeysRequest.EFKCATALOGNAME_COLUMN,
				AttributeType.SCHEMA, ExportedKeysRequest.EFKSCHEMANAME_COLUMN,
				AttributeType.TABLE, ExportedKeysRequest.EFKTABLENAME_COLUMN,
				AttributeType.COLUMN, ExportedKeysRequest.EFKCOLUMNNAME_COLUMN);
	}

	private JDBCColumnMaps() {
	}

	/**
	 * Takes alternating arguments: an AttributeType, then its column as an int, boxed to Integer.
	 * For example, (NAME, 3) sets entry NAME.ordinal() of the type's map to 3.
	 */
	private static void map(ObjectType type, Object... attributeColumnPairs) {
		int[] pairs = new int[attributeColumnPairs.length];
		for (int i = 0; i < pairs.length; i += 2) {
			pairs[i] = ((AttributeType) attributeColumnPairs[i]).ordinal();
			pairs[i + 1] = (Integer) attributeColumnPairs[i + 1];
		}
		map(type, pairs);
	}

	/**
	 * Takes pairs of attribute ordinal and column. If an attribute is listed twice, the later
	 * column wins. A later call for the same type replaces its whole map.
	 */
	private static void map(ObjectType type, int[] ordinalColumnPairs) {
		int[] map = new int[AttributeType.values().length];
		// -1 marks an attribute that the type does not have, so every slot not listed in the pairs
		// reads as absent.
		java.util.Arrays.fill(map, -1);
		for (int i = 0; i < ordinalColumnPairs.length; i += 2) {
			map[ordinalColumnPairs[i]] = ordinalColumnPairs[i + 1];
		}
		ATTRIBUTE_MAPS[type.ordinal()] = map;
	}

	/**
	 * The cached column of each attribute of the object type, indexed by attribute ordinal; -1 for
	 * an attribute the type does not have. Types that JDBC does not describe have none.
	 */
	public static int[] getAttributeMap(ObjectType type) {
		// A type with no map gets a new all -1 array on each call, so it lists no attributes and
		// its mask is 0.
		int[] map = ATTRIBUTE_MAPS[type.ordinal()];
		if (map == null) {
			map = new int[AttributeType.values().length];
			java.util.Arrays.fill(map, -1);
		}
		return map;
	}

	/**
	 * The attributes JDBC supplies for the object type, packed as in
	 * {@link AttributeType#pack(AttributeType...)}.
	 */
	public static int getAttributeMask(ObjectType type) {
		int[] map = getAttributeMap(type);
		int mask = 0;
		for (AttributeType attributeType : AttributeType.values()) {
			// ALL is never counted as an attribute that JDBC supplies. Only attributes with a
			// mapped column set their bit.
			if (attributeType != AttributeType.ALL && map[attributeType.ordinal()] != -1) {
				mask |= attributeType.bitmask();
			}
		}
		return mask;
	}

	/**
	 * The name of a data type code: the java.sql.Types name (e.g. VARCHAR) for a standard code,
	 * the code itself for one that an adaptor defines.
	 */
	public static String getAdaptorTypeAsString(int dataType) {
		try {
			// JDBCType.valueOf throws IllegalArgumentException for a code outside java.sql.Types.
			// For example, -9999 comes back as "-9999".
			return JDBCType.valueOf(dataType).getName();
		} catch (IllegalArgumentException e) {
			return String.valueOf(dataType);
		}
	}
}
