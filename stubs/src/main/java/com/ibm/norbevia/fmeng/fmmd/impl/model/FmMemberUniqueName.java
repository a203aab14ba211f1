// Stand-in for the modelling engine SDK's FmMemberUniqueName: a member (its path and caption) of a level or hierarchy.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.MemberUniqueName;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FmMemberUniqueName implements MemberUniqueName, Serializable
{
    private static final long serialVersionUID = 1L;

    private final BaseObject member;

    private final String path;

    private final String caption;

    public FmMemberUniqueName(BaseObject levelOrHierarchy, String path, String caption)
    {
        member = levelOrHierarchy;
        this.path = path;
        this.caption = caption;
    }

    /** The session of the level or hierarchy, or null. */
    public FMMDSession getSession()
    {
        return member == null ? null : member.getSession();
    }

    public String getMemberCaption()
    {
        return caption;
    }

    public String getPath()
    {
        return path;
    }

    /** The level or hierarchy that the member belongs to (none for a member given by caption only). */
    public List<BaseObject> getRawRefObjs()
    {
        List<BaseObject> refs = new ArrayList<BaseObject>();
        if (member != null)
            refs.add(member);
        return refs;
    }
}
