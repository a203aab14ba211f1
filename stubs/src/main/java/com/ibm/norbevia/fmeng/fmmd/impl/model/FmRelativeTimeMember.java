// Stand-in for the modelling engine SDK's FmRelativeTimeMember: a member relative to the current period.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.norbevia.fmeng.fmmd.model.RelativeTimeMember;

import java.math.BigInteger;

public class FmRelativeTimeMember extends FmBaseObject implements RelativeTimeMember
{
    private static final long serialVersionUID = 1L;

    private final RelativeTimeMemberStyle style;

    private LevelReference targetPeriod;

    private LevelReference contextPeriod;

    private LevelReference toDatePeriod;

    private BigInteger targetPeriodOffset;

    private BigInteger contextPeriodOffset;

    private BigInteger numberOfPeriods;

    private boolean lifeToDate;

    public FmRelativeTimeMember(FmBaseObject hierarchy, String name, RelativeTimeMemberStyle style)
    {
        super(hierarchy, name);
        this.style = style;
    }

    public RelativeTimeMemberStyle getRelativeTimeMemberStyle()
    {
        return style;
    }

    public LevelReference getTargetPeriod()
    {
        return targetPeriod;
    }

    public void setTargetPeriod(LevelReference period)
    {
        targetPeriod = period;
    }

    public LevelReference getContextPeriod()
    {
        return contextPeriod;
    }

    public void setContextPeriod(LevelReference period)
    {
        contextPeriod = period;
    }

    public LevelReference getToDatePeriod()
    {
        return toDatePeriod;
    }

    public void setToDatePeriod(LevelReference period)
    {
        toDatePeriod = period;
    }

    public BigInteger getTargetPeriodOffset()
    {
        return targetPeriodOffset;
    }

    public void setTargetPeriodOffset(BigInteger offset)
    {
        targetPeriodOffset = offset;
    }

    public BigInteger getContextPeriodOffset()
    {
        return contextPeriodOffset;
    }

    public void setContextPeriodOffset(BigInteger offset)
    {
        contextPeriodOffset = offset;
    }

    public BigInteger getNumberOfPeriods()
    {
        return numberOfPeriods;
    }

    public void setNumberOfPeriods(BigInteger number)
    {
        numberOfPeriods = number;
    }

    public boolean isLifeToDate()
    {
        return lifeToDate;
    }

    public void setLifeToDate(boolean lifeToDate)
    {
        this.lifeToDate = lifeToDate;
    }
}
