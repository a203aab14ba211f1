// Stand-in for the modelling engine SDK's AccessRule: a security filter.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface AccessRule extends BaseObject
{
    public enum MemberAccess { all, selected, none }

    public enum RuleStyle { roleBased, lookupTableBased }

    public void setPermission(Permission permission);
}
