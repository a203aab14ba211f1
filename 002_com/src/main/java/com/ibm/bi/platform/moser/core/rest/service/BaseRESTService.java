/*
 * Turns resource and id pairs into request URLs and sends them through the HTTP verbs that
 * BaseService supplies. uriBuilder grows a path from baseURL one pair at a time, then parses it
 * into a URIBuilder so callers can add query parameters before sending. The four protected helpers
 * differ only in the verb and never pass fields.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.apache.http.client.utils.URIBuilder;

/**
 * Base of the clients of platform services whose URLs are made of resources and ids below the REST
 * API root: {@code <baseURL>/<resource>/<id>/<subResource>/<subResourceId>/<subSubResource>/<subSubResourceId>},
 * each part left out when null, ids encoded, and an optional "fields" parameter.
 */
public class BaseRESTService extends BaseService {

	/** The parameter naming the fields to return, comma separated. */
	public static final String FIELDS = "fields";

	public BaseRESTService(RESTClientConfig config) {
		super(config);
	}

	/**
	 * Example: DATASOURCES with id "a b", then CONNECTIONS with a null id, gives
	 * baseURL/datasources/a%20b/connections. The pairs are appended in argument order.
	 */
	protected URIBuilder uriBuilder(IResource resource, String id, IResource subResource, String subResourceId,
			IResource subSubResource, String subSubResourceId, String... fields) {
		StringBuilder path = new StringBuilder(baseURL);
		append(path, resource, id);
		append(path, subResource, subResourceId);
		append(path, subSubResource, subSubResourceId);
		// A path that URIBuilder cannot parse surfaces as an unchecked IllegalArgumentException
		// naming that path.
		try {
			URIBuilder builder = new URIBuilder(path.toString());
			// An empty fields array adds no parameter; encoding of the joined value is left to
			// URIBuilder.
			if (fields != null && fields.length > 0) {
				builder.addParameter(FIELDS, String.join(",", fields));
			}
			return builder;
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(path.toString(), e);
		}
	}

	private static void append(StringBuilder path, IResource resource, String id) {
		if (resource != null) {
			path.append('/').append(resource);
		}
		// An empty id is skipped like a null one. URLEncoder uses form encoding, which turns
		// spaces into '+', so they are rewritten to %20 for a path. A '/' inside an id becomes %2F
		// and stays one segment.
		if (id != null && !id.isEmpty()) {
			path.append('/').append(URLEncoder.encode(id, StandardCharsets.UTF_8).replace("+", "%20"));
		}
	}

	/**
	 * Each helper returns what the BaseService verb returns, so a failed call arrives as a 500
	 * response, not an exception.
	 */
	protected RESTClientResponse getResource(IResource resource, String id, IResource subResource, String subResourceId,
			IResource subSubResource, String subSubResourceId) {
		return get(uriBuilder(resource, id, subResource, subResourceId, subSubResource, subSubResourceId).toString());
	}

	protected RESTClientResponse deleteResource(IResource resource, String id, IResource subResource,
			String subResourceId, IResource subSubResource, String subSubResourceId) {
		return delete(uriBuilder(resource, id, subResource, subResourceId, subSubResource, subSubResourceId).toString());
	}

	protected RESTClientResponse postResource(IResource resource, String id, IResource subResource,
			String subResourceId, IResource subSubResource, String subSubResourceId, JSONObject value) {
		return post(uriBuilder(resource, id, subResource, subResourceId, subSubResource, subSubResourceId).toString(), value);
	}

	protected RESTClientResponse putResource(IResource resource, String id, IResource subResource,
			String subResourceId, IResource subSubResource, String subSubResourceId, JSONObject value) {
		return put(uriBuilder(resource, id, subResource, subResourceId, subSubResource, subSubResourceId).toString(), value);
	}
}
