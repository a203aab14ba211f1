// Stand-in for the modelling engine SDK's FmQueryItem.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.fmmd.model.Role;

public class FmQueryItem extends FmQueryItemBase implements QueryItem
{
    private static final long serialVersionUID = 1L;

    public FmQueryItem(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public Role addDefaultRole(int index)
    {
        FmRole role = new FmRole(this, FmRole.DEFAULT_ROLES[index]);
        role.setIntrinsic(Boolean.TRUE);
        return role;
    }

    public Role addCustomRole(String name, String locale)
    {
        FmRole role = new FmRole(this, null);
        role.setName(locale, name);
        return role;
    }
}
