/*
 * Converts a virtual measure folder between its model object and JSON. create makes the folder
 * under any parent that is a VirtualMeasureFolderParentInternal. objectToJson adds references to
 * the folder's measures, calculated measures and nested folders after the inherited properties.
 * Reading JSON back is left entirely to the inherited jsonToObject.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmBaseObject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualMeasureFolder;
import com.ibm.norbevia.fmeng.fmmd.impl.model.VirtualMeasureFolderParentInternal;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class VirtualMeasureFolderCommand extends ReportObjectCommand
{
    protected static final String PROP_MEASURES = "measures";
    protected static final String PROP_CLACULATED_MEASURES = "calculatedMeasures";
    protected static final String PROP_FOLDERS = "folders";
	
    @Override
	protected Class<?> expectedObjectType()
	{
		return FmVirtualMeasureFolder.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		VirtualMeasureFolderParentInternal parent = getTypedParent(parentObject, VirtualMeasureFolderParentInternal.class, dataOut);
		if (parent == null)
			return null;
		
		// The parent is resolved through its folder-parent interface, but the session is read from
		// it as an FmBaseObject, so a parent that is not also an FmBaseObject fails this cast with
		// a ClassCastException.
		FMMDSession session = ((FmBaseObject) parent).getSession();
		
		Object sName = modelObj.get("name");
		String defaultName = this.getDefaultName(sName, session);
		
		return FmVirtualMeasureFolder.create(session, parent, defaultName);
	}


    @Override
    protected void objectToJson (JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson (result, object, version, dataOut);

        //add child references
		FmVirtualMeasureFolder measureFolder = (FmVirtualMeasureFolder)object;
        addRefListToJson(result, PROP_MEASURES, measureFolder.getMeasures());
        addRefListToJson(result, PROP_CLACULATED_MEASURES, measureFolder.getCalculatedMeasures());
        addRefListToJson(result, PROP_FOLDERS, measureFolder.getVirtualMeasureFolders());
	}
}
