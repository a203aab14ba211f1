/*
 * Creates virtual levels under a virtual hierarchy; reading and writing JSON are left to the
 * inherited virtual-object handling.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualHierarchy;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualLevel;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class VirtualLevelCommand extends VirtualObjectCommand {

	@Override
	protected Class<?> expectedObjectType() {
		return FmVirtualLevel.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		// A parent that is not a virtual hierarchy yields null and no level. The name goes through
		// getDefaultName with the hierarchy's session.
		FmVirtualHierarchy parent = getTypedParent(parentObject, FmVirtualHierarchy.class, dataOut);
		if (parent == null) {
			return null;
		}
		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, session);
		return parent.createLevel(defaultName);
	}

}
