// Stand-in for the modelling engine SDK's VirtualMeasureFolderParentInternal: what holds virtual measure folders.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

public interface VirtualMeasureFolderParentInternal
{
}
