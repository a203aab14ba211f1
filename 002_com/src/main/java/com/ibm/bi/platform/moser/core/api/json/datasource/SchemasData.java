/*
 * Holds a "schema" JSON API data item whose catalog, description, schema name and schema type are
 * kept as string attributes through the inherited getAttribute and setAttribute.
 */
package com.ibm.bi.platform.moser.core.api.json.datasource;

import com.ibm.bi.platform.moser.core.api.json.JSONApiData;
import com.ibm.json.java.JSONObject;

public class SchemasData extends JSONApiData {

	private static final long serialVersionUID = 8709705192681115120L;

	/**
	 * Only this constructor sets the type; the JSON constructor leaves it to whatever the given
	 * object carries.
	 */
	public SchemasData() {
		super();
		this.setType("schema");
	}

	/**
	 * for instantiating from JSON
	 * @param json The json to construct from
	 */
	public SchemasData(JSONObject json) {
		super(json);
	}

	public String getCatalog() {
		return (String) this.getAttribute("catalog");
	}

	/**
	 * Returns setAttribute's result cast to String, as every setter here does.
	 */
	public String setCatalog(String catalog) {
		return (String) this.setAttribute("catalog", catalog);
	}

	public String getDescription() {
		return (String) this.getAttribute("description");
	}

	public String setDescription(String desc) {
		return (String) this.setAttribute("description", desc);
	}

	public String getSchema() {
		return (String) this.getAttribute("schema");
	}

	public String setSchema(String schema) {
		return (String) this.setAttribute("schema", schema);
	}

	public String getSchemaType() {
		return (String) this.getAttribute("schemaType");
	}

	public String setSchemaType(String schemaType) {
		return (String) this.setAttribute("schemaType", schemaType);
	}
}
