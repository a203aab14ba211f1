// Stand-in for the modelling engine SDK's FmRelationalHierarchy: a hierarchy of level references, with security filters, calculated and relative time members.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.AccessRule;
import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.RelativeTimeMember;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FmRelationalHierarchy extends FmBaseObject implements RelationalHierarchy, CalculatedMemberParentInternal
{
    private static final long serialVersionUID = 1L;

    private final boolean parentChild;

    private Boolean balanced = Boolean.TRUE;

    private Boolean ragged = Boolean.FALSE;

    private Boolean multiRoot = Boolean.FALSE;

    private String rootMember;

    private final Map<String, String> rootCaptions = new LinkedHashMap<String, String>();

    private Boolean hasRelativeTimeMembers = Boolean.FALSE;

    private CaptionForMembers captionForMembers = CaptionForMembers.memberCaption;

    private Boolean showNextPeriods = Boolean.FALSE;

    private Boolean showPriorPeriods = Boolean.FALSE;

    private Boolean showSubtree = Boolean.FALSE;

    public FmRelationalHierarchy(FmBaseObject dimension, String name, boolean parentChild)
    {
        super(dimension, name);
        this.parentChild = parentChild;
    }

    public boolean getParentChild()
    {
        return parentChild;
    }

    public Boolean getBalanced()
    {
        return balanced;
    }

    public void setBalanced(Boolean balanced)
    {
        this.balanced = balanced;
    }

    public Boolean getRagged()
    {
        return ragged;
    }

    public void setRagged(Boolean ragged)
    {
        this.ragged = ragged;
    }

    public Boolean isMultiRoot()
    {
        return multiRoot;
    }

    public void setMultiRoot(Boolean multiRoot)
    {
        this.multiRoot = multiRoot;
    }

    public String getRootMember()
    {
        return rootMember;
    }

    public void setRootMember(String rootMember)
    {
        this.rootMember = rootMember;
    }

    /** The root caption in the default locale. */
    public String getRootCaption()
    {
        return rootCaptions.get(defaultLocale());
    }

    public void setRootCaption(String locale, String caption)
    {
        rootCaptions.put(locale == null ? defaultLocale() : locale, caption);
    }

    public Boolean getHasRelativeTimeMembers()
    {
        return hasRelativeTimeMembers;
    }

    public void setHasRelativeTimeMembers(boolean value)
    {
        hasRelativeTimeMembers = value;
    }

    public CaptionForMembers getCaptionForMembers()
    {
        return captionForMembers;
    }

    public void setCaptionForMembers(CaptionForMembers value)
    {
        captionForMembers = value;
    }

    public Boolean getShowRelativeTimeNextPeriodMembers()
    {
        return showNextPeriods;
    }

    public void setShowRelativeTimeNextPeriodMembers(Boolean value)
    {
        showNextPeriods = value;
    }

    public Boolean getShowRelativeTimePriorPeriodMembers()
    {
        return showPriorPeriods;
    }

    public void setShowRelativeTimePriorPeriodMembers(Boolean value)
    {
        showPriorPeriods = value;
    }

    public Boolean getShowRelativeTimeSubtreeMembers()
    {
        return showSubtree;
    }

    public void setShowRelativeTimeSubtreeMembers(Boolean value)
    {
        showSubtree = value;
    }

    public List<LevelReference> getLevelReferences()
    {
        return childrenOf(LevelReference.class);
    }

    /** Places the level at the bottom of the hierarchy. */
    public FmLevelReference addLevel(Level level)
    {
        return new FmLevelReference(this, level);
    }

    public FmAccessRule createAccessRule(String name)
    {
        return new FmAccessRule(this, name, AccessRule.RuleStyle.roleBased);
    }

    public List<AccessRule> getAccessRules()
    {
        return childrenOf(AccessRule.class);
    }

    public List<CalculatedMember> getCalculatedMembers()
    {
        return childrenOf(CalculatedMember.class);
    }

    public FmRelativeTimeMember createRelativeTimeMember(String name, RelativeTimeMember.RelativeTimeMemberStyle style)
    {
        return new FmRelativeTimeMember(this, name, style);
    }

    public List<RelativeTimeMember> getRelativeTimeMembers()
    {
        return childrenOf(RelativeTimeMember.class);
    }
}
