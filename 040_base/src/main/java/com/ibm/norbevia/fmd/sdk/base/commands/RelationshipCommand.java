/*
 * Converts relationship model objects to and from JSON on top of ResourceCommand. create builds a
 * relationship under a parent from a JSON description. jsonToObject applies optional cardinality,
 * end and expression properties onto an existing relationship. objectToJson writes those same
 * properties back under the same keys, so its output can be read again. Deletion is refused for
 * every relationship.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationship;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.BuilderFactory;
import com.ibm.norbevia.fmeng.fmmd.model.Cardinality;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.RelationshipEnd;
import com.ibm.norbevia.fmeng.fmmd.model.RelationshipParent;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class RelationshipCommand extends ResourceCommand {
    /**
     * Property keys shared by reading and writing; each left/right pair covers one end of the
     * relationship and the cardinalities at that end.
     */
    protected static final String PROP_LEFT_OBJECT           = "leftObjectRef";
    protected static final String PROP_RIGHT_OBJECT          = "rightObjectRef";
    protected static final String PROP_LEFT_MIN_CARD         = "leftMinCardinality";
    protected static final String PROP_LEFT_MAX_CARD         = "leftMaxCardinality";
    protected static final String PROP_RIGHT_MIN_CARD        = "rightMinCardinality";
    protected static final String PROP_RIGHT_MAX_CARD        = "rightMaxCardinality";
    protected static final String PROP_EXPRESSION            = "expression";
    
    @Override
    protected Class<?> expectedObjectType() {
        return FmRelationship.class;
    }

    @Override
    protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
        // The parent must pass both lookups, or creation ends with null. It is used as a
        // RelationshipParent to create the relationship and as a BaseObject only to reach its
        // session.
        RelationshipParent parent = getTypedParent(parentObject, RelationshipParent.class, dataOut);
        if (parent == null) return null;
        
        // Use this guy just to get the session.
        BaseObject parentBase = getTypedParent(parentObject, BaseObject.class, dataOut);
        if (parentBase == null) return null;
        FMMDSession session = parentBase.getSession();
        
        // Removing "name" takes the key out of modelObj, so later reads of the same map no longer
        // see it. The removed value, possibly null, is resolved against the session into the name
        // given to createRelationship.
        Object name = modelObj.remove("name");
        String defaultName = getDefaultName(name, session);
        
        // The ends and the expression may each be absent; they are passed to createRelationship
        // exactly as read.
        RelationshipEnd left = getRefProperty(PROP_LEFT_OBJECT, modelObj, false, RelationshipEnd.class, dataOut);
        RelationshipEnd right = getRefProperty(PROP_RIGHT_OBJECT, modelObj, false, RelationshipEnd.class, dataOut);
        ExpressionBuilder expression = jsonToExpression(session, PROP_EXPRESSION, modelObj, dataOut);
        
        return parent.createRelationship(defaultName, expression, left, right);
    }

    @Override
    protected boolean delete(Object object, JSONObject dataOut) {
        // Deleting relationships is not supported.
        return false;
    }

    @Override
    protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
        // Superclass properties are applied first. Every property below is optional: a null result
        // leaves the current value in place, so a partial JSON object updates only the keys it
        // carries.
        super.jsonToObject(object, modelObj, version, dataOut);

        FmRelationship relationship = (FmRelationship)object;
        
        Cardinality.ECardinality leftMinCard = getEnumProperty(PROP_LEFT_MIN_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
        if (leftMinCard != null) {
            relationship.setLeftMincard(leftMinCard);
        }

        Cardinality.ECardinality leftMaxCard = getEnumProperty(PROP_LEFT_MAX_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
        if (leftMaxCard != null) {
            relationship.setLeftMaxcard(leftMaxCard);
        }

        Cardinality.ECardinality rightMinCard = getEnumProperty(PROP_RIGHT_MIN_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
        if (rightMinCard != null) {
            relationship.setRightMincard(rightMinCard);
        }

        Cardinality.ECardinality rightMaxCard = getEnumProperty(PROP_RIGHT_MAX_CARD, modelObj, Cardinality.ECardinality.class, false, dataOut);
        if (rightMaxCard != null) {
            relationship.setRightMaxcard(rightMaxCard);
        }

        RelationshipEnd left = getRefProperty(PROP_LEFT_OBJECT, modelObj, false, RelationshipEnd.class, dataOut);
        // The instanceof test is false for null, so an absent or unresolved reference keeps the
        // existing end.
        if (left instanceof RelationshipEnd) {
            relationship.setLeftEnd(left);
        }
        
        RelationshipEnd right = getRefProperty(PROP_RIGHT_OBJECT, modelObj, false, RelationshipEnd.class, dataOut);
        if (right instanceof RelationshipEnd) {
            relationship.setRightEnd(right);
        }
        
        ExpressionBuilder expression = jsonToExpression(relationship.getSession(), PROP_EXPRESSION, modelObj, dataOut);
        if (expression != null) {
            relationship.setExpression(expression);
        }
        
    }

    @Override
    protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
        super.objectToJson(result, object, version, dataOut);
        FmRelationship relationship = (FmRelationship)object;
        
        addObjectToJson(result, "name", relationship.getName());
        
        addRefToJson(result, PROP_LEFT_OBJECT, relationship.getLeftEnd());
        addRefToJson(result, PROP_RIGHT_OBJECT, relationship.getRightEnd());
        
        // The four cardinalities are written as stored, whether set or not.
        addObjectToJson(result, PROP_LEFT_MIN_CARD, relationship.getLeftMincard());
        addObjectToJson(result, PROP_LEFT_MAX_CARD, relationship.getLeftMaxcard());
        addObjectToJson(result, PROP_RIGHT_MIN_CARD, relationship.getRightMincard());
        addObjectToJson(result, PROP_RIGHT_MAX_CARD, relationship.getRightMaxcard());
        
        Expression exp = relationship.getExpression();
        // The expression key is added only when the relationship has an expression. The expression
        // is wrapped in a builder from BuilderFactory before being turned into a JSON array.
        if (exp != null) {
            JSONArray jsonExpresson = expressionToJson(BuilderFactory.createExpressionBuilder(exp), dataOut);
            result.put(PROP_EXPRESSION, jsonExpresson);
        }
    }
}
