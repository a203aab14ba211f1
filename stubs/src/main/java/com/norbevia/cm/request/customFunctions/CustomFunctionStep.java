// Stand-in for the content manager SDK's CustomFunctionStep: the base of a custom function's steps.
package com.norbevia.cm.request.customFunctions;

/** A step of a custom function: its name, its id in the request and the custom function running it. */
public abstract class CustomFunctionStep implements ICustomFunctionStep
{
    protected final String name;
    protected final String id;
    protected final CustomFunctionPlugin plugin;

    public CustomFunctionStep(String _name, String _id, CustomFunctionPlugin _plugin)
    {
        name = _name;
        id = _id;
        plugin = _plugin;
    }
}
