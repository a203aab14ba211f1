/*
 * Cache node placed under a repository resource, keeping the HTTP method it was made for.
 * Processing takes an optional next path token as its id, then rejects with a 400 error any parent
 * whose id is not "imc". Its string form is the parent's form plus the cache path name and a
 * trailing slash.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.rest.HTTPMethodType;

import java.util.Iterator;

public class CachedResource extends SimpleURIResource {

    private final HTTPMethodType method;

    public CachedResource(URIResource parent, HTTPMethodType method) {
        super(parent, ResourceName.CACHE, false);
        this.method = method;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.SimpleURIResource#process(java.util.Iterator)
     */
    @Override
    public void process(Iterator<String> tokenIterator) {

        // A missing id token is allowed, so resourceId then keeps the value the base class gave
        // it.
        if (tokenIterator.hasNext()) {
            resourceId = tokenIterator.next();
        }
        // The parent check runs after the id token is read, so that token is used up even when the
        // request is rejected.
        if (!"imc".equals(getParentResource().getResourceId())) {
            Message message = new Message(RepositoryServiceErrors.REPS_DET.repositoryInvalidPart);
            message.param("part", getParentResource().getResourceId());
            ResourceException e = new ResourceException(400, message);
            e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource#toString()
     */
    @Override
    public String toString() {
    // The resource id is left out here, unlike the object and output forms, so two cache ids under
    // the same parent give the same string.
    return getParentResource().toString() + "/" + getResourceName()  + "/";
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource#getHTTPMethodType()
     */
    @Override
    public HTTPMethodType getHTTPMethodType() {
        // Returns the method given to the constructor rather than one taken from the parent.
        return method;
    }

}
