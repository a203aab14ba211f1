// Stand-in for the modelling engine SDK's MemberUniqueName: a member of a level or hierarchy.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface MemberUniqueName
{
    public String getMemberCaption();

    public String getPath();
}
