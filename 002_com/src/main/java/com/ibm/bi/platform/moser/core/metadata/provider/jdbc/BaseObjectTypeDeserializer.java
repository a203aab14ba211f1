/*
 * Turns the JSON produced for JDBC metadata, objects holding an objectType, an attributes array
 * and an optional child array, into the generated metadata model. A SCHEMA becomes a Module
 * wrapping one DataSource, and a TABLE or a table-type synonym becomes a Table. Column kinds
 * become Columns, and index, primary key, imported key, procedure and function objects map to
 * their own model types. Children are read recursively through the parser's ObjectMapper and
 * sorted into the parent's lists by runtime type. mTable and mDataSource hold the object being
 * built, so datatype-conversion log messages can name its table, schema and catalog.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.DbFunction;
import com.ibm.bi.platform.moser.common.generated.metadata.ForeignKey;
import com.ibm.bi.platform.moser.common.generated.metadata.Index;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.PrimaryKey;
import com.ibm.bi.platform.moser.common.generated.metadata.StoredProcedure;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Custom JSON deserializer for BaseObjectType objects
 * 
 * Depending on the type of the metadata object to deserialize, a Module, DataSource, Table, Column, StoredProcedure
 * etc. is returned.
 */
public class BaseObjectTypeDeserializer extends JsonDeserializer<BaseObjectType> {

	/**
	 * Bounds a DECIMAL or NUMERIC column must meet to keep its precision and scale; outside them
	 * setColumnProperties falls back to DOUBLE. The scale may go as low as -256 but never above
	 * the precision.
	 */
	private static final int DECIMAL_MIN_PRECISION = 1;
	private static final int DECIMAL_MAX_PRECISION = 256;
	private static final int DECIMAL_MIN_SCALE = -256;

	/**
	 * Attribute names matched against each attribute's type field, plus the two field names every
	 * attribute object is read by.
	 */
	private static final String NAME = "NAME";
	private static final String SYNONYM = "SYNONYM";
	private static final String TABLE_TYPE = "TABLE_TYPE";
	private static final String TYPE = "type";
	private static final String VALUE = "value";

	/**
	 * Set only while setTableProperties or setDataSourceProperties runs and reset to null when it
	 * finishes, so buildContext reports the enclosing object only during that window.
	 */
	private Table mTable;
	private DataSource mDataSource;

	/**
	 * Builds the suffix for conversion log messages, e.g. a table ORDERS with schema SALES and an
	 * empty catalog yields " table 'ORDERS' schema 'SALES'"; the suffix is empty when neither
	 * field is set.
	 */
	private String buildContext() {
		String context = "";
		if (mTable != null) {
			context = " table '" + mTable.getName() + "'";
		}
		if (mDataSource != null) {
			if (mDataSource.getSchema() != null && !mDataSource.getSchema().isEmpty()) {
				context = context + " schema '" + mDataSource.getSchema() + "'";
			}
			if (mDataSource.getCatalog() != null && !mDataSource.getCatalog().isEmpty()) {
				context = context + " catalog '" + mDataSource.getCatalog() + "'";
			}
		}

		return context;
	}

	@Override
	public BaseObjectType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		// The three DeserializerUtil calls must run in this order because each advances the
		// parser; afterwards it sits on the closing token of the attributes array.
		ObjectMapper mapper = DeserializerUtil.skipStartToken(jp);
		String objectType = DeserializerUtil.extractObjectType(jp);
		ArrayNode attributeArray = DeserializerUtil.extractAttributeArray(jp, mapper);
		Object result = null;

		// Each branch must leave the parser on the object's END_OBJECT; branches without children
		// step past the attributes array's closing bracket by hand.
		if (objectType.equals(ObjectType.SCHEMA.name())) {
			// DataSource JSon obj is just returned as module
			String schema = getMetadataObjectAttribute(attributeArray, NAME);
			BaseObjectType dataSource = new DataSource();
			setDataSourceProperties((DataSource) dataSource, schema, jp, mapper);
			// The schema is returned wrapped in a Module with a fixed version string, and the
			// DataSource is added to that module's data source list.
			result = new Module();
			((Module) result).setVersion("11.1");
			((Module) result).getDataSource().add((DataSource) dataSource);
		} else if (objectType.equals(ObjectType.TABLE.name())) {
			result = new Table();
			setTableProperties((Table) result, attributeArray, jp, mapper);
		} else if (objectType.equals(ObjectType.SYNONYM.name())
				&& SYNONYM.equals(getMetadataObjectAttribute(attributeArray, TABLE_TYPE))) {
			// A SYNONYM is treated as a table only when its TABLE_TYPE attribute reads SYNONYM;
			// otherwise no branch matches.
			result = new Table();
			setTableProperties((Table) result, attributeArray, jp, mapper);
		} else if (objectType.equals(ObjectType.COLUMN.name())
				|| objectType.equals(ObjectType.SYNONYM_COLUMN.name())) {
			// Columns carry no children, so only the attributes are applied and one token is
			// skipped to reach END_OBJECT.
			result = new Column();
			setColumnProperties((Column) result, attributeArray);
			jp.nextToken();  // end bracket
		} else if (objectType.equals(ObjectType.INDEX.name())) {
			result = new Index();
			setIndexProperties((Index) result, attributeArray, jp, mapper);
		} else if (objectType.equals(ObjectType.PRIMARY_KEY.name())) {
			result = new PrimaryKey();
			setPrimaryKeyProperties((PrimaryKey) result, attributeArray, jp, mapper);
		} else if (objectType.equals(ObjectType.IMPORTED_KEY.name())) {
			result = new ForeignKey();
			setForeignKeyProperties((ForeignKey) result, attributeArray, jp, mapper);
		} else if (objectType.equals(ObjectType.PROCEDURE.name())) {
			// Procedures and functions are created empty; their attributes are read but not
			// applied.
			result = new StoredProcedure();
			jp.nextToken();  // end bracket
		} else if (objectType.equals(ObjectType.FUNCTION.name())) {
			result = new DbFunction();
			jp.nextToken();  // end bracket
		}

		// An objectType matched by no branch leaves result null and the parser unmoved, so this
		// check alone decides between returning null and throwing.
		if (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			throw new Error();
		} else {
			return (BaseObjectType) result;
		}
	}

	/**
	 * Returns the value of the first attribute whose type equals attributeName; returns null when
	 * that value is JSON null and the empty string when no attribute matches.
	 */
	private static String getMetadataObjectAttribute(ArrayNode attributeArray, String attributeName) {
		for (JsonNode attribute : attributeArray) {
			if (attributeName.equals(attribute.get(TYPE).asText())) {
				JsonNode value = attribute.get(VALUE);
				if (NullNode.getInstance().equals(value)) {
					return null;
				}
				return value.asText();
			}
		}
		return "";
	}

	/**
	 * Steps to the next token, and only when it is a field named child reads the following array
	 * into typeRef's list, then steps once more, normally onto the enclosing END_OBJECT. When the
	 * next token is not a field name, such as END_OBJECT itself, the parser stays there and an
	 * empty immutable list is returned.
	 */
	private static <T> List<T> getTypedChildren(JsonParser jp, ObjectMapper mapper, TypeReference<List<T>> typeRef) throws IOException {
		List<T> childrenObj = Collections.emptyList();
		if (jp.nextToken() == JsonToken.FIELD_NAME) {
			String fieldName = jp.getCurrentName();
			if ("child".equals(fieldName)) {
				jp.nextToken();
				childrenObj = mapper.readValue(jp, typeRef);
			}
			jp.nextToken();
		}
		return childrenObj;
	}

	private void setDataSourceProperties(DataSource dataSource, String schema, JsonParser jp, ObjectMapper mapper) throws IOException {
		// Published for buildContext while the children are deserialized, then cleared.
		mDataSource = dataSource;

		dataSource.setSchema(schema);
		List<BaseObjectType> children = getTypedChildren(jp, mapper, new TypeReference<List<BaseObjectType>>() {
		});
		// Children of any other model type are dropped.
		for (BaseObjectType obj : children) {
			if (obj instanceof Table) {
				dataSource.getTable().add((Table) obj);
			} else if (obj instanceof StoredProcedure) {
				dataSource.getStoredProcedure().add((StoredProcedure) obj);
			} else if (obj instanceof DbFunction) {
				dataSource.getDbFunction().add((DbFunction) obj);
			}
		}

		mDataSource = null;
	}

	private void setTableProperties(Table table, ArrayNode attributeArray, JsonParser jp, ObjectMapper mapper) throws IOException {
		// Exposes the table to buildContext during child deserialization; cleared at the end.
		mTable = table;

		for (JsonNode attribute : attributeArray) {
			String type = attribute.get(TYPE).asText();
			// A JSON null reads as the text "null" here, which is why DESCRIPTION tests isNull
			// separately; CARDINALITY must parse as a long, or Long.valueOf throws
			// NumberFormatException.
			String value = attribute.get(VALUE).asText();
			if (NAME.equals(type)) {
				table.setName(value);
			} else if ("CARDINALITY".equals(type)) {
				table.setNumberOfRows(Long.valueOf(value));
			} else if ("DESCRIPTION".equals(type)) {
				table.setDescription(attribute.get(VALUE).isNull() ? null : value);
			}
		}

		List<BaseObjectType> children = getTypedChildren(jp, mapper, new TypeReference<List<BaseObjectType>>() {
		});
		for (BaseObjectType obj : children) {
			// Columns are wrapped in a TableItemType before being added; the other kinds go
			// straight into their lists, and unknown kinds are ignored.
			if (obj instanceof Column) {
				TableItemType tableItemType = new TableItemType();
				tableItemType.setColumn((Column) obj);
				table.getTableItem().add(tableItemType);
			} else if (obj instanceof Index) {
				table.getIndex().add((Index) obj);
			} else if (obj instanceof PrimaryKey) {
				table.getPrimaryKey().add((PrimaryKey) obj);
			} else if (obj instanceof ForeignKey) {
				table.getForeignKey().add((ForeignKey) obj);
			}
		}

		mTable = null;
	}

	private void setColumnProperties(Column column, ArrayNode attributeArray) throws IOException {
		String dt = null;
		Integer precision = null;
		Integer scale = null;
	    // First run through all fields to ensure that we have precision and scale
		// for decimal types prior to setting the datatype
		for (JsonNode attribute : attributeArray) {
			String type = attribute.get(TYPE).asText();
			String value = attribute.get(VALUE).asText();
			if (NAME.equals(type)) {
				column.setName(value);
			} else if ("DATA_TYPE".equals(type)) {
				dt = value;
			} else if ("VENDOR_TYPE".equals(type)) {
				column.setVendorType(value);
			} else if ("NULLABLE".equals(type)) {
				// Only "yes" in any letter case gives true; any other text, including "null",
				// gives false.
				column.setNullable("yes".equalsIgnoreCase(value));
			} else if ("PRECISION".equals(type)) {
				// PRECISION and SCALE must be integer text, or parseInt throws
				// NumberFormatException.
				precision = Integer.parseInt(value);
			} else if ("SCALE".equals(type)) {
				scale = Integer.parseInt(value);
			}
		}

		// Without a DATA_TYPE attribute the column's datatype is never set.
		if (dt != null) {
			// Fix up the data type to ensure it is set correctly for our metadata

			switch (dt) {
			// Character and binary types get their length appended, e.g. VARCHAR with PRECISION 50
			// becomes VARCHAR(50); without a precision the bare name stays.
			case "CHAR":
			case "NCHAR":
			case "LONGVARCHAR":
			case "LONGNVARCHAR":
			case "VARCHAR":
			case "NVARCHAR":
			case "LONGVARBINARY":
			case "VARBINARY":
				if (precision != null) {
					dt = dt + "(" + precision + ")";
				}
				break;
			case "TINYINT":
				// TINYINT columns are mapped to SMALLINT
				String newDt = "SMALLINT";
				logDatatypeChange(column, dt, newDt);
				dt = newDt;
				break;
			// Precision 10 with scale 2 gives DECIMAL(10,2), and precision 10 without a scale
			// gives DECIMAL(10). Precision 300, or precision 3 with scale 5, gives DOUBLE. With no
			// precision, DECIMAL stays unchanged whatever the scale.
			case "DECIMAL":
			case "NUMERIC":
				if (precision != null) {
					int iPrecision = precision;
					// A missing scale is checked as 0 but is not written into the type.
					int iScale = (scale == null) ? 0 : scale;
					if (iPrecision < DECIMAL_MIN_PRECISION || iPrecision > DECIMAL_MAX_PRECISION
							|| iScale > iPrecision || iScale < DECIMAL_MIN_SCALE) {
						newDt = "DOUBLE";
						logDatatypeChange(column, dt, newDt);
						dt = newDt;
					} else if (scale == null) {
						// Create normal DECIMAL type
						dt = dt + "(" + iPrecision + ")";
					} else {
						dt = dt + "(" + iPrecision + "," + iScale + ")";
					}
				}
				break;
			}

			// Integral types with a non-zero scale are switched to DECIMAL to keep the scale
			if (scale != null && scale != 0 && ("BIGINT".equals(dt) || "INTEGER".equals(dt) || "SMALLINT".equals(dt))) {
				// precision values for the integral types
				int iPrecision = "BIGINT".equals(dt) ? 20 : "INTEGER".equals(dt) ? 10 : 5;
				// For example INTEGER with SCALE 2 becomes DECIMAL(10,2), and TINYINT with SCALE 1
				// first becomes SMALLINT above and then DECIMAL(5,1).
				String newDt = "DECIMAL(" + iPrecision +"," + scale + ")";
				logDatatypeChange(column, dt, newDt);
				dt = newDt;
			}

			column.setDatatype(dt);
		}
	}

	/**
	 * Logs each conversion made by setColumnProperties at info level, naming the column and adding
	 * buildContext's suffix.
	 */
	private void logDatatypeChange(Column column, String oldDatatype, String newDatatype) {
		String logmsg = "Convert JDBC type '" + oldDatatype + "' to '" + newDatatype + "' (for column '"
				+ column.getName() + "'" + buildContext() + ")";
		LoggerAdapter.info(BaseObjectTypeDeserializer.class, logmsg);
	}

	/**
	 * NAME is passed to ModuleUtil.setIdentifier, and UNIQUE is true only for "true" in any letter
	 * case; the child array is read as IndexedColumn objects and appended in document order.
	 */
	private static void setIndexProperties(Index index, ArrayNode attributeArray, JsonParser jp, ObjectMapper mapper) throws IOException {
		for (JsonNode attribute : attributeArray) {
			String type = attribute.get(TYPE).asText();
			String value = attribute.get(VALUE).asText();
			if (NAME.equals(type)) {
				ModuleUtil.setIdentifier(index, value);
			} else if ("UNIQUE".equals(type)) {
				index.setIsUnique("true".equalsIgnoreCase(value));
			}
		}
		List<Index.IndexedColumn> indexedColumns = getTypedChildren(jp, mapper, new TypeReference<List<Index.IndexedColumn>>() {
		});
		for (Index.IndexedColumn column : indexedColumns) {
			index.getIndexedColumn().add(column);
		}
	}

	/**
	 * Primary key children are plain column-name strings, appended in document order.
	 */
	private static void setPrimaryKeyProperties(PrimaryKey pk, ArrayNode attributeArray, JsonParser jp, ObjectMapper mapper) throws IOException {
		setIdentifier(pk, attributeArray);
		List<String> primaryKeyColumns = getTypedChildren(jp, mapper, new TypeReference<List<String>>() {
		});
		for (String column : primaryKeyColumns) {
			pk.getKeyedColumn().add(column);
		}
	}

	/**
	 * Calls ModuleUtil.setIdentifier once for every NAME attribute; other attributes are ignored.
	 */
	private static void setIdentifier(BaseObjectType pk, ArrayNode attributeArray) {
		for (JsonNode attribute : attributeArray) {
			String type = attribute.get(TYPE).asText();
			String value = attribute.get(VALUE).asText();
			if (NAME.equals(type)) {
				ModuleUtil.setIdentifier(pk, value);
			}
		}
	}

	/**
	 * Foreign key children are deserialized as FkColumn objects and appended in document order.
	 */
	private static void setForeignKeyProperties(ForeignKey fk, ArrayNode attributeArray, JsonParser jp, ObjectMapper mapper) throws IOException {
		setIdentifier(fk, attributeArray);
		List<ForeignKey.FkColumn> fkColumns = getTypedChildren(jp, mapper, new TypeReference<List<ForeignKey.FkColumn>>() {
		});
		for (ForeignKey.FkColumn column : fkColumns) {
			fk.getFkColumn().add(column);
		}
	}
}
