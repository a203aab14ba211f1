// Stand-in for the modelling engine SDK's FmEMDObjectNaming: how a new object is named.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

public enum FmEMDObjectNaming
{
    /** The name as given. */
    kKeepName,
    /** The name, numbered when a sibling has it. */
    kMakeUnique
}
