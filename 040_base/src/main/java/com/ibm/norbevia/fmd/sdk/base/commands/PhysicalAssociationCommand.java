/*
 * Maps a physical association, which pairs a left and a right column under a comparison operator
 * inside a join, between the model and JSON. create builds it under an FmJoin parent from
 * leftColumn, rightColumn and operator. jsonToObject later changes only the operator, objectToJson
 * writes all three back, and delete removes the association from the model.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAssociation;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmJoin;
import com.ibm.norbevia.fmeng.fmmd.model.Association;
import com.ibm.json.java.JSONObject;

public class PhysicalAssociationCommand extends ResourceCommand {

	protected static final String PROP_LEFT_COLUMN = "leftColumn";
	protected static final String PROP_RIGHT_COLUMN = "rightColumn";
	protected static final String PROP_OPERATOR = "operator";

	@Override
	protected Class<?> expectedObjectType() {
		return FmAssociation.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		FmJoin join = getTypedParent(parentObject, FmJoin.class, dataOut);
		String leftColumn = getStringProperty(PROP_LEFT_COLUMN, modelObj, dataOut);
		String rightColumn = getStringProperty(PROP_RIGHT_COLUMN, modelObj, dataOut);
		Association.EOperator operator = getEnumProperty(PROP_OPERATOR, modelObj, Association.EOperator.class, true, dataOut);
		// All four lookups run before this check, so a missing parent or value does not stop the
		// other properties from being read. If any of them is null, no association is made and
		// create returns null.
		if(join != null && leftColumn != null && rightColumn != null && operator != null) {
			// The new association takes its session from the parent join.
			return FmAssociation.createAssociation(join.getSession(),
					join,
					leftColumn,
					rightColumn,
					operator );
		}
		return null;
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmAssociation association = (FmAssociation)object;
		// Only the operator can change after creation, and the columns stay as they were created.
		// An absent operator leaves the current one in place.
		Association.EOperator  operator = getEnumProperty(PROP_OPERATOR, modelObj, Association.EOperator.class, false, dataOut);

		if(operator != null) {
			association.setOperator(operator);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmAssociation association = (FmAssociation)object;
		addObjectToJson(result, PROP_LEFT_COLUMN, association.getLeftColumn());
		addObjectToJson(result, PROP_RIGHT_COLUMN, association.getRightColumn());
		addObjectToJson(result, PROP_OPERATOR, association.getOperator());
	}

	@Override
	protected boolean delete(Object object, JSONObject dataOut) {
		FmAssociation association = (FmAssociation)object;
		association.remove();
		// Deletion is always reported as successful here, unlike the join and table commands,
		// which return false when there is no relational parent.
		return true;
	}



}
