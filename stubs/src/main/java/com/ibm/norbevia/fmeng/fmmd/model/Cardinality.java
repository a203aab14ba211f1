// Stand-in for the modelling engine SDK's Cardinality.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Cardinality
{
    public enum ECardinality { zero, one, many }
}
