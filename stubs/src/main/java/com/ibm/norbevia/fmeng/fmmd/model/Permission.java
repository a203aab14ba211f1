// Stand-in for the modelling engine SDK's Permission of a security filter.
package com.ibm.norbevia.fmeng.fmmd.model;

public enum Permission
{
    grant, deny
}
