/*
 * Creates, updates and serializes access views that belong to a cube. create makes a named view
 * under the parent cube, jsonToObject applies the name and reconciles the view's rules against the
 * incoming filters list, and objectToJson writes the name and the rule references back out.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAccessView;
import com.ibm.norbevia.fmeng.fmmd.model.AccessRule;
import com.ibm.norbevia.fmeng.fmmd.model.AccessView;
import com.ibm.norbevia.fmeng.fmmd.model.Cube;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SecurityViewCommand extends BaseObjectCommand {

	protected static final String PROP_FILTERS = "filters";
	
	@Override
	protected Class<?> expectedObjectType() {
		return FmAccessView.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj,
			JSONObject dataOut) {
		// When the parent is not a cube or the name is missing, the method returns null and
		// creates nothing.
		Cube parentCube = getTypedParent(parentObject, Cube.class, dataOut);
		if (parentCube == null) {
			return null;
		}
		String sName = getStringProperty("name", modelObj, dataOut);
		if (sName == null) {
			return null;
		}
		return parentCube.createAccessView(sName);
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		AccessView accessView = (AccessView)object;
		String sName = getStringProperty("name", modelObj, false, dataOut);
		if (sName != null)
			accessView.setName(sName);
		List<AccessRule> newRules = jsonToList(PROP_FILTERS, modelObj, AccessRule.class, dataOut);
		// A null list leaves the rules untouched, while an empty list removes every existing rule.
		if (newRules != null) {
			// 找到已经存在的规则，删除老规则
			List<AccessRule> oldRules = accessView.getAccessRules();
			// The snapshot is taken before oldRules is pruned. For current rules {A,B} and
			// incoming {B,C}, oldRules becomes {A} and newRules minus the snapshot becomes {C}, so
			// A is removed and C is added. Subtracting the pruned oldRules instead would re-add
			// the existing B.
			List<AccessRule> tmp = new ArrayList<AccessRule>(oldRules);
			oldRules.removeAll(newRules);
			// 找到新规则，增加规则
			newRules.removeAll(tmp);
			
			for (AccessRule accessRule : oldRules) {
				accessView.removeAccessRule(accessRule);
			}
			for (AccessRule accessRule : newRules) {
				accessView.addAccessRule(accessRule);
			}
			
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		AccessView accessView = (AccessView)object;
		addObjectToJson(result, "name", accessView.getName());
		List<AccessRule> rules = accessView.getAccessRules();
		addRefListToJson(result, PROP_FILTERS, rules);

	}

}
