// Stand-in for the modelling engine SDK's VirtualHierarchy.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualHierarchy extends VirtualObject
{
}
