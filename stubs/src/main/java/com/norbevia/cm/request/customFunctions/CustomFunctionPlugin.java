// Stand-in for the content manager SDK's CustomFunctionPlugin: the base of a content manager custom function.
package com.norbevia.cm.request.customFunctions;

import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.xml.sax.SAXException;

/**
 * A custom function: the content manager answers a {@code custom} request by loading the class
 * {@code com.norbevia.cm.request.customFunctions.<customFunction>} (built with the request's
 * handler), and {@link #execute} initializes it and runs the request's function steps.
 * Each step ({@code functionStep name="…" id="…"}) becomes the ICustomFunctionStep that
 * getCustomFunctionStep builds for its name and id; runSteps writes each step's answer inside a
 * {@code response} element of the step's id.
 */
public abstract class CustomFunctionPlugin
{
    protected abstract void initialize();

    protected abstract void initializeStep(String requestName, Element requestContent);

    protected abstract ICustomFunctionStep getCustomFunctionStep(String internalCommand, String externalCommand,
        XMLElement stepSpecification) throws CMException;

    public abstract void run(List<XMLElement> functionSteps, OutputStream os) throws CMException, SAXException;

    /**
     * Host side: initializes the custom function for the request (its name and its custom element)
     * and runs the function steps, writing the response elements to the stream.
     */
    public final void execute(String requestName, Element requestContent, List<XMLElement> functionSteps, OutputStream os)
        throws CMException, SAXException
    {
        initialize();
        initializeStep(requestName, requestContent);
        run(functionSteps, os);
    }

    /** The steps of the functionStep elements, in their order. */
    protected List<ICustomFunctionStep> buildFunctionSteps(List<XMLElement> functionSteps) throws CMException
    {
        List<ICustomFunctionStep> steps = new ArrayList<ICustomFunctionStep>();
        for (XMLElement step : functionSteps)
            steps.add(getCustomFunctionStep(step.getAttribute("name"), step.getAttribute("id"), step));
        return steps;
    }

    /** Runs the steps in order, each one's answer in a response element with the step's id. */
    protected void runSteps(List<ICustomFunctionStep> steps, OutputStream os) throws IOException, SAXException, CMException
    {
        for (ICustomFunctionStep step : steps)
        {
            String id = step instanceof CustomFunctionStep ? ((CustomFunctionStep) step).id : null;
            os.write((id == null ? "<response>" : "<response id=\"" + id + "\">").getBytes(StandardCharsets.UTF_8));
            step.runFunctionStep(os);
            os.write("</response>".getBytes(StandardCharsets.UTF_8));
        }
        os.flush();
    }
}
