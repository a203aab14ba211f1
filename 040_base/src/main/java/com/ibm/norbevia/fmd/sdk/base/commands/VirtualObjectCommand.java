/*
 * Shared base for commands on virtual objects: after the inherited JSON output, it adds references
 * to the object's source objects under "sourceObjects".
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualObject;
import com.ibm.json.java.JSONObject;

public abstract class VirtualObjectCommand extends ReportObjectCommand
{
    protected static final String PROP_SOURCE_OBJECTS = "sourceObjects";

    @Override
    protected void objectToJson (JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson (result, object, version, dataOut);

		FmVirtualObject virtualObject = (FmVirtualObject) object;
        addRefListToJson(result, PROP_SOURCE_OBJECTS, virtualObject.getSourceObjects());
	}
}
