// Stand-in for the modelling engine SDK's Package.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Package extends PackageBase, ReportObject
{
}
