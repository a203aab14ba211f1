// Stand-in for the modelling engine SDK's ModelPublisher: publishes a model as a package into the content store.
package com.ibm.norbevia.fmeng.fmmd.impl.task;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** There is no content manager here: the published models are kept in this process as their XML, by package path. */
public class ModelPublisher
{
    private static final Map<String, String> PUBLISHED = new LinkedHashMap<String, String>();

    private final FMMDSession session;

    public ModelPublisher(FMMDSession session)
    {
        this.session = session;
    }

    /** Publishes the session's model as the package packageName below cmPath (modelName: the model's name in it). */
    public void publishModelToCM(String cmPath, String packageName, String modelName, Object options)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((FmProject) session.getProject()).toXML(out);
        synchronized (PUBLISHED)
        {
            PUBLISHED.put(cmPath + "/package[@name='" + packageName + "']/model[@name='" + modelName + "']",
                new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
