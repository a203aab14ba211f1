// Stand-in for the content manager SDK's NoActionFunctionStep: a step that does nothing.
package com.norbevia.cm.request.customFunctions;

import java.io.OutputStream;

/** Stands for a step the custom function does not know: it writes nothing. */
public class NoActionFunctionStep extends CustomFunctionStep
{
    public NoActionFunctionStep(String _name, String _id, CustomFunctionPlugin _plugin)
    {
        super(_name, _id, _plugin);
    }

    public void runFunctionStep(OutputStream outputStream)
    {
    }
}
