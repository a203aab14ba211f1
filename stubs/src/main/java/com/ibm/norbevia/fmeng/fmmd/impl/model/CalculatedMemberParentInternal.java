// Stand-in for the modelling engine SDK's CalculatedMemberParentInternal: what holds calculated members.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

public interface CalculatedMemberParentInternal
{
}
