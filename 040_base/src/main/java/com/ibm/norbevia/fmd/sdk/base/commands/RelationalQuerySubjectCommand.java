package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalQuerySubject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmSection;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalQuerySubject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

/**
 * Command used to write and read Relational Query Subjects using REST API
 *
 */
public class RelationalQuerySubjectCommand extends RelationalObjectCommand {

	/** Property containing Query Subject's query items */
	protected static final String PROP_QUERY_ITEMS = "queryItems"; //$NON-NLS-1$

	/**
	 * Returns the expected object type
	 *
	 * @return the expected object type
	 */
	@Override
	protected Class<?> expectedObjectType() {
		return RelationalQuerySubject.class;
	}

	/**
	 * Creates a Query Subject within a Section
	 *
	 * @param parentObject
	 *            the parent or container of the Query Subject
	 * @param modelObj
	 *            the JSON object
	 * @param dataOut
	 *            the JSON data output from executing the command
	 * @return the new FmRelationalQuerySubject object
	 */
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		// Query subjects can only be created in a section; any other parent fails in
		// getTypedParent and null is returned.
		FmSection section = getTypedParent(parentObject, FmSection.class, dataOut);
		if (section == null) {
			return null;
		}
		FMMDSession session = section.getSession();
		Object sName = modelObj.get("name"); //$NON-NLS-1$
		// The name may be missing, so getDefaultName supplies the name the new query subject gets.
		String defaultName = getDefaultName(sName, session);
		return FmRelationalQuerySubject.createRelationalQuerySubject(session, section, defaultName);

	}

	/**
	 * Creates JSON representation for the Query Subject Object.
	 *
	 * @param result
	 *            JSONObject in which to store the JSON
	 * @param object
	 *            the Query Subject Object for which to create a JSON
	 *            representation
	 * @param version
	 *            the version of the Object, if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		RelationalQuerySubject relationalQuerySubject = (RelationalQuerySubject) object;
		// Query items are added as a plain object rather than through addRefListToJson as the
		// lists in the superclass are.
		addObjectToJson(result, PROP_QUERY_ITEMS, relationalQuerySubject.getAllQueryItems());
	}
}
