/*
 * Handles plain query items, creating them under a query subject, a query item folder or a
 * relational query subject. On top of the shared query item properties it adds a level-key flag.
 * That flag matters only when the item's parent is a Level: jsonToObject then adds or removes the
 * item as a key of that level, and objectToJson reports whether it is one.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmQueryItemFolder;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmQuerySubject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalQuerySubjectBase;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class QueryItemCommand extends QueryItemBaseCommand {
	protected static final String PROP_IS_LEVEL_KEY = "isLevelKey";

	@Override
	protected Class<?> expectedObjectType() {
		return QueryItem.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		BaseObject parent = getTypedParent(parentObject, BaseObject.class, dataOut);
		if(parent == null)
			return null;
		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		// The name is passed in its raw JSON form and reduced to a single default name using the
		// parent's session.
		String defaultName = getDefaultName(sName, session);
		// the query item may belong to a query subject, a query item folder or a relational query subject
		if(parentObject instanceof FmQuerySubject ){
			return ((FmQuerySubject)parentObject).createQueryItem(defaultName, null);
		}
		if(parentObject instanceof FmQueryItemFolder ){
			return ((FmQueryItemFolder)parentObject).createQueryItem(defaultName, null);
		}
		if(parentObject instanceof FmRelationalQuerySubjectBase ){
			return ((FmRelationalQuerySubjectBase)parentObject).createQueryItem(defaultName, null);
		}
		// Any other parent type yields no item, even though it passed the BaseObject check above.
		return null;
	}


	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		QueryItem queryItem = (QueryItem) object;
		// There is no default, so an update without isLevelKey leaves the item's level key as it
		// is.
		Boolean isLevelKey = getBooleanProperty(PROP_IS_LEVEL_KEY, modelObj, null, false, dataOut);
		BaseObject parent = queryItem.getParent();
		// If the parent is not a Level, the flag is ignored without an error.
		if( isLevelKey != null && ( parent instanceof Level) ){

			if(isLevelKey){
				((Level)parent).addLevelKey(queryItem);
			} else {
				((Level)parent).removeLevelKey(queryItem);
			}
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		QueryItem queryItem = (QueryItem) object;
		BaseObject parent = queryItem.getParent();
		if( parent instanceof Level ){
			boolean isLevelKey = ((Level)parent).isLevelKey(queryItem);
			// The flag is written as the string "true" or "false" rather than as a JSON boolean,
			// and it is left out entirely for items outside a level.
			result.put(PROP_IS_LEVEL_KEY, Boolean.toString(isLevelKey));
		}
	}

}
