/*
 * Creates measure folders under a MeasureFolderParentInternal parent and writes their measures,
 * calculated measures and nested folders as reference lists; property input is handled entirely by
 * the jsonToObject inherited from ReportObjectCommand.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmEMDObjectNaming;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMeasureFolder;
import com.ibm.norbevia.fmeng.fmmd.impl.model.MeasureFolderParentInternal;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class MeasureFolderCommand extends ReportObjectCommand {
	// MeasureFolder
	static final protected String PROP_MEASURES = "measures";
	static final protected String PROP_CLACULATED_MEASURES = "calculatedMeasures";
	static final protected String PROP_FOLDERS = "folders";

	@Override
	protected Class<?> expectedObjectType() {
		return FmMeasureFolder.class;
	}

	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		// Any parent not of MeasureFolderParentInternal type makes getTypedParent return null,
		// which ends creation.
		MeasureFolderParentInternal parent = getTypedParent(parentObject, MeasureFolderParentInternal.class, dataOut);
		if (parent == null)
			return null;
		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, session);
	
		// kMakeUnique is passed so a name clashing with an existing folder is adjusted rather than
		// rejected.
		return FmMeasureFolder.createObject(session, parent, defaultName, FmEMDObjectNaming.kMakeUnique);
		
	}

	/**
	 * Contents are output-only references; jsonToObject is inherited and does not change them.
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		// Inherited fields are written first, so these reference lists are added to the same
		// result object after them.
		super.objectToJson(result, object, version, dataOut);

		FmMeasureFolder measureFolder = (FmMeasureFolder) object;

		// Each list goes through addRefListToJson, the same helper the measure dimension uses for
		// its contents.
		addRefListToJson(result, PROP_MEASURES, measureFolder.getMeasures());
		addRefListToJson(result, PROP_CLACULATED_MEASURES, measureFolder.getCalculatedMeasures());
		addRefListToJson(result, PROP_FOLDERS, measureFolder.getMeasureFolders());
	}
}
