/*
 * Redirects a request for the "default" output to the concrete output. The output's objectID is
 * read from the result, and the OUTPUT/default segment of the requested URI path is replaced with
 * OUTPUT/<id>. The script name URL is then put in front, and the result is encoded before the
 * redirect is sent.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource;

public class DefaultOutputResponder extends RedirectResponder {

	private final static String OID_MARKER = ResourceName.OUTPUT + "/";
	private final static String DEFAULT_ID_MARKER = OID_MARKER + "default";

	private final ServiceResource requestedResource;

	public DefaultOutputResponder(final String gatewayConfigURL,
			final ServiceResource requestedResource) {

		super(gatewayConfigURL);
		this.requestedResource = requestedResource;
	}

	@Override
	public void respond(final IQueryResult result,
			final MessageContext messageContext, final AuthorizationAdapter adaptor)
			throws RepositoryException {

		String outputID = getPropertyValue(result.getObjects(),
				"objectID");

		String outputIDResource = OID_MARKER + outputID;
		String requestURI = requestedResource.getURIpath();
		// String.replace changes every occurrence. For example, "<OUTPUT>/default/images" with id
		// 42 becomes "<OUTPUT>/42/images". A path without the marker is passed through unchanged.
		String url = requestURI.replace(DEFAULT_ID_MARKER, outputIDResource);

		String scriptName = buildScriptNameURL(messageContext);

		StringBuffer locationURL = new StringBuffer();
		locationURL.append(scriptName);
		locationURL.append(url);

		String encodedURL = encodeURL(messageContext, locationURL);

		respondWithRedirect(messageContext, encodedURL);
	}

}
