/*
 * Creates measures inside the shared object-command flow by resolving a typed parent and asking
 * that parent to build the measure; reading and writing of measure properties comes from
 * QueryItemBaseCommand.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMeasure;
import com.ibm.norbevia.fmeng.fmmd.impl.model.MeasureParentInternal;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class MeasureCommand extends QueryItemBaseCommand 
{
	
	protected Class<?> expectedObjectType()
	{
		return FmMeasure.class;
	}
	
    protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
    {    	
    	// The parent must be a MeasureParentInternal; the measure is created by the parent under
    	// the resolved name.
    	MeasureParentInternal parent = getTypedParent(parentObject, MeasureParentInternal.class, dataOut);
    	if (parent == null) return null;
    	FMMDSession session = parent.getSession();
    	Object sName = modelObj.get("name");
    	// The raw name value is passed unchecked, so a missing or non-string name is left for
    	// getDefaultName to resolve against the session.
    	String defaultName = getDefaultName(sName, session);
    	return parent.createMeasure(defaultName);
    }
	
}
