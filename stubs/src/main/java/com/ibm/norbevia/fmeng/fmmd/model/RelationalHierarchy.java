// Stand-in for the modelling engine SDK's RelationalHierarchy.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface RelationalHierarchy extends ReportObject
{
    public enum CaptionForMembers { memberCaption, businessKey }
}
