/*
 * A node in a chain of URIResource objects, one per path segment, holding the segment's
 * ResourceName, the ID read after it and its parent. getResourceId with a name walks up the
 * parents until it finds that name, and toString joins the whole chain. It always reports GET as
 * its method.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.rest.HTTPMethodType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SimpleURIResource implements URIResource
{
    /**
     * Null until process consumes a part, so toString then shows it as the text null.
     */
    protected String resourceId;
    private final URIResource parent;
    private final boolean requiresMoreSteps;
    private final ResourceName resourceName;
    private final Map<String, String> parameters;

    SimpleURIResource(URIResource parent, ResourceName resource,
        boolean bNextURILayer)
    {
        this.parent = parent;
        this.resourceName = resource;
        this.requiresMoreSteps = bNextURILayer;
        if (this.requiresMoreSteps)
        {
            // Collections.emptyMap is immutable, so putParameter and putParameters throw
            // UnsupportedOperationException on a resource that expects another layer.
            this.parameters = Collections.emptyMap();
        }
        else
        {
            this.parameters = new HashMap<String, String>();
        }
    }

    public boolean requiresMoreSteps()
    {
        return this.requiresMoreSteps;
    }

    public void process(Iterator<String> parts)
    {
        // The ID is the part right after this segment; if the path ends here, a 400 error naming
        // the segment is thrown.
        if (parts.hasNext())
        {
            this.resourceId = parts.next();
        }
        else
        {
            Message message = new Message(
                RepositoryServiceErrors.REPS_DET.repositoryBadRequestMissingResourceID);
            message.param("part", this.getResourceName().toString());
            // 400: bad request
            ResourceException e = new ResourceException(400, message);
            e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw e;
        }
    }

    public String getResourceId(ResourceName oPath)
    {
        // Identity comparison works because ResourceName values are enum constants; a name not
        // matching here keeps going up through the parents.
        if (this.resourceName == oPath)
        {
            return resourceId;
        }

        return this.parent.getResourceId(oPath);
    }

    public String getResourceId()
    {
        return this.resourceId;
    }

    public Map<String, String> getParameters()
    {
        return this.parameters;
    }

    public URIResource getParentResource()
    {
        return this.parent;
    }

    public ResourceName getResourceName()
    {
        return this.resourceName;
    }

    public String getParameter(String sName)
    {
        return this.parameters.get(sName);
    }

    public void putParameter(String sName, String sValue)
    {
        this.parameters.put(sName, sValue);
    }

    public void putParameters(Map<String, String> mapParameters)
    {
        this.parameters.putAll(mapParameters);

    }

    @Override
    public String toString()
    {
        return parent.toString() + "/" + resourceName + "/" + resourceId;
    }

    public HTTPMethodType getHTTPMethodType()
    {
        return HTTPMethodType.GET;
    }
}
