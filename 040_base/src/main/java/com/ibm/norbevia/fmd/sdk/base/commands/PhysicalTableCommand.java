/*
 * Converts physical tables to and from JSON. create makes a named table bound to a data source
 * through the parent's physical definition, and jsonToObject can afterwards only rename it.
 * objectToJson writes the name and the data-source reference, and delete removes the table from
 * its relational parent, returning false when it has none.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalObject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmTable;
import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.json.java.JSONObject;

public class PhysicalTableCommand extends ResourceCommand {

	protected static final String PROP_DATASOURCE = "datasource";

	@Override
	protected Class<?> expectedObjectType() {
		return FmTable.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj,
			JSONObject dataOut) {
		FmRelationalObject parent = getTypedParent(parentObject, FmRelationalObject.class, dataOut);
		DataSource dsObject = getRefProperty(PROP_DATASOURCE, modelObj, true , DataSource.class, dataOut);
		String sName = getStringProperty("name", modelObj, dataOut);
		// The data source is fixed at creation. All three values must resolve or create returns
		// null, and no later update reads datasource again.
		if(dsObject != null && sName != null && parent != null) {
			return parent.getPhysicalDefinition().createTable(dsObject, sName);
		}
		return null;
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmTable table = (FmTable)object;
		// Unlike in create, the name is read here with the flag set to false, and an absent name
		// keeps the current one.
		String name = getStringProperty("name", modelObj, false, dataOut);
		if(name != null) {
			table.setName(name);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmTable table = (FmTable)object;
		addObjectToJson(result, "name", table.getName());
		addRefToJson(result, PROP_DATASOURCE, table.getDataSource());
	}

	@Override
	protected boolean delete(Object object, JSONObject dataOut) {
		FmTable table = (FmTable)object;
		RelationalObject parent = table.getRelationalParent();
		if(parent == null) { return false; }
		parent.removeTable(table);
		return true;
	}
}
