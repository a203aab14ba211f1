// Stand-in for the modelling engine SDK's RelativeTimeMember.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface RelativeTimeMember extends ReportObject
{
    public enum RelativeTimeMemberStyle { currentPeriod, priorPeriod, periodToDate, priorPeriodToDate, nextPeriod, custom }
}
