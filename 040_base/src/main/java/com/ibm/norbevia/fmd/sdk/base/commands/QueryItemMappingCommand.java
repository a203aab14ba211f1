/*
 * Converts query item mappings, which tie a query item to a column of either a table or an SQL
 * object, to and from JSON. create needs a relational parent, a query item reference and a column
 * name, then builds the mapping on the parent's physical definition against whichever source is
 * given. After creation only the column name can change. objectToJson writes the column name and
 * the query item, table and SQL object references, and delete removes the mapping from its
 * relational parent.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmPhysicalDefinition;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemBase;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemMapping;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.SQLObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;
import com.ibm.json.java.JSONObject;

public class QueryItemMappingCommand extends ResourceCommand {

	protected static final String PROP_QUERY_ITEM = "queryItem";
	protected static final String PROP_COLUMN_NAME = "columnName";
	protected static final String PROP_TABLE = "table";
	protected static final String PROP_SQL_OBJECT = "sqlObject";

	@Override
	protected Class<?> expectedObjectType() {
		return QueryItemMapping.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		FmRelationalObject parent = getTypedParent(parentObject, FmRelationalObject.class, dataOut);
		// Each required value is checked in turn and create stops at the first missing one, so
		// later properties are not read once one fails.
		if(parent == null) { return null; }
		QueryItemBase queryItem = getRefProperty(PROP_QUERY_ITEM, modelObj, true , QueryItemBase.class, dataOut);
		if(queryItem == null) { return null; }
		String columnName = getStringProperty(PROP_COLUMN_NAME, modelObj, true, dataOut);
		if(columnName == null) { return null; }
		Table table = getRefProperty(PROP_TABLE, modelObj, false , Table.class, dataOut);
		SQLObject sql = getRefProperty(PROP_SQL_OBJECT, modelObj, false, SQLObject.class, dataOut);
		FmPhysicalDefinition physicalDefinition = parent.getPhysicalDefinition();
		// When both table and sqlObject are given, the table wins and the SQL object is ignored.
		// With neither, an error is added and nothing is created.
		if( table != null  ){
			return physicalDefinition.createQueryItemMapping(queryItem, columnName, table);
		}else if( sql != null ){
			return  physicalDefinition.createQueryItemMapping(queryItem, columnName, sql);
		}else {
			JSONUtils.addError(dataOut, "No mapped item was found");
			return null;
		}
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		QueryItemMapping queryItemMapping = (QueryItemMapping)object;

		Object property = modelObj.remove(PROP_COLUMN_NAME);
		// A columnName that is not a string is removed from the request without effect or error.
		if(property != null && property instanceof String){
			queryItemMapping.setColumnName((String)property);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		QueryItemMapping queryItemMapping = (QueryItemMapping)object;

		addObjectToJson(result, PROP_COLUMN_NAME, queryItemMapping.getColumnName());

		addRefToJson(result,PROP_QUERY_ITEM, queryItemMapping.getQueryItem());
		addRefToJson(result,PROP_TABLE, queryItemMapping.getTable());
		addRefToJson(result, PROP_SQL_OBJECT, queryItemMapping.getSQLObject());
	}

	@Override
	protected boolean delete(Object object, JSONObject dataOut) {
		QueryItemMapping table = (QueryItemMapping)object;
		RelationalObject parent = table.getRelationalParent();
		if(parent == null) { return false; }
		parent.removeQueryItemMapping(table);
		return true;
	}

}
