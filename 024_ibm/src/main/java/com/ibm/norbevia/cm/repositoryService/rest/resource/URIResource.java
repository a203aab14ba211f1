/*
 * The contract for one node in a parsed URI chain: it consumes parts after its segment, reports
 * whether another layer follows, holds parameters and an ID, and resolves IDs for other segment
 * names through its parent.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.ibm.norbevia.cm.repositoryService.rest.HTTPMethodType;

import java.util.Iterator;
import java.util.Map;

/**
 * This interface represents a URI Resource model object.
 */
public interface URIResource
{

    boolean requiresMoreSteps();

    void process(Iterator<String> parts);

    String getResourceId();

    String getResourceId(ResourceName oPath);

    ResourceName getResourceName();

    Map<String, String> getParameters();
    
    String getParameter(String sName);
    
    void putParameter(String sName, String sValue);
    
    void putParameters(Map<String, String> mapParameters);

    URIResource getParentResource();
    
    HTTPMethodType getHTTPMethodType();
}
