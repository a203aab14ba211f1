// Stand-in for the modelling engine SDK's VirtualObject: an object merged from sources.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualObject extends ReportObject
{
    public enum MergeOperator { sum, difference, product, ratio, minimum, maximum, first, last }
}
