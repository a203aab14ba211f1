/*
 * Creates, renames and serializes the source objects of a virtual object. create resolves the
 * source from a referenced model object, or else from a bare source name, plus a source path for
 * virtual cubes, and lets the parent build the FmSourceObject. jsonToObject only applies a name.
 * objectToJson writes the name together with the source parent, model source, source name and
 * source path.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmSourceObject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualObject;
import com.ibm.norbevia.fmeng.fmmd.model.LocalizedValue;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.fmmd.model.SourceObject;
import com.ibm.norbevia.fmeng.metadata.MdCube;
import com.ibm.norbevia.fmeng.metadata.MdDimension;
import com.ibm.norbevia.fmeng.metadata.MdMeasureDimension;
import com.ibm.norbevia.fmeng.metadata.MdOLAPBase;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class VirtualSourceCommand extends BaseObjectCommand
{
    protected static final String PROP_SOURCE_PARENT = "sourceParent";
    protected static final String PROP_SOURCE_OBJECT = "sourceObject";
    protected static final String PROP_SOURCE_NAME= "sourceName";
    protected static final String PROP_SOURCE_PATH= "sourcePath";
	
    @Override
	protected Class<?> expectedObjectType()
	{
		return FmSourceObject.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		FmVirtualObject parent = getTypedParent(parentObject, FmVirtualObject.class, dataOut);
		if (parent == null)
			return null;
		
        // A referenced model object and a plain source name are each optional, but at least one is
        // required, as checked below; when both are given, the reference is used.
        ReportObject sourceObject =
            getRefProperty(PROP_SOURCE_OBJECT, modelObj, false, ReportObject.class, dataOut);

		String sourceName = getStringProperty(PROP_SOURCE_NAME, modelObj, false, dataOut);
        if (sourceObject == null && sourceName == null) {
            JSONUtils.addError(dataOut, "Either source object or the source name have to be specified.");
            return null;
        }
        
        // The optional source parent is used by both createSourceObject calls; the source-cube
        // branch below does not use it.
        SourceObject parentSource = 
        	getRefProperty (PROP_SOURCE_PARENT, modelObj, false, SourceObject.class, dataOut);
        
        FmSourceObject newObject;
		if (sourceObject != null) {
            newObject = parent.createSourceObject(parentSource, sourceObject);
		}
		else {
			// Reached only when no model object was referenced, so the check above guarantees
			// sourceName is non-null here.
			MdOLAPBase pseudoObject = null;
			if (parent instanceof FmVirtualCube) {
				String sourcePath = getStringProperty(PROP_SOURCE_PATH, modelObj, false, dataOut);
				// Example: a virtual cube parent with both sourceName and sourcePath takes this
				// branch and gets a source cube; the same input under a parent that is not a
				// virtual cube, or without a path, falls through to the MdOLAPBase below.
				if (sourcePath != null) {
					// Anonymous cube whose only non-null answers are the source name and the CM
					// path; children, localized names, default locale, dimensions and measure
					// dimension all return null.
					MdCube cube = new MdCube() {
						@Override
						public List<MdOLAPBase> getChildObjects() {
							return null;
						}

						@Override
						public String getName() {
							return sourceName;
						}

						@Override
						public String getName(String locale) {
							return null;
						}

						@Override
						public List<LocalizedValue> getNames() {
							return null;
						}

						@Override
						public String getCMPath() {
							return sourcePath;
						}

						@Override
						public String getDefaultLocale() {
							return null;
						}

						@Override
						public List<MdDimension> getDimensions() {
							return null;
						}

						@Override
						public MdMeasureDimension getMeasureDimension() {
							return null;
						}				
					};
					
					newObject = ((FmVirtualCube)parent).createSourceCube(cube);
					// Returns at once, skipping the generic source object built below.
					return newObject;
				}
			}
			
			// Anonymous OLAP object carrying only the source name; children and localized names
			// return null.
			pseudoObject = new MdOLAPBase() {
				@Override
				public List<MdOLAPBase> getChildObjects() {
					return null;
				}

				@Override
				public String getName() {
					return sourceName;
				}

				@Override
				public String getName(String locale) {
					return null;
				}

				@Override
				public List<LocalizedValue> getNames() {
					return null;
				}
			};
			
            newObject = parent.createSourceObject(parentSource, pseudoObject);
		}
		
		return newObject;
	}


	@Override
    protected void jsonToObject (Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject (object, modelObj, version, dataOut);

		FmSourceObject sourceObject = (FmSourceObject) object;

        //set name
        String sName = getStringProperty ("name", modelObj, false, dataOut);
        // An absent name leaves the current name as it is.
        if (sName != null)
            sourceObject.setName (sName);
	}

    @Override
    protected void objectToJson (JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson (result, object, version, dataOut);

        //add name and source properties
		FmSourceObject sourceObject = (FmSourceObject) object;

		addObjectToJson(result, "name", sourceObject.getName());
        addRefToJson(result, PROP_SOURCE_PARENT, sourceObject.getSourceParent());
		// The model source is written under "sourceObject", the same key create reads the
		// referenced object from.
		addRefToJson(result, PROP_SOURCE_OBJECT, sourceObject.getModelSource());
		addObjectToJson(result, PROP_SOURCE_NAME, sourceObject.getSourceName());
		addObjectToJson(result, PROP_SOURCE_PATH, sourceObject.getSourcePath());
	}
}
