// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A named prompt field with a caption and a value.
 */
public abstract class DisplayObject implements IDisplayObject
{
    private final String caption;
    private final String name;
    private String value;

    protected DisplayObject(String theCaption, String theName, String theValue)
    {
        caption = theCaption;
        name = theName;
        value = theValue;
    }

    public String getCaption()
    {
        return caption;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String theValue)
    {
        value = theValue;
    }
}
