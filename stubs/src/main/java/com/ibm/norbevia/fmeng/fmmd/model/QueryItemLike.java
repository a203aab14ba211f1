// Stand-in for the modelling engine SDK's QueryItemLike: what query items and measures share.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface QueryItemLike extends ReportObject
{
    public enum PromptType { server, text, date, dateTime, time, interval, selectValue, selectWithSearch, selectWithTree }
}
