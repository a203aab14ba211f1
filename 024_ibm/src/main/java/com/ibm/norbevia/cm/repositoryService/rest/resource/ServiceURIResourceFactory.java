/*
 * Turns one URI path segment into a URIResource chained to its parent. create maps the segment to
 * a ResourceName, rejects it with a 400 ResourceException when the parent's name is not an
 * expected parent, and then chooses the class by name. Names without their own case become a
 * SimpleURIResource that expects no further layer. One shared instance is reached through
 * getInstance, and the short overload passes a null connection.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.rest.HTTPMethodType;

class ServiceURIResourceFactory
{
    private static final ServiceURIResourceFactory INSTANCE = new ServiceURIResourceFactory();

    private ServiceURIResourceFactory()
    {
    }

    URIResource create(String ipart, URIResource oparent, RepositoryConnection conn, HTTPMethodType method)
    {

        ResourceName pathName = ResourceName.getResourceNameByPathName(ipart);
        ResourceName parentName = oparent.getResourceName();
        URIResource item = null;

        // The error records the expected parents, the segment's name and the parent's name, plus
        // an invalid-URI detail.
        if (!pathName.isExpectedParent(parentName))
        {
            Message message = new Message(RepositoryServiceErrors.REPS_DET.repositoryUnexpectedPart);
            message.param("expected", pathName.getExpectedParents().toString());
            message.param("actual", pathName.toString());
            message.param("parent", parentName.toString());
            // 400: bad request
            ResourceException e = new ResourceException(400, message);
            e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw e;
        }

        switch (pathName)
        {
        case REPOSITORY:
            // Only GET on a repository segment expects another URI layer, and that choice also
            // gives the resource an empty, unmodifiable parameter map.
            boolean bNextURILayer = (HTTPMethodType.GET == method) ? true : false;
            item = new SimpleURIResource(oparent, pathName, bNextURILayer);
            break;
        case OUTPUT:
            item = new OutputURIResource(oparent, conn);
            break;
        case CACHE:
            item = new CachedResource(oparent, method);
            break;
        case OBJECT:
            item = new ObjectURIResource(oparent, conn);
            break;
        default:
            item = new SimpleURIResource(oparent, pathName, false);
            break;
        }
        return item;
    }

    URIResource create(String ipart, URIResource oparent, HTTPMethodType method)
    {
        // Output and object segments built through this overload receive a null connection.
        return create(ipart, oparent, null, method);
    }

    static final ServiceURIResourceFactory getInstance()
    {
        return INSTANCE;
    }
}
