// Stand-in for the modelling engine SDK's MemberUniqueNameBuilder.
package com.ibm.norbevia.fmeng.fmmd.model;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMemberUniqueName;

public class MemberUniqueNameBuilder
{
    private BaseObject member;

    private String path;

    private String caption;

    public void setMember(BaseObject levelOrHierarchy, String path, String caption)
    {
        this.member = levelOrHierarchy;
        this.path = path;
        this.caption = caption;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public FmMemberUniqueName build()
    {
        return new FmMemberUniqueName(member, path, caption);
    }
}
