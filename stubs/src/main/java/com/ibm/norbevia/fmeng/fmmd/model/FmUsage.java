// Stand-in for the modelling engine SDK's FmUsage: what a query item is used for.
package com.ibm.norbevia.fmeng.fmmd.model;

public enum FmUsage
{
    unknown, identifier, attribute, fact
}
