/*
 * Maps a cube's measure dimension to and from JSON. create builds it under an FmCube parent.
 * jsonToObject applies the inherited properties and then the default measure. objectToJson adds
 * references to the default measure and to the dimension's contents after the inherited output.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class MeasureDimensionCommand extends ReportObjectCommand
{
	// MeasureDimension
	static final protected String PROP_DEFAULT_MEASURE = "defaultMeasure";
	static final protected String PROP_MEASURES = "measures";
	/**
	 * This key string is written to the output exactly as spelled, so changing it changes the JSON
	 * that clients read.
	 */
	static final protected String PROP_CLACULATED_MEASURES = "calculatedMeasures";
	static final protected String PROP_FOLDERS = "folders";
	static final protected String PROP_FILTERS = "filters";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmMeasureDimension.class;
	}

	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		// Only an FmCube parent is accepted; with any other parent getTypedParent yields null and
		// nothing is created.
		FmCube parent = getTypedParent(parentObject, FmCube.class, dataOut);
		if (parent == null)
			return null;
		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, session);
		return parent.createMeasureDimension(defaultName);
	}

	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		// The inherited properties are applied first, so the default measure is set on an object
		// already updated from the shared fields.
		super.jsonToObject(object, modelObj, version, dataOut);
		FmMeasureDimension measureDimension = (FmMeasureDimension) object;
		// The default measure may be a Measure or a CalculatedMember; a reference of any other
		// type, or none, leaves the current default unchanged.
		ReportObject defaultMeasure = getRefProperty(PROP_DEFAULT_MEASURE, modelObj, false,
				ReportObject.class, dataOut);
		if (defaultMeasure instanceof Measure)
		{
			measureDimension.setDefaultMeasure((Measure) defaultMeasure);
		}
		else if (defaultMeasure instanceof CalculatedMember)
		{
			measureDimension.setDefaultMeasure((CalculatedMember) defaultMeasure);
		}
	}

	/**
	 * Measures, calculated measures, folders and filters are written as references only and are
	 * read-only here, since jsonToObject sets only the default measure.
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		FmMeasureDimension measureDimension = (FmMeasureDimension) object;

		// The default measure is written as a single reference, the same form jsonToObject reads
		// back through getRefProperty.
		addRefToJson(result, PROP_DEFAULT_MEASURE, measureDimension.getDefaultMeasure());
		addRefListToJson(result, PROP_MEASURES, measureDimension.getMeasures());
		addRefListToJson(result, PROP_CLACULATED_MEASURES, measureDimension.getCalculatedMeasures());
		addRefListToJson(result, PROP_FOLDERS, measureDimension.getMeasureFolders());
		addRefListToJson(result, PROP_FILTERS, measureDimension.getAllFilters());
	}

}
