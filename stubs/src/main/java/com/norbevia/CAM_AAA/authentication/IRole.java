// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A role of a namespace: its members.
 */
public interface IRole extends IUiClass
{
    public IBaseClass[] getMembers();
}
