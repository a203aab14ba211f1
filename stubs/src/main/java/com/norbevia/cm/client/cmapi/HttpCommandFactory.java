// Stand-in for the content manager's client API (cm.client.cmapi): commands to its REST API.
package com.norbevia.cm.client.cmapi;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.MessageContext;

/**
 * Makes commands to the content manager's REST API at the base URI of an HTTP method factory,
 * on behalf of the caller of a request.
 */
public class HttpCommandFactory {

    private final HttpMethodFactory methodFactory;

    public HttpCommandFactory(HttpMethodFactory methodFactory) {
        this.methodFactory = methodFactory;
    }

    /**
     * A GET of {@code path} (below the factory's base URI) with the request's CAM passport (its
     * {@code auth.passportid} property) as the {@code cam_passport} cookie.
     */
    public HttpCommand getCommand(MessageContext mc, String path) throws RepositoryException {
        String passport = mc == null ? null : (String) mc.getProperty("auth.passportid");
        return new HttpCommand(methodFactory.getHttpClient(), methodFactory.getBaseURI() + path, passport);
    }
}
