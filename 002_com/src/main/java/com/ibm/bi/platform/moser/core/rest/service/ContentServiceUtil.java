package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Helpers for the objects that the content service returns.
 */
public final class ContentServiceUtil {

	private ContentServiceUtil() {
	}

	/**
	 * The name of an object's nearest ancestor of a type, from its "ancestors" property.
	 *
	 * @param object a content object holding "ancestors", may be null
	 * @param type the ancestor's type, e.g. "uploadedFile"
	 * @return its "defaultName", or null when there is none
	 */
	public static String getAncestorName(JSONObject object, String type) {
		// A missing "ancestors" gives null. A value that is not an array throws
		// ClassCastException.
		return object == null ? null : getAncestorName((JSONArray) object.get(ContentService.Field.ANCESTORS), type);
	}

	/**
	 * The name of the nearest (last) ancestor of a type in a list of ancestors, which runs from the
	 * root down to the parent.
	 *
	 * @param ancestors the ancestors, each with "type" and "defaultName"; may be null
	 * @param type the ancestor's type
	 * @return its "defaultName", or null when there is none
	 */
	public static String getAncestorName(JSONArray ancestors, String type) {
		if (ancestors == null) {
			return null;
		}
		// Walks from the end, so the nearest ancestor wins. Ancestors [folder "Team", folder
		// "Sales"] with type "folder" give "Sales".
		for (int i = ancestors.size() - 1; i >= 0; i--) {
			JSONObject ancestor = (JSONObject) ancestors.get(i);
			// type must not be null. Null entries in the list are skipped.
			if (ancestor != null && type.equals(ancestor.get(ContentService.Field.TYPE))) {
				return (String) ancestor.get(ContentService.Field.DEFAULT_NAME);
			}
		}
		return null;
	}

	/**
	 * The id of an object's nearest ancestor of a type, from its "ancestors" property.
	 *
	 * @param object a content object holding "ancestors", may be null
	 * @param type the ancestor's type, e.g. "dataSource"
	 * @return its "id", or null when there is none
	 */
	public static String getAncestorId(JSONObject object, String type) {
		JSONArray ancestors = object == null ? null : (JSONArray) object.get(ContentService.Field.ANCESTORS);
		// Starting at -1 skips the loop, so a null object or a missing list gives null.
		for (int i = ancestors == null ? -1 : ancestors.size() - 1; i >= 0; i--) {
			JSONObject ancestor = (JSONObject) ancestors.get(i);
			if (ancestor != null && type.equals(ancestor.get(ContentService.Field.TYPE))) {
				return (String) ancestor.get(ContentService.Field.ID);
			}
		}
		return null;
	}

	/**
	 * Splits a composed name, the names of a data source and its parts joined by ':' (data source,
	 * connection, catalog, schema, as a schema's moserSchemaId holds them).
	 *
	 * @param composedName the composed name
	 * @return its parts in order, or null when it is not composed (no ':')
	 */
	public static String[] processComposedName(String composedName) {
		if (composedName == null || composedName.indexOf(':') < 0) {
			return null;
		}
		// The -1 limit keeps empty parts, trailing ones too. "ds:conn::schema" gives
		// ["ds","conn","","schema"], and "ds:" gives ["ds",""].
		return composedName.split(":", -1);
	}
}
