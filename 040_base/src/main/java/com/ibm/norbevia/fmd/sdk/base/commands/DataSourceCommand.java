/*
 * Maps data source objects of the model to and from JSON: create makes a new data source in the
 * project of the parent object's session, jsonToObject applies the JSON properties to an existing
 * one, and objectToJson writes them back under the same keys. Both directions first run the
 * superclass mapping, so shared base properties are handled there and only the data source fields
 * are handled here.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmBaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class DataSourceCommand extends BaseObjectCommand
{

	//DataSource Properties
	static final protected String PROP_CM_DATA_SOURCE = "cmDataSource";
	static final protected String PROP_CATALOG = "catalog";
	static final protected String PROP_SCHEMA = "schema";
	static final protected String PROP_CUBE = "cube";
	static final protected String PROP_QUERY_TYPE = "queryType";
	static final protected String PROP_QUERY_PROCESSING = "queryProcessing";
	static final protected String PROP_ROLLUP_PROCESSING = "rollupProcessing";
	static final protected String PROP_FUNCTION_SET_ID = "functionSetId";
	static final protected String PROP_INTERFACE = "interface";

	/**
	 * Data source objects are the type this command expects to work on.
	 */
	protected Class<?> expectedObjectType()
	{
		return DataSource.class;
	}

	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		// When getTypedParent yields no BaseObject, nothing is created and null is returned.
		BaseObject parent = getTypedParent(parentObject, BaseObject.class, dataOut);
		if (parent == null)
			return null;
		FMMDSession session = parent.getSession();
		// The name is removed from modelObj rather than only read, so later steps that work on the
		// same modelObj no longer find a name entry.
		String name = (String) modelObj.remove("name");
		return (FmBaseObject) session.getProject().createDataSource(name);
	}

	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);
		DataSource dataSource = (DataSource) object;

		// Each optional property is applied only when its lookup returns non-null; a null leaves
		// the data source's current value untouched, so a partial JSON object updates just the
		// fields it carries.
		String cmSource = getStringProperty(PROP_CM_DATA_SOURCE, modelObj, false, dataOut);
		if (cmSource != null)
		{
			dataSource.setCmDataSourceName(cmSource);
		}
		String catalog = getStringProperty(PROP_CATALOG, modelObj, false, dataOut);
		if (catalog != null)
		{
			dataSource.setCatalogName(catalog);
		}
		String schema = getStringProperty(PROP_SCHEMA, modelObj, false, dataOut);
		if (schema != null)
		{
			dataSource.setSchemaName(schema);
		}
		String cube = getStringProperty(PROP_CUBE, modelObj, false, dataOut);
		if (cube != null)
		{
			dataSource.setCube(cube);
		}
		String sInterface = getStringProperty(PROP_INTERFACE, modelObj, false, dataOut);
		if (sInterface != null)
		{
			dataSource.setInterface(sInterface);
		}
		String functionSetId = getStringProperty(PROP_FUNCTION_SET_ID, modelObj, false, dataOut);
		if (functionSetId != null)
		{
			dataSource.setFunctionSetID(functionSetId);
		}

		// The three enum settings follow the same rule, each read by getEnumProperty into the
		// matching DataSource enum type.
		DataSource.ERollupProcessing rollupProcesing = getEnumProperty(PROP_ROLLUP_PROCESSING, modelObj,
				DataSource.ERollupProcessing.class, false, dataOut);
		if (rollupProcesing != null)
		{
			dataSource.setRollupProcessing(rollupProcesing);
		}

		DataSource.EQueryProcessing queryProcesing = getEnumProperty(PROP_QUERY_PROCESSING, modelObj,
				DataSource.EQueryProcessing.class, false, dataOut);
		if (queryProcesing != null)
		{
			dataSource.setQueryProcessing(queryProcesing);
		}

		DataSource.EQueryType queryType = getEnumProperty(PROP_QUERY_TYPE, modelObj, DataSource.EQueryType.class, false,
				dataOut);
		if (queryType != null)
		{
			dataSource.setQueryType(queryType);
		}
	}

	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);
		DataSource dataSource = (DataSource) object;

		// Unlike jsonToObject, this method writes the name, and it writes every string field
		// whatever its value.
		result.put("name", dataSource.getName());
		result.put(PROP_CM_DATA_SOURCE, dataSource.getCmDataSourceName());
		result.put(PROP_CATALOG, dataSource.getCatalogName());
		result.put(PROP_SCHEMA, dataSource.getSchemaName());
		result.put(PROP_CUBE, dataSource.getCube());
		result.put(PROP_FUNCTION_SET_ID, dataSource.getFunctionSetID());
		result.put(PROP_INTERFACE, dataSource.getInterface());
		
		// Enum settings are written as their toString text rather than as enum objects.
		result.put(PROP_QUERY_TYPE, dataSource.getQueryType().toString());
		result.put(PROP_QUERY_PROCESSING, dataSource.getQueryProcessing().toString());
		result.put(PROP_ROLLUP_PROCESSING, dataSource.getRollupProcessing().toString());
	}
}
