/*
 * Maps a virtual hierarchy to and from JSON. create builds one under a virtual dimension,
 * jsonToObject lets the base command apply shared properties and then sets the two flags, and
 * objectToJson writes the flags plus references to levels and calculated members.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualDimension;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualHierarchy;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

/**
 * Command for virtual hierarchies; levels and calculated members are written out as references
 * only.
 */
public class VirtualHierarchyCommand extends  VirtualObjectCommand {

	protected static final String PROP_PARENT_CHILD = "parentChild";
	protected static final String PROP_RELATIVE_TIME_MEMBERS = "addRelativeTimeMembers";
	/**
	 * Levels and calculated members are only written out; jsonToObject never reads these keys, so
	 * this command cannot change them.
	 */
	protected static final String PROP_LEVELS = "virtualLevels";
	protected static final String PROP_CLACULATED_MEMBERS = "calculatedMembers";

	@Override
	protected Class<?> expectedObjectType() {
		return FmVirtualHierarchy.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		// Any parent other than a virtual dimension yields null, and no hierarchy is created.
		FmVirtualDimension parent = getTypedParent(parentObject, FmVirtualDimension.class, dataOut);
		if (parent == null) {
			return null;
		}
		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		// The raw name may be absent or not a string; the session is passed so getDefaultName can
		// supply a name in that case.
		String defaultName = getDefaultName(sName, session);
		return parent.createHierarchy(defaultName);
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
		// The base properties are applied first, before the hierarchy-specific flags.
		super.jsonToObject(object, modelObj, version, dataOut);
		FmVirtualHierarchy hierarchy = (FmVirtualHierarchy)object;
		// Both flags are tri-state: null means the property was absent and leaves the hierarchy
		// unchanged, so false is applied only when sent explicitly.
		Boolean isParentChild = getBooleanProperty(PROP_PARENT_CHILD, modelObj, null, false, dataOut);
		if (isParentChild != null) {
			hierarchy.setParentChild(isParentChild);
		}
		Boolean hasRelativeTimeMembers = getBooleanProperty(PROP_RELATIVE_TIME_MEMBERS, modelObj, null, false, dataOut);
		if (hasRelativeTimeMembers != null) {
			hierarchy.setHasRelativeTimeMembers(hasRelativeTimeMembers);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmVirtualHierarchy hierarchy = (FmVirtualHierarchy) object;
		// The flags are read back from the model, so the output shows stored values rather than
		// echoing the request.
		addObjectToJson(result, PROP_PARENT_CHILD, hierarchy.getParentChild());
		addObjectToJson(result, PROP_RELATIVE_TIME_MEMBERS, hierarchy.getHasRelativeTimeMembers());
		addRefListToJson(result, PROP_LEVELS, hierarchy.getLevels());
		addRefListToJson(result, PROP_CLACULATED_MEMBERS, hierarchy.getCalculatedMembers());
	}
}
