// Stand-in for the modelling engine SDK's FmAccessView: a security view, the security filters it applies.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.AccessRule;
import com.ibm.norbevia.fmeng.fmmd.model.AccessView;

import java.util.ArrayList;
import java.util.List;

public class FmAccessView extends FmBaseObject implements AccessView
{
    private static final long serialVersionUID = 1L;

    private final List<AccessRule> rules = new ArrayList<AccessRule>();

    public FmAccessView(FmBaseObject cube, String name)
    {
        super(cube, name);
    }

    public List<AccessRule> getAccessRules()
    {
        return new ArrayList<AccessRule>(rules);
    }

    public void addAccessRule(AccessRule rule)
    {
        if (!rules.contains(rule))
            rules.add(rule);
    }

    public void removeAccessRule(AccessRule rule)
    {
        rules.remove(rule);
    }
}
