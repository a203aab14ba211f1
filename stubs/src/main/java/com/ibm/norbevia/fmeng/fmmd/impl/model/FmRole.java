// Stand-in for the modelling engine SDK's FmRole: a role of a query item (the default roles, or a custom one).
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.fmmd.model.Role;

import java.util.Arrays;

public class FmRole extends FmBaseObject implements Role
{
    private static final long serialVersionUID = 1L;

    /** The default roles' names, by index. */
    public static final String[] DEFAULT_ROLES = { "_businessKey", "_memberCaption", "_memberDescription" };

    private Boolean intrinsic = Boolean.FALSE;

    public FmRole(FmBaseObject queryItem, String name)
    {
        super(queryItem, name);
    }

    public static boolean isDefaultRole(String name)
    {
        return getDefaultRoleIndex(name) >= 0;
    }

    /** The index of the default role of that name, -1 for another name. */
    public static int getDefaultRoleIndex(String name)
    {
        return Arrays.asList(DEFAULT_ROLES).indexOf(name);
    }

    public QueryItem getQueryItem()
    {
        return (QueryItem) parent;
    }

    public Boolean getIntrinsic()
    {
        return intrinsic;
    }

    public void setIntrinsic(Boolean intrinsic)
    {
        this.intrinsic = intrinsic;
    }
}
