/*
 * Fixed starting node for path parsing. It uses up no tokens, says more steps are needed, has no
 * parent, an empty id and no parameters, and quietly ignores any parameters put into it. Its
 * string form, "/repository", is the prefix every other resource's string form builds on.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.ibm.norbevia.cm.repositoryService.rest.HTTPMethodType;
import com.ibm.norbevia.cm.repositoryService.rest.ServiceURIConstants;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * RootURIResource is the root of the URI (repository)
 *
 */
class RootURIResource implements URIResource {

    @Override
    public boolean requiresMoreSteps() {
        return true;
    }

    @Override
    public void process(Iterator<String> tokenIterator) {
        return;
    }

    @Override
    public String getResourceId(ResourceName name) {
        // Only ROOT matches, and every other name gets null.
        if (name.equals(ResourceName.ROOT)) {
            return getResourceId();
        }
        return null;
    }

    @Override
    public String getResourceId() {
        return "";
    }

    @Override
    public Map<String, String> getParameters() {
        return Collections.emptyMap();
    }

    @Override
    public String getParameter(String parameterName) {
        return null;
    }

    @Override
    public void putParameter(String parameterName, String parameterValue) {
    }

    @Override
    public void putParameters(Map<String, String> parameters) {
    }

    @Override
    public URIResource getParentResource() {
        return null;
    }

    @Override
    public ResourceName getResourceName() {
        return ResourceName.ROOT;
    }

    @Override
    public String toString() {
    return ServiceURIConstants.URI_PATH_SEPARATOR + ResourceName.ROOT;
    }

    @Override
    public HTTPMethodType getHTTPMethodType() {
        // Always GET, whatever the actual request method is.
        return HTTPMethodType.GET;
    }

}
