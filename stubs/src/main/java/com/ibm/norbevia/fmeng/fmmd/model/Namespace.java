// Stand-in for the modelling engine SDK's Namespace.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Namespace extends Section
{
}
