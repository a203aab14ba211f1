// Stand-in for the modelling engine SDK's AccessView: a security view of security filters.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface AccessView extends BaseObject
{
    public void setName(String name);

    /** A copy of the view's security filters. */
    public List<AccessRule> getAccessRules();

    public void addAccessRule(AccessRule rule);

    public void removeAccessRule(AccessRule rule);
}
