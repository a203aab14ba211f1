// Stand-in for the modelling engine SDK's FmAccessRule: a security filter of a hierarchy, cube or measure dimension.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.AccessRule;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.MDXExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureBase;
import com.ibm.norbevia.fmeng.fmmd.model.Permission;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

/**
 * A hierarchy's rule (role based: an MDX expression of members); a cube's rule on a dimension or
 * query item (lookup table based: a filter expression); a measure dimension's rule on a measure.
 */
public class FmAccessRule extends FmBaseObject implements AccessRule
{
    private static final long serialVersionUID = 1L;

    private final RuleStyle ruleStyle;

    private Boolean allAccess = Boolean.FALSE;

    private Permission permission = Permission.grant;

    private MemberAccess memberAccess = MemberAccess.selected;

    private RelationalDimension dimension;

    private QueryItem queryItem;

    private MeasureBase measure;

    private Expression expression;

    public FmAccessRule(FmBaseObject parent, String name, RuleStyle ruleStyle)
    {
        super(parent, name);
        this.ruleStyle = ruleStyle;
    }

    /** The rule that grants the whole hierarchy. */
    public static FmAccessRule createAllAccessRule(FMMDSession session, FmRelationalHierarchy hierarchy)
    {
        FmAccessRule rule = new FmAccessRule(hierarchy, null, RuleStyle.roleBased);
        rule.allAccess = Boolean.TRUE;
        rule.memberAccess = MemberAccess.all;
        return rule;
    }

    /** A cube's rule on a relational dimension or a query item. */
    public static FmAccessRule createAccessRule(FMMDSession session, FmCube cube, String name, BaseObject ref, Permission permission)
    {
        FmAccessRule rule = new FmAccessRule(cube, name, RuleStyle.lookupTableBased);
        if (ref instanceof RelationalDimension)
            rule.dimension = (RelationalDimension) ref;
        else
            rule.queryItem = (QueryItem) ref;
        rule.permission = permission;
        return rule;
    }

    public RuleStyle getRuleStyle()
    {
        return ruleStyle;
    }

    public Boolean getAllAccess()
    {
        return allAccess;
    }

    public Permission getPermission()
    {
        return permission;
    }

    public void setPermission(Permission permission)
    {
        this.permission = permission;
    }

    public MemberAccess getMemberAccess()
    {
        return memberAccess;
    }

    public void setMemberAccess(MemberAccess memberAccess)
    {
        this.memberAccess = memberAccess;
    }

    public RelationalDimension getDimension()
    {
        return dimension;
    }

    public QueryItem getQueryItem()
    {
        return queryItem;
    }

    public MeasureBase getMeasure()
    {
        return measure;
    }

    void setMeasure(MeasureBase measure)
    {
        this.measure = measure;
    }

    public Expression getExpression()
    {
        return expression;
    }

    public void setExpression(MDXExpressionBuilder builder)
    {
        expression = builder.toExpression();
    }

    public void setFilterExpression(ExpressionBuilder builder)
    {
        expression = builder.toExpression();
    }
}
