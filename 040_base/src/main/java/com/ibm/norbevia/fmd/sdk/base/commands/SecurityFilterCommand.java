/*
 * Maps access rules (security filters) to and from JSON. create picks a factory by parent type and
 * by the type of the optional referenced object: an all-access rule for a relational hierarchy, a
 * rule on a dimension or query item for a cube, a rule on a measure for a measure dimension, or a
 * plain named rule for a hierarchy. jsonToObject then applies name, member access and an
 * expression whose parser depends on the rule's style, and objectToJson writes the same fields
 * back with a single objectReference ID.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAccessRule;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.AccessRule;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.BuilderFactory;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.MDXExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureBase;
import com.ibm.norbevia.fmeng.fmmd.model.Permission;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Command to manipulate security filter.
 */
public class SecurityFilterCommand extends BaseObjectCommand {

    protected static final String PROP_IS_ALL_ACCESS = "isAllAccess";
    protected static final String PROP_PERMISSSION = "permission";
    protected static final String PROP_MEMBER_ACCESS = "memberAccess";
    protected static final String PROP_EXPRESSION = "expression";
    protected static final String PROP_REF = "objectReference";
    protected static final String PROP_RULE_STYLE = "ruleStyle";

    @Override
    protected Class<?> expectedObjectType() {
        return FmAccessRule.class;
    }

    @Override
    protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
        BaseObject parent = getTypedParent(
                parentObject,
                BaseObject.class,
                dataOut);

        if (parent == null) {
            return null;
        }
        
        FMMDSession session = parent.getSession();
        
        //Check if it's an all access rule
        boolean isAllAccess = getBooleanProperty(PROP_IS_ALL_ACCESS, modelObj, Boolean.FALSE, false, dataOut);
        
        // The all-access branch returns before permission, name and objectReference are read, so
        // those properties stay in modelObj.
        if (isAllAccess) {
            if (parentObject instanceof FmRelationalHierarchy) {
                return FmAccessRule.createAllAccessRule(session , (FmRelationalHierarchy)parentObject);
            } else {
                JSONUtils.addError(dataOut, "Expected parent object to be a relational hierarchy");
                return null;
            }
        }
        
        // Enum.valueOf needs the exact constant name; any other string records an
        // unsupported-value error and yields null, which ends create.
        Permission access = getEnumProperty(PROP_PERMISSSION, modelObj, Permission.class, true, dataOut);
        
        if (access == null) {
            return null;
        }
        
        // The name is required: a missing name records an error, but creation still goes on with a
        // null name. The reference is optional, and an unknown ID gives null without an error,
        // which leads to the no-reference path.
        String sName = getStringProperty(PROP_NAME, modelObj, dataOut);
        BaseObject accessObject = getRefProperty(PROP_REF, modelObj, false, BaseObject.class, dataOut);
        
        // The checks run in this order, so an object that is both a RelationalDimension and a
        // QueryItem is handled as a dimension.
        if (accessObject instanceof RelationalDimension) {
            if (parentObject instanceof FmCube) {                
                return FmAccessRule.createAccessRule(session , (FmCube)parentObject, 
                        sName, (RelationalDimension)accessObject, access);
            } else {
                JSONUtils.addError(dataOut, 
                        "Expected parent type: Cube; actual parent type: " + parentObject.getClass().getName());
                return null;
            }
        }
        
        if (accessObject instanceof QueryItem) {
            if (parentObject instanceof FmCube) {               
                return FmAccessRule.createAccessRule(session , (FmCube)parentObject, 
                        sName, (QueryItem)accessObject, access);
            } else {
                JSONUtils.addError(dataOut, 
                        "Expected parent type: Cube; actual parent type: " + parentObject.getClass().getName());
                return null;
            }
        }
        
        if (accessObject instanceof MeasureBase) {
            if (parentObject instanceof FmMeasureDimension) {
                return ((FmMeasureDimension)parentObject).createAccessRule(sName, (MeasureBase)accessObject, access);
            } else {
               JSONUtils.addError(dataOut,
                  "Expected parent type: measure dimension; actual parent type: " + parentObject.getClass().getName());
                return null;
            }
        }
        
        //No reference
        if (parentObject instanceof FmRelationalHierarchy) {
            AccessRule rule = ((FmRelationalHierarchy)parentObject).createAccessRule(sName);
            rule.setPermission(access);
            return rule;
        }
        
        // Reaching here means no reference matched and the parent is not a hierarchy.
        JSONUtils.addError(dataOut, "Reffered object should be a relation dimension, query item or measure.");
        return null;    
    }

    @Override
    protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
        super.jsonToObject(object, modelObj, version, dataOut);
        FmAccessRule accessRule = (FmAccessRule) object;

        // Each property in this update is optional; absent ones leave the rule as it is.
        String sName = getStringProperty(PROP_NAME, modelObj, false, dataOut);
        if (sName != null) {
            accessRule.setName(sName);
        }

        AccessRule.MemberAccess memberAccess = getEnumProperty(PROP_MEMBER_ACCESS, modelObj, AccessRule.MemberAccess.class, false, dataOut);
        if (memberAccess != null) {
            accessRule.setMemberAccess(memberAccess);
        }

        // The rule's stored style, not the request, picks the parser: roleBased reads an MDX
        // expression and lookupTableBased a plain expression. Any other style, including null,
        // records an error even when no expression was sent.
        if (accessRule.getRuleStyle() == AccessRule.RuleStyle.roleBased) {
            MDXExpressionBuilder expr = jsonToMDXExpression(accessRule.getSession(), PROP_EXPRESSION, modelObj, dataOut);
            if (expr != null) {
                accessRule.setExpression(expr);
            }
        } else if (accessRule.getRuleStyle() == AccessRule.RuleStyle.lookupTableBased) {
            ExpressionBuilder expr = jsonToExpression(accessRule.getSession(), PROP_EXPRESSION, modelObj, dataOut);
            if (expr != null) {
                accessRule.setFilterExpression(expr);
            }
        } else {
            JSONUtils.addError(dataOut, "Invalid rule style for security filter.");
        }
    }

    @Override
    protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
        super.objectToJson(result, object, version, dataOut);
        FmAccessRule accessRule = (FmAccessRule) object;
        addObjectToJson(result, PROP_NAME, accessRule.getName());
        // addObjectToJson writes toString() of non-string values, so enum fields go out as strings
        // and null fields are left out.
        addObjectToJson(result, PROP_IS_ALL_ACCESS, accessRule.getAllAccess());
        addObjectToJson(result, PROP_PERMISSSION, accessRule.getPermission());
        addObjectToJson(result, PROP_MEMBER_ACCESS, accessRule.getMemberAccess());
        addObjectToJson(result, PROP_RULE_STYLE, accessRule.getRuleStyle());
        
        // Only one reference is written: the query item if set, else the dimension, else the
        // measure. addRefToJson skips the key when all three are null.
        Object queryItem = accessRule.getQueryItem();
        if (queryItem == null) {
            queryItem = accessRule.getDimension();
        }
        
        if (queryItem == null) {
            queryItem = accessRule.getMeasure();
        }

        addRefToJson(result, PROP_REF, queryItem);

        Expression expression = accessRule.getExpression();
        
        // The expression is serialised with the builder that matches its rule style; for any other
        // style no expression key is written.
        if (expression != null) {
            if (accessRule.getRuleStyle() == AccessRule.RuleStyle.roleBased) {
                JSONArray jsonExpression = mdxExpressionToJson(accessRule.getSession(), expression, dataOut);
                result.put(PROP_EXPRESSION, jsonExpression);
            } else if (accessRule.getRuleStyle() == AccessRule.RuleStyle.lookupTableBased) {
                ExpressionBuilder builder = BuilderFactory.createExpressionBuilder(expression);
                JSONArray jsonExpresson = expressionToJson(builder, dataOut);
                result.put(PROP_EXPRESSION, jsonExpresson);
            }
        }
    }
}
