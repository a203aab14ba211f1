// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * An option of a selection field.
 */
public interface ISelectOption
{
    public String getID();

    public String getValue();

    public boolean isSelectedByDefault();
}
