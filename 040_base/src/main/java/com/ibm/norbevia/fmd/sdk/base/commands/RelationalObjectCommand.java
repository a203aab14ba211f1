package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.json.java.JSONObject;

/**
 * Base command to read and write Relational Objects using REST API
 *
 */
public abstract class RelationalObjectCommand extends ReportObjectCommand {

	/** Property containing relational object's tables values */
	protected static final String PROP_TABLES = "tables"; //$NON-NLS-1$

	/** Property containing relational object's joins values */
	protected static final String PROP_JOINS = "joins"; //$NON-NLS-1$

	/** Property containing relational object's queryItemMapping values */
	protected static final String PROP_QUERY_ITEM_MAPPINGS = "queryItemMappings"; //$NON-NLS-1$

	/**
	 * Creates JSON result for the FmRelationalObject.
	 *
	 * @param result
	 *            JSONObject in which to store the JSON
	 * @param object
	 *            the FmRelationalObject for which to create a JSON
	 *            representation
	 * @param version
	 *            the version of the FmRelationalObject object, if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		// The superclass output comes first; these lists are added to it for every relational
		// subclass.
		super.objectToJson(result, object, version, dataOut);
		RelationalObject relationalObject = (RelationalObject) object;
		// Tables, joins and query item mappings go out as reference lists only; their contents are
		// not embedded.
		addRefListToJson(result, PROP_TABLES, relationalObject.getTables());
		addRefListToJson(result, PROP_JOINS, relationalObject.getJoins());
		addRefListToJson(result, PROP_QUERY_ITEM_MAPPINGS, relationalObject.getQueryItemMappings());
	}

}
