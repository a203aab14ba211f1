package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;

/**
 * Command used to read and write FmRelationalHierarchy objects using REST API
 *
 */
public class RelationalHierarchyCommand extends ReportObjectCommand {

	/** Property containing Hierarchy's multi-root value */
	protected static final String PROP_MULTI_ROOT = "multiRoot"; //$NON-NLS-1$

	/** Property containing Hierarchy's Root Member value */
	protected static final String PROP_ROOT_MEMBER = "rootMember"; //$NON-NLS-1$

	/** Property containing Hierarchy's Root Member caption */
	protected static final String PROP_ROOT_CAPTION = "rootCaption"; //$NON-NLS-1$

	/** Property containing Hierarchy's parent child value */
	protected static final String PROP_PARENT_CHILD = "isParentChild"; //$NON-NLS-1$

	/** Property containing Hierarchy's default hierarchy value */
	protected static final String PROP_DEFAULT_HIERARCHY = "defaultHierarchy"; //$NON-NLS-1$

	/** Property containing Hierarchy's balanced value */
	protected static final String PROP_BALANCED = "balanced"; //$NON-NLS-1$

	/** Property containing Hierarchy's ragged value */
	protected static final String PROP_RAGGED = "ragged"; //$NON-NLS-1$

	/** Property containing Hierarchy's levels values */
	protected static final String PROP_LEVELS = "levels"; //$NON-NLS-1$

	/** Property containing Hierarchy's levelReferences values */
	protected static final String PROP_LEVEL_REFERENCES = "levelReferences"; //$NON-NLS-1$
	
	/** Property containing Hierarchy's access rules */
	protected static final String PROP_ACCESS_RULES = "accessRules"; //$NON-NLS-1$
	protected static final String PROP_HAS_RELATIVE_TIME_MEMBERS = "hasRelativeTimeMembers"; //$NON-NLS-1$
	protected static final String PROP_CAPTION_FOR_MEMBERS = "captionForMembers"; //$NON-NLS-1$
	protected static final String PROP_CLACULATED_MEMBERS = "calculatedMembers"; //$NON-NLS-1$
	protected static final String PROP_RELATIVE_TIME_MEMBERS = "relativeTimeMembers"; //$NON-NLS-1$
	protected static final String PROP_GENERATE_NEXT_PERIODS = "generateNextPeriodsMembers"; //$NON-NLS-1$
	protected static final String PROP_GENERATE_PRIOR_PERIODS = "generatePriorPeriodsMembers"; //$NON-NLS-1$
	protected static final String PROP_INCLUDE_RELATIVE_TIME_SUBTREE = "includeRelativeTimeSubtree"; //$NON-NLS-1$

	/**
	 * Returns the expected object type for this command.
	 *
	 * @return the expected object type
	 */
	@Override
	protected Class<?> expectedObjectType() {
		return RelationalHierarchy.class;
	}

	/**
	 * Creates a FmRelationalHierarchy within a FmRelationalDimension
	 *
	 * @param parentObject
	 *            the parent or container of the FmRelationalHierarchy
	 * @param modelObj
	 *            the JSON object
	 * @param dataOut
	 *            the JSON data output from executing the command
	 * @return the new FmRelationalHierarchy object
	 */
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		FmRelationalDimension relationalDimParent = getTypedParent(parentObject, FmRelationalDimension.class, dataOut);
		if (relationalDimParent == null) {
			return null;
		}

		FMMDSession session = relationalDimParent.getSession();
		Object sName = modelObj.get("name"); //$NON-NLS-1$
		String defaultName = getDefaultName(sName, session);
		// isParentChild is only read on creation and chooses the kind of hierarchy; jsonToObject
		// never changes it afterwards.
		Boolean parentChild = getBooleanProperty(PROP_PARENT_CHILD, modelObj, null, false, dataOut);
		if (parentChild != null && parentChild.booleanValue()) {
			return relationalDimParent.createParentChildHierarchy(defaultName);
		}
		return relationalDimParent.createHierarchy(defaultName);
	}

	/**
	 * Initializes FmRelationalHierarchy Object with values from JSON.
	 *
	 * @param object
	 *            the FmRelationalHierarchy
	 * @param modelObj
	 *            the JSON object with the values to assign to the
	 *            FmRelationalHierarchy object
	 * @param version
	 *            if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmRelationalHierarchy relationalHierarchy = (FmRelationalHierarchy) object;

		// Every property below is optional; a null result means the key was absent and the current
		// value is kept.
		Boolean balanced = getBooleanProperty(PROP_BALANCED, modelObj, null, false, dataOut);
		if (balanced != null) {
			relationalHierarchy.setBalanced(balanced);
		}

		Boolean ragged = getBooleanProperty(PROP_RAGGED, modelObj, null, false, dataOut);
		if (ragged != null) {
			relationalHierarchy.setRagged(ragged);
		}

		String member = getStringProperty(PROP_ROOT_MEMBER, modelObj, false, dataOut);
		if (member != null) {
			relationalHierarchy.setRootMember(member);
		}

		// rootCaption is removed from modelObj rather than read, so later handling of the same
		// JSON no longer sees it. It may be an object with "text" and "locale", or a plain string
		// stored under the session's default locale. Any other type is ignored.
		Object caption = modelObj.remove(PROP_ROOT_CAPTION);
		if (caption != null) {
			if (caption instanceof JSONObject) {
				String captionValue = (String) ((JSONObject) caption).get("text"); //$NON-NLS-1$
				String captionLocale = (String) ((JSONObject) caption).get("locale"); //$NON-NLS-1$
				relationalHierarchy.setRootCaption(captionLocale, captionValue);
			}
			else if (caption instanceof String) {
				String defaultLocale = relationalHierarchy.getSession().getDefaultLocale();
				relationalHierarchy.setRootCaption(defaultLocale, (String) caption);
			}
		}

		Boolean multiRoot = getBooleanProperty(PROP_MULTI_ROOT, modelObj, null, false, dataOut);
		if (multiRoot != null) {
			relationalHierarchy.setMultiRoot(multiRoot);
		}

		Boolean hasTimeMembers = getBooleanProperty(PROP_HAS_RELATIVE_TIME_MEMBERS, modelObj, null, false, dataOut);
		if (hasTimeMembers != null) {
			relationalHierarchy.setHasRelativeTimeMembers(hasTimeMembers.booleanValue());
		}
		RelationalHierarchy.CaptionForMembers captionForMember = getEnumProperty(PROP_CAPTION_FOR_MEMBERS, modelObj, RelationalHierarchy.CaptionForMembers.class, false, dataOut);
		if (captionForMember != null) {
			relationalHierarchy.setCaptionForMembers(captionForMember);
		}

		Boolean defaultHierarchyValue = getBooleanProperty(PROP_DEFAULT_HIERARCHY, modelObj, null, false, dataOut);
		// Only true has an effect: it makes this hierarchy its dimension's default, while false
		// never clears an existing default.
		if (defaultHierarchyValue != null && defaultHierarchyValue.booleanValue()) {
			BaseObject parent = relationalHierarchy.getParent();
			if (parent instanceof FmRelationalDimension) {
				((FmRelationalDimension) parent).setDefaultHierarchy(relationalHierarchy);
			}
		}

		// A supplied levels list replaces the whole level order. The old level references are
		// deleted first, so levels are not appended after existing ones; an empty list leaves the
		// hierarchy with no levels.
		List<Level> levels = jsonToList(PROP_LEVELS, modelObj, Level.class, dataOut);
		if (levels != null) {
			FMMDSession session = relationalHierarchy.getSession();
			List<LevelReference> levelReferences = relationalHierarchy.getLevelReferences();
			if (levelReferences != null) {
				session.delete(levelReferences);
			}
			for (Level level : levels) {
				relationalHierarchy.addLevel(level);
			}
		}

		Boolean nextPeriodMembers = getBooleanProperty(PROP_GENERATE_NEXT_PERIODS, modelObj, null, false, dataOut);
		if (nextPeriodMembers != null) {
			relationalHierarchy.setShowRelativeTimeNextPeriodMembers(nextPeriodMembers);
		}


		Boolean priorPeriodMembers = getBooleanProperty(PROP_GENERATE_PRIOR_PERIODS, modelObj, null, false, dataOut);
		if (priorPeriodMembers != null) {
			relationalHierarchy.setShowRelativeTimePriorPeriodMembers(priorPeriodMembers);
		}

		Boolean hasTimeSubtreeMember = getBooleanProperty(PROP_INCLUDE_RELATIVE_TIME_SUBTREE, modelObj, null, false, dataOut);
		if (hasTimeSubtreeMember != null) {
			relationalHierarchy.setShowRelativeTimeSubtreeMembers(hasTimeSubtreeMember);
		}
	}

	/**
	 * Creates JSON result for the FmRelationalHierarchy.
	 *
	 * @param result
	 *            JSONObject in which to store the JSON
	 * @param object
	 *            the FmRelationalHierarchy for which to create a JSON
	 *            representation
	 * @param version
	 *            the version of the FmRelationalHierarchy object, if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmRelationalHierarchy relationalHierarchy = (FmRelationalHierarchy) object;
		addObjectToJson(result, PROP_BALANCED, relationalHierarchy.getBalanced());
		addObjectToJson(result, PROP_RAGGED, relationalHierarchy.getRagged());
		addObjectToJson(result, PROP_ROOT_MEMBER, relationalHierarchy.getRootMember());
		addObjectToJson(result, PROP_PARENT_CHILD, relationalHierarchy.getParentChild());
		addObjectToJson(result, PROP_ROOT_CAPTION, relationalHierarchy.getRootCaption());
		addObjectToJson(result, PROP_MULTI_ROOT, relationalHierarchy.isMultiRoot());
		addObjectToJson(result, PROP_HAS_RELATIVE_TIME_MEMBERS, relationalHierarchy.getHasRelativeTimeMembers());
		addObjectToJson(result, PROP_CAPTION_FOR_MEMBERS, relationalHierarchy.getCaptionForMembers());
		addObjectToJson(result, PROP_GENERATE_NEXT_PERIODS, relationalHierarchy.getShowRelativeTimeNextPeriodMembers());
		addObjectToJson(result, PROP_GENERATE_PRIOR_PERIODS, relationalHierarchy.getShowRelativeTimePriorPeriodMembers());
		addObjectToJson(result, PROP_INCLUDE_RELATIVE_TIME_SUBTREE, relationalHierarchy.getShowRelativeTimeSubtreeMembers());

		BaseObject parent = relationalHierarchy.getParent();

		if (parent instanceof FmRelationalDimension) {
			RelationalHierarchy defaultHierarchy = ((FmRelationalDimension) parent).getDefaultHierarchy();
			// defaultHierarchy is computed from the parent dimension and not stored on the
			// hierarchy, so it is written only when the parent is a relational dimension.
			boolean isDefaultHierarchy = relationalHierarchy.equals(defaultHierarchy);
			result.put(PROP_DEFAULT_HIERARCHY, isDefaultHierarchy);
		}

		// levels and levelReferences are filled in the same loop, so position i in each array
		// describes the same reference.
		List<LevelReference> levelReferences = relationalHierarchy.getLevelReferences();
		if (levelReferences != null) {
			JSONArray jsonLevels = new JSONArray();
			JSONArray jsonLevelRefs = new JSONArray();

			for (LevelReference levelRef : levelReferences) {
				jsonLevelRefs.add(getId(levelRef));
				jsonLevels.add(getId(levelRef.getLevel()));
			}
			result.put(PROP_LEVELS, jsonLevels);
			result.put(PROP_LEVEL_REFERENCES, jsonLevelRefs);
		} 
		addRefListToJson(result, PROP_ACCESS_RULES, relationalHierarchy.getAccessRules());
		addRefListToJson(result, PROP_CLACULATED_MEMBERS, relationalHierarchy.getCalculatedMembers());
		addRefListToJson(result, PROP_RELATIVE_TIME_MEMBERS, relationalHierarchy.getRelativeTimeMembers());
	}
}
