// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * A field whose value is chosen among options.
 */
public abstract class SelectDisplayObject extends DisplayObject
{
    private final List<ISelectOption> options = new ArrayList<ISelectOption>();

    protected SelectDisplayObject(String theCaption, String theName)
    {
        super(theCaption, theName, null);
    }

    public void addOption(ISelectOption theOption)
    {
        options.add(theOption);
    }

    public ISelectOption[] getOptions()
    {
        return options.toArray(new ISelectOption[options.size()]);
    }
}
