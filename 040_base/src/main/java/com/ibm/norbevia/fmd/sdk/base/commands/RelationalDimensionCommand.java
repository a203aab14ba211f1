package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmSection;
import com.ibm.norbevia.fmeng.fmmd.model.DimensionBase;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Command used to write and read Dimension(regular or measure) using REST API.
 *
 */
public class RelationalDimensionCommand extends ReportObjectCommand {

	/** Property to contain the type of Dimension. */
	protected static final String PROP_DIMENSION_STYLE = "dimensionStyle"; //$NON-NLS-1$

	/** Property to contain the Multilingual Settings of Dimension. */
	protected static final String PROP_MULTILINGUAL_SUPPORT = "multilingualSupport"; //$NON-NLS-1$

	/** Property to contain the default hierarchy of the Dimension. */
	protected static final String PROP_DEFAULT_HIERARCHY = "defaultHierarchy"; //$NON-NLS-1$

	/** Property to contain the list of levels in the dimension. */
	protected static final String PROP_LEVELS = "levels"; //$NON-NLS-1$

	/** Property to contain the list of Hierarchies in the dimension. */
	protected static final String PROP_RELATIONAL_HIERARCHY = "relationalHierarchies"; //$NON-NLS-1$

	/** Property containing relationship besides create. */
	protected static final String PROP_CREATE_RELATIONSHIP = "createRelationship"; //$NON-NLS-1$

    /** Property to contain the list of filters in the dimension. */
    protected static final String PROP_FILTERS = "filters"; //$NON-NLS-1$
    
	/**
	 * Returns the expected object type for this command.
	 *
	 * @return the expected object type
	 */
	@Override
	protected Class<?> expectedObjectType() {
		return RelationalDimension.class;
	}


	/**
	 * Creates a Dimension within a parent object.
	 *
	 * @param parentObject
	 *            the parent or container of the Dimension
	 * @param modelObj
	 *            the JSON object
	 * @param dataOut
	 *            the JSON data output from executing the command
	 * @return the new object
	 */
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		// Only one of sectionParent or cubeParent is set; the branch below decides whether a
		// relationship can be created.
		FmSection sectionParent=null;
		FmCube cubeParent=null;
		FMMDSession session = null;
		if (parentObject instanceof FmSection) {
			sectionParent = (FmSection) parentObject;
			session = sectionParent.getSession();
		}
		else if (parentObject instanceof FmCube)
		{
			cubeParent = (FmCube) parentObject;
			session = cubeParent.getSession();
		}
		else {
			// Any other parent type ends creation here with an error in dataOut, and null is
			// returned.
			JSONUtils.addError(dataOut, "Expected parent object, expecting either cube, or namespace, or folder."); //$NON-NLS-1$
			return null;
		}

		Object sName = modelObj.get("name"); //$NON-NLS-1$
		// The name may be absent or non-string, so it is passed on as a raw Object and
		// getDefaultName settles the final name.
		String defaultName = getDefaultName(sName, session);
		// The style is optional; a missing value comes back null and falls back to a regular
		// dimension.
		DimensionBase.DimensionStyle styleValue = getEnumProperty(PROP_DIMENSION_STYLE, modelObj, DimensionBase.DimensionStyle.class, false, dataOut);
		if (styleValue == null) {
			styleValue = DimensionBase.DimensionStyle.regular;
		}

		// createRelationship defaults to false, so a relationship is only made when the caller
		// asks for one.
		boolean createRelationship = getBooleanProperty(PROP_CREATE_RELATIONSHIP, modelObj, Boolean.FALSE, false, dataOut).booleanValue();
		
		// Dimensions created in a section get no relationship.
		if (sectionParent != null) {
			// This returns early, so any createRelationship flag is ignored for section parents.
			return FmRelationalDimension.createRelationalDimension(session, sectionParent, defaultName, styleValue);
		}
		
		FmRelationalDimension dimension = FmRelationalDimension.createRelationalDimension(session, cubeParent, defaultName, styleValue);
				
		if (createRelationship) {
			// If the cube has no measure dimension, the dimension is still created and returned,
			// just without a relationship.
			MeasureDimension measuresDim = cubeParent.getMeasureDimension();
			if (measuresDim != null) {
				// The relationship is named from both ends, e.g. dimension "Product" and measures
				// "Sales" give "Product-Sales".
				String relName = defaultName + "-" + measuresDim.getName(); //$NON-NLS-1$
				cubeParent.createRelationship(relName, null, dimension, measuresDim);
			}
		}
		return dimension;
	}


	/**
	 * Creates JSON representation for the Dimension Object.
	 *
	 * @param result
	 *            JSONObject in which to store the JSON
	 * @param object
	 *            the Dimension Object for which to create a JSON representation
	 * @param version
	 *            the version of the Dimension object, if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		RelationalDimension relationalDimension = (RelationalDimension) object;
		addObjectToJson(result, PROP_DIMENSION_STYLE, relationalDimension.getDimensionStyle());
		addObjectToJson(result, PROP_MULTILINGUAL_SUPPORT, relationalDimension.getMultilingualSupport());
		addRefToJson(result, PROP_DEFAULT_HIERARCHY, relationalDimension.getDefaultHierarchy());

		// The "All" level is left out of the levels list, so clients see only the real levels;
		// when the dimension reports no levels, the property is omitted entirely.
		List<Level> levels = relationalDimension.getAllLevels();
		if (levels != null) {
			List<Level> newlevels = new ArrayList<Level>(levels.size());
			for (Level level : levels) {
				if (!level.isAllLevel()) {
					newlevels.add(level);
				}
			}
			levels = newlevels;
			addRefListToJson(result, PROP_LEVELS, levels);
		}

		addRefListToJson(result, PROP_RELATIONAL_HIERARCHY, relationalDimension.getAllHierarchies());
		addRefListToJson(result, PROP_FILTERS, relationalDimension.getAllFilters());
	}
}
