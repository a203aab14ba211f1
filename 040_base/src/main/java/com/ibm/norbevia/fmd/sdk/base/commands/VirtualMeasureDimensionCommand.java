/*
 * Converts a virtual measure dimension between its model object and JSON. create builds the
 * dimension inside a parent FmVirtualCube. jsonToObject runs the inherited mapping first and then
 * sets the default measure. objectToJson writes the inherited properties, then the default measure
 * and references to the dimension's measures, calculated measures and folders.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualMeasure;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualMeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class VirtualMeasureDimensionCommand extends VirtualObjectCommand
{
    /**
     * JSON keys for this command; jsonToObject reads back only PROP_DEFAULT_VIRTUAL_MEASURE, while
     * objectToJson writes all four.
     */
    protected static final String PROP_VIRTUAL_MEASURES = "virtualMeasures";
    protected static final String PROP_DEFAULT_VIRTUAL_MEASURE = "defaultVirtualMeasure";
    protected static final String PROP_CLACULATED_MEASURES = "calculatedMeasures";
    protected static final String PROP_FOLDERS = "folders";
	
    @Override
	protected Class<?> expectedObjectType()
	{
		return FmVirtualMeasureDimension.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		// The parent must be an FmVirtualCube; when getTypedParent yields null, no dimension is
		// created and null is returned.
		FmVirtualCube parent = getTypedParent(parentObject, FmVirtualCube.class, dataOut);
		if (parent == null)
			return null;
		
		FMMDSession session = parent.getSession();
		
		Object sName = modelObj.get("name");
		// getDefaultName takes the raw "name" value, which may be absent, together with the cube's
		// session, and yields the name used for the new dimension.
		String defaultName = this.getDefaultName(sName, session);
		
		FmVirtualMeasureDimension measureDimension = parent.createMeasureDimension(defaultName);
		return measureDimension;
	}


	@Override
    protected void jsonToObject (Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject (object, modelObj, version, dataOut);
		
		FmVirtualMeasureDimension dimension = (FmVirtualMeasureDimension)object;
		// Set default measure
		ReportObject defaultMeasure = getRefProperty(PROP_DEFAULT_VIRTUAL_MEASURE, modelObj, false, ReportObject.class, dataOut);
		// The reference may resolve to a virtual measure or to a calculated member, and each has
		// its own setter; any other type, or no reference, leaves the current default untouched.
		if (defaultMeasure instanceof FmVirtualMeasure)
			dimension.setDefaultMeasure((FmVirtualMeasure) defaultMeasure);
		else if (defaultMeasure instanceof CalculatedMember)
			dimension.setDefaultMeasure((CalculatedMember) defaultMeasure);
	}

    @Override
    protected void objectToJson (JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson (result, object, version, dataOut);

        FmVirtualMeasureDimension dimension = (FmVirtualMeasureDimension)object;

        addRefToJson(result, PROP_DEFAULT_VIRTUAL_MEASURE, dimension.getDefaultMeasure());
        addRefListToJson(result, PROP_VIRTUAL_MEASURES, dimension.getMeasures());
        addRefListToJson(result, PROP_CLACULATED_MEASURES, dimension.getCalculatedMeasures());
        addRefListToJson(result, PROP_FOLDERS, dimension.getVirtualMeasureFolders());
	}
}
