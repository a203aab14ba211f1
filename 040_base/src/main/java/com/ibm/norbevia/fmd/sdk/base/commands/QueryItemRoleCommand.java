/*
 * Converts the roles attached to a query item to and from JSON. A role is either one of the
 * default roles, picked by name, or a custom role with a localized name. jsonToObject sets the
 * intrinsic flag and any localized names, and objectToJson always writes the names as an array of
 * locale and text entries. delete removes a role through its query item and handles only FmRole
 * instances.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmQueryItemBase;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRole;
import com.ibm.norbevia.fmeng.fmmd.model.LocalizedValue;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.fmmd.model.Role;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class QueryItemRoleCommand extends ResourceCommand {

	protected static final String PROP_IS_INTRISTIC = "isIntristic";

	@Override
	protected Class<?> expectedObjectType() {
		return Role.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj,
			JSONObject dataOut) {
		QueryItem parent = getTypedParent(parentObject, QueryItem.class, dataOut);
		if( parent == null ) { return null; }
		// The name is either a single string with a default role name, or an array of locale/text objects;
		// a custom role is created from the first entry of the array
		Object name = modelObj.get("name");
		String defaultName = getDefaultName(name, parent.getSession());
		
		// A name that resolves to a default role name is added by its index, whatever shape the
		// JSON name had. A custom role is built only when the name is not a default role and is an
		// array.
		if(FmRole.isDefaultRole(defaultName) ){
			return parent.addDefaultRole(FmRole.getDefaultRoleIndex(defaultName));
		}else if (name instanceof JSONArray){
			for(Object locName: (JSONArray)name){
				String text = (String)((JSONObject)locName).get("text");
				String locale = (String)((JSONObject)locName).get("locale");
				// An empty array never enters the loop, so create falls through and returns null.
				return parent.addCustomRole(text, locale);
			}			
		}
		return null;
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		Role role = (Role)object;

		Boolean isIntristic = getBooleanProperty(PROP_IS_INTRISTIC, modelObj,null, false, dataOut);
		if(isIntristic != null){
			role.setIntrinsic(isIntristic);
		}

		Object property = modelObj.remove("name");
		// A bare string is stored under the session's default locale, so "Sales" with default
		// locale en becomes the en name; an object or an array supplies its own locales.
		if(property instanceof String){
			FMMDSession session = role.getQueryItem().getSession();
			String defaultLocale = session.getDefaultLocale();
			role.setName(defaultLocale, (String)property);
		} else if(property instanceof JSONObject){
			String text = (String)((JSONObject)property).get("text");
			String locale = (String)((JSONObject)property).get("locale");
			role.setName(locale, text);
		} else if (property instanceof JSONArray){
			// Entries are applied in order, and each one must be an object holding text and locale
			// or the cast fails.
			for(Object locText: (JSONArray)property){
				String text = (String)((JSONObject)locText).get("text");
				String locale = (String)((JSONObject)locText).get("locale");
				role.setName(locale, text);
			}
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		Role role = (Role)object;
		addObjectToJson(result, PROP_IS_INTRISTIC, role.getIntrinsic());
		List<LocalizedValue> localizedNames = role.getNames();
		JSONArray names = new JSONArray();
		for(LocalizedValue localizedName: localizedNames ){
			addTextToJson(names, localizedName.getValue(), localizedName.getLocale());
		}
		// Names are always written as an array, even when only one locale exists, so sending back
		// what was read takes the array branch of jsonToObject.
		result.put("name", names);
	}

	@Override
	protected boolean delete(Object object, JSONObject dataOut) {
		if( !(object instanceof FmRole)){
			return false;
		}
		FmRole role = (FmRole)object;
		((FmQueryItemBase)role.getQueryItem()).removeRole(role);
		return true;
	}

}
