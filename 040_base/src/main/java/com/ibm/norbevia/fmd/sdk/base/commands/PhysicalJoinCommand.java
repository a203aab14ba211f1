/*
 * Converts physical joins between two tables to and from JSON. create builds a named join through
 * the parent's physical definition from the leftTable and rightTable references. jsonToObject then
 * applies whichever of the four cardinality bounds the request contains. objectToJson writes both
 * table references, the cardinalities and the join's associations, and delete detaches the join
 * from its relational parent, returning false when there is none. The association entries are
 * handled by their own command, with this join as their parent.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmJoin;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.Cardinality;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;
import com.ibm.json.java.JSONObject;

public class PhysicalJoinCommand extends ResourceCommand {

	protected static final String PROP_LEFT_TABLE = "leftTable";
	protected static final String PROP_RIGHT_TABLE = "rightTable";
	protected static final String PROP_LEFT_MAX_CARD = "leftMaxCardinality";
	protected static final String PROP_LEFT_MIN_CARD = "leftMinCardinality";
	protected static final String PROP_RIGHT_MAX_CARD = "rightMaxCardinality";
	protected static final String PROP_RIGHT_MIN_CARD = "rightMinCardinality";
	protected static final String PROP_ASSOCIATIONS = "associations";

	@Override
	protected Class<?> expectedObjectType() {
		return FmJoin.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj,
			JSONObject dataOut) {
		FmRelationalObject parent = getTypedParent(parentObject, FmRelationalObject.class, dataOut);
		String sName = getStringProperty("name", modelObj, dataOut);
		Table leftTable = getRefProperty(PROP_LEFT_TABLE, modelObj, true , Table.class, dataOut);
		Table rightTable = getRefProperty(PROP_RIGHT_TABLE, modelObj, true , Table.class, dataOut);
		// The join is created only when the parent, name and both tables all resolve. This command
		// never reads the tables again afterwards, so they stay fixed.
		if(parent != null && sName != null && leftTable != null && rightTable != null) {
			// The join is created on the parent's physical definition, while delete removes it
			// through the join's relational parent.
			return parent.getPhysicalDefinition().createJoin(sName, leftTable, rightTable);
		}
		return null;
	}

	@Override
	protected boolean delete(Object object, JSONObject dataOut) {
		FmJoin join = (FmJoin)object;
		RelationalObject parent = join.getRelationalParent();
		// A join with no relational parent is left in place and the deletion is reported as
		// failed.
		if(parent == null) { return false; }
		parent.removeJoin(join);
		return true;
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmJoin join = (FmJoin)object;

		// Each cardinality bound is read and applied on its own. A request may, for example, set
		// only leftMinCardinality and leave the other three as they are.
		Cardinality.ECardinality leftMaxCard = getEnumProperty(PROP_LEFT_MAX_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
		if(leftMaxCard != null) {
			join.setLeftMaxcard(leftMaxCard);
		}

		Cardinality.ECardinality leftMinCard = getEnumProperty(PROP_LEFT_MIN_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
		if(leftMinCard != null) {
			join.setLeftMincard(leftMinCard);
		}

		Cardinality.ECardinality rightMaxCard = getEnumProperty(PROP_RIGHT_MAX_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
		if(rightMaxCard != null) {
			join.setRightMaxcard(rightMaxCard);
		}

		Cardinality.ECardinality rightMinCard = getEnumProperty(PROP_RIGHT_MIN_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
		if(rightMinCard != null) {
			join.setRightMincard(rightMinCard);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmJoin join = (FmJoin)object;
		// Tables are written as references rather than as embedded objects.
		addRefToJson(result, PROP_LEFT_TABLE, join.getLeft());
		addRefToJson(result, PROP_RIGHT_TABLE, join.getRight());
		// Cardinalities are written as plain enum names, not as references.
		addObjectToJson(result, PROP_LEFT_MAX_CARD, join.getLeftMaxcard());
		addObjectToJson(result, PROP_LEFT_MIN_CARD, join.getLeftMincard());
		addObjectToJson(result, PROP_RIGHT_MAX_CARD, join.getRightMaxcard());
		addObjectToJson(result, PROP_RIGHT_MIN_CARD, join.getRightMincard());
		// Associations are written only as a list of references; their columns and operator are
		// produced by the association command.
		addRefListToJson(result, PROP_ASSOCIATIONS, join.getAssociations());
	}

}
