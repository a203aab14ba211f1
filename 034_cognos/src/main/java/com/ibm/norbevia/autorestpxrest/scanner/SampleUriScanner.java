/*
 * Fetches a sample response from an endpoint, builds a tree of scanned fields describing its
 * shape, and records literal values taken from the request. scan resolves the query parameters,
 * sends the request through executeSample, and picks a scanner by the response format. HTML tables
 * are extracted first, XML gets its own scanner, and anything else is scanned as tabular. The
 * result is then narrowed to the innermost object reached through single-child chains, and
 * literals from the query string, a JSON body and the endpoint parameters are added to its root.
 */
package com.ibm.norbevia.autorestpxrest.scanner;

import com.ibm.norbevia.autorestphoenix.api.Errors;
import com.ibm.norbevia.autorestphoenix.api.ParameterResolver;
import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.core.ContentFormat;
import com.ibm.norbevia.autorestphoenix.api.core.CoreUtils;
import com.ibm.norbevia.autorestphoenix.api.core.Logger;
import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import com.ibm.norbevia.autorestphoenix.api.core.RequestFactory;
import com.ibm.norbevia.autorestphoenix.api.core.ResponseContent;
import com.ibm.norbevia.autorestphoenix.api.core.RestResponse;
import com.ibm.norbevia.autorestpxrest.adapter.HttpRequest;
import com.ibm.norbevia.autorestpxrest.adapter.RestAdapter;
import com.ibm.norbevia.autorestpxrest.adapter.RestTable;
import com.ibm.norbevia.autorestpxrest.adapter.SampleEndpoint;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import com.ibm.norbevia.phoenix.api.core.TimeUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

public class SampleUriScanner {
	
	/**
	 * The response content is closed in the finally block whether the scan succeeds or throws. A
	 * URISyntaxException from parameter resolution is rethrown wrapped through Errors.wrap.
	 */
	public ScanResult scan(final RestContext restContext, final SampleEndpoint endpoint, final RestTable root, final ScanOptions options) throws IOException {
		ResponseContent sample = null;
		try {
			final RequestFactory requestFactory = endpoint.getRequestFactory();
			final URI sampleURI = endpoint.getUri();
			final String body = endpoint.getBody();
			final URI uri = resolveParameters(sampleURI);
			// A null or empty body sends no entity; any other body is sent as a StringEntity.
			final HttpRequestBase request = requestFactory.createRequest(uri.toString(), CoreUtils.isEmpty(body) ? null : new StringEntity(body));
			// The context is cast to RestAdapter, so a context of any other type fails here with a
			// ClassCastException.
			RestResponse original = executeSample((RestAdapter) restContext, endpoint, request);
			
			sample = original.getContent();
							
			final Logger log = restContext.logger;
	
			if (log.isFineEnabled())
				log.detail().with("sample", sample.toString()).log(Level.FINE, "Scanner.scanSampleURI"); //$NON-NLS-1$
	
			if (log.isConfigEnabled())
				log.message("Starting scan").with("format", restContext.getSettings().getString("SchemaFormat")).with("uri", sampleURI.toString()).log(Level.CONFIG, "Scanner.scanSampleURI"); //$NON-NLS-1$
							
			// Timing starts after the request returns, so the logged duration covers only scanning
			// and literal collection.
			final long time = System.currentTimeMillis();			
			
			// Without a root table, scanning starts from an unnamed field.
			ScannedField scanRoot = root == null ? new ScannedField("", options) : new ScannedField(root, options);
			
			if(original.getFormat()== ContentFormat.HTML) {
				HtmlTableExtractor htmlTableExtractor = new HtmlTableExtractor();
				ResponseContent content = new ResponseContent( htmlTableExtractor.extract(original) );												
				scanRoot = new TabularScanner().scan(content, scanRoot);
			}
			else if (original.getFormat()== ContentFormat.CSV) {
				scanRoot = new TabularScanner().scan(sample, scanRoot);
			}
			else if (original.getFormat()== ContentFormat.XML) {
				XmlScanner xmlscanner = new XmlScanner();
				scanRoot = xmlscanner.scan(sample, scanRoot);
			}
			else	scanRoot = new TabularScanner().scan(sample, scanRoot);

			ScanResult scanResult = new ScanResult("", scanRoot, endpoint);
			
			//Improve Titles, as a convenience:
			//descend through nested fields and collect their names as the title path
			
			StringBuilder title = new StringBuilder();
			
			ScannedField node;
			ScannedField child;
			// The loop descends while the node is an object with exactly one child. For example, a
			// root whose only child is object "data", whose only child is array "items", gives
			// title "/data/items" with node at items. It stops early when the sole child is a
			// scalar, leaving node at that child's parent.
			for(node = scanRoot; node.isObject() && node.hasSingleChild(); node = child){
				//Prepare to test the name of the child
				child = node.getOnlyChild();
				if(child.isArray() || child.isObject())
					title.append('/').append(child.getName());
				else break;
			}
			//scanRoot is the root, node is the innermost field reached within it
			if(title.length() > 0)
				scanResult = new ScanResult(title.toString(), node, endpoint);
			
			// Literals go onto the rebased root, so they attach to the innermost field.
			addRequestLiterals(scanResult.getRoot(), sampleURI, request, body, endpoint.getParameters()); //add literals from the request parameters		
	
			final long duration = System.currentTimeMillis() - time;
	
			if (log.isConfigEnabled())
				log.message("Scan complete").with("duration", TimeUtils.formatDuration(duration)).with("path", scanResult.getPath()).log(Level.CONFIG, "Scanner.scanSampleURI"); //$NON-NLS-1$
				
				
			return scanResult;
		} catch (URISyntaxException use) {
			throw Errors.wrap(use);
		} finally {
			CoreUtils.closeQuietly(sample);			
		}
		
		
	}
	
	protected RestResponse executeSample(RestAdapter restContext, SampleEndpoint endpoint, HttpRequestBase request) {
		// The defaults are set first so that endpoint headers with the same name replace them,
		// because setHeader overwrites an existing header.
		request.setHeader(CoreUtils.ACCEPT_HEADER);
		request.setHeader(CoreUtils.CONTENT_TYPE_HEADER);
		if(endpoint.getHeaders() != null)
			for(NameValuePair e : endpoint.getHeaders())
				request.setHeader(e.getName(), e.getValue());
				
		return restContext.doREST(request, OperationType.SELECT, null, ContentFormat.STREAM_JSON, "sampleURI");
	}
	
	private void addRequestLiterals(final ScannedField root, final URI uri, final HttpRequestBase request, final String body, final Map<String, String> params) {
		// Only GET and POST requests get request-derived literals; other methods get parameter
		// literals alone.
		if (request instanceof HttpGet)
			addQueryLiterals(root, uri);
		else if (request instanceof HttpPost)
			addBodyLiterals(root, body);
		
		// params must not be null.
		if (!params.isEmpty())
			addParameterLiterals(root, params);
	}

	private void addQueryLiterals(final ScannedField root, final URI uri) {
		// The raw query is split on '&' before decoding, so an encoded %26 inside a value does not
		// break a pair.
		String q = uri.getRawQuery();

		if (CoreUtils.isEmpty(q))
			return;

		for (String a : CoreUtils.split((CharSequence) q, '&')) {
			int idx = a.indexOf('=');
			// Pairs with no '=' or an empty key, such as "flag" or "=x", are skipped. "a=5"
			// becomes literal a with NUMBER type, and "b=x" becomes STRING.
			if (idx > 0) {
				String key = HttpRequest.urlDecode(a.substring(0, idx));
				String val = HttpRequest.urlDecode(a.substring(idx + 1));
				JsonNodeType type = TypeInferrer.inferNumber(val) == null ? JsonNodeType.STRING : JsonNodeType.NUMBER;
				root.addLiteral(key, key, val, type);				
			}
		}
	}

	//Add literals from Json body
	private void addBodyLiterals(final ScannedField root, final String ob) {
		if (ob == null)
			return;
		
		JsonNode n = null;
		try {
			n = CoreUtils.JSON_MAPPER.readTree(ob);
		}
		catch (IOException e) {
			// A body that is not valid JSON silently adds no literals.
			return;
		}
		
		// Empty starting names leave top-level keys unprefixed.
		addJsonLiterals(n, "", "", root);
	}
	
	/**
	 * Add literals from the given parameters
	 */
	protected void addParameterLiterals(final ScannedField root, final Map<String, String> params) {
		for (Map.Entry<String, String> a : params.entrySet()) {
			JsonNodeType type = TypeInferrer.inferNumber(a.getValue()) == null ? JsonNodeType.STRING : JsonNodeType.NUMBER;
			root.addLiteral(a.getKey(), a.getKey(), a.getValue(), type);				
		}
		
	}
	
	//resolve parameters
	protected URI resolveParameters(URI in) throws URISyntaxException {
		if(in==null)
			return null;
		
		// A URI without a query is returned unchanged.
		if(in.getQuery()==null)
			return in;
		
		// Each decoded pair may expand into zero or more pairs through ParameterResolver;
		// URIBuilder re-encodes them when building.
		URIBuilder b = new URIBuilder(in).clearParameters();
		
		for(NameValuePair e : URLEncodedUtils.parse(in.getRawQuery(), StandardCharsets.UTF_8))
			for(NameValuePair p : ParameterResolver.resolve(e))
				b.addParameter(p.getName(), p.getValue());
		
		return b.build();
	}
	
	/**
	 * The method recurses, building field as an underscore-joined name and part as a slash path
	 * with array indexes. For {"a":{"b":[7]}}, the path goes from field "a" to "a_b" to "a_b_0"
	 * and from part "a" to "a/b" to "a/b[0]", ending in literal "7" with NUMBER type.
	 */
	protected void addJsonLiterals(final JsonNode node, final String field, final String part, final ScannedField type) {
		if (node.isValueNode())
			type.addLiteral(field, part, node.asText(), node.getNodeType());

		if (node.isArray())
			addArrayLiterals((ArrayNode)node, field, part, type);

		if (node.isObject())
			addObjectLiterals((ObjectNode)node, field, part, type);
	}
	
	private void addArrayLiterals(final ArrayNode array, final String field, final String part, final ScannedField type) {
		for (int i = 0; i < array.size(); ++i) {
			JsonNode val = array.get(i);
			// For a top-level array, the empty or null field gives names "_0", "_1" and parts
			// "[0]", "[1]".
			addJsonLiterals(val, (field == null ? "" : field) + "_" + i, part + "[" + i + "]", type);
		}
	}
	
	private void addObjectLiterals(final ObjectNode obj, final String field, final String part, final ScannedField type) {
		Iterator<Map.Entry<String, JsonNode>> itr = obj.fields();

		while (itr.hasNext()) {
			final Map.Entry<String, JsonNode> a = itr.next();
			
			// A separator is added only once a prefix exists, so top-level keys keep their bare
			// names.
			addJsonLiterals(a.getValue(), (CoreUtils.isEmpty(field) ? "" : field + '_') + a.getKey(), (CoreUtils.isEmpty(part) ? "" : part + '/') + a.getKey(), type);
		}
	}
	
}
