/*
 * Issues GET requests to a WKC server: a basic-auth logon check, data source types, catalogs, and
 * connections in a catalog. Each public method builds the request URL from a base URL and then
 * checks MoserConfig.useRESTClientToWKC(). When that is true, the request goes through a
 * RESTClient obtained from BaseService; otherwise the curl executable runs as a child process.
 * Both paths pass results to handleResponse and any exception to handleException, so callers
 * always receive a RESTClientResponse, and each request is traced at its start and end.
 */
package com.ibm.bi.platform.wkc.core.rest.service;

import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.BaseService;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.codec.binary.Base64;

/**
 * This class encapsulates services for Watson Knowledge Center
 */
public class WatsonKnowledgeCenterService extends BaseService
{
	/**
	 * Separator that buildWKCURL puts between the base URL and the command path.
	 */
	protected final static String STR_SLASH = "/";

	public WatsonKnowledgeCenterService()	{
		super(new RESTClientConfig());
	}
	
	/**
	 * Logon with basic authentication
	 * Example https://{{host}}:{{port}}/v1/preauth/validateAuth -u {{user}}:{{pw}}
	 */
	public RESTClientResponse logon(String url, String user, String pw) {
		// The user and password are joined by a colon, encoded as UTF-8 and then Base64, to form
		// the Basic credential.
		final String basic =  user + ":" + pw;
        final String encodedString = Base64.encodeBase64String(basic.getBytes(StandardCharsets.UTF_8));
        final String authorization = "Basic " + encodedString;

        final String authURL = buildWKCURL(url, "v1/preauth/validateAuth");

        // use curl instead of the REST client when configured
        if (!MoserConfig.useRESTClientToWKC()) {
        	return logonCURL(authURL, authorization);
        }

    	LoggerAdapter.trace(this, "Start GET {}", authURL);
        // try-with-resources closes the client after the response stream is read; the finally
        // trace runs on both success and failure.
        try (RESTClient client = this.getClient();) {
            client.setRequestHeader("Authorization", authorization);
            // The status code from getResource is passed with the body stream to handleResponse,
            // which builds the result.
            int respCode = client.getResource(authURL);
            try (InputStream inputStream = client.getResponseStream();) {
                return handleResponse(client, respCode, inputStream, "Response GET {} : {}", authURL);
            }
        } catch (Exception e) {
        	return handleException(e, "Failed GET {} : {}", authURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", authURL);
        }
	}
	
	protected static String buildWKCURL(String base, String cmd) {
		String trimBase = base.trim();
		if (!trimBase.endsWith(STR_SLASH)) {
			return trimBase + STR_SLASH + cmd;
		}
		return trimBase + cmd;
	}

	/**
	 * Logon with basic authentication through curl
	 * Example https://{{host}}:{{port}}/v1/preauth/validateAuth -u {{user}}:{{pw}}
	 */	
	protected RESTClientResponse logonCURL(String authURL, String authorization) {
    	LoggerAdapter.trace(this, "Start GET {}", authURL);
		// Arguments are passed as an array, so no shell interprets them and values that contain
		// spaces stay as single arguments.
		// The Authorization header is passed to curl as a config read from its standard input.
		String[] curl = { "curl", "-s", "-X", "GET", "--config", "-", "--write-out", "\n%{http_code}", "--url", authURL };
        try {
			java.lang.Process process = Runtime.getRuntime().exec(curl);
			// The config is written and the stream closed before the output is read; closing it
			// ends curl's standard input, so curl can finish reading its config and send the
			// request.
			try (OutputStream configStream = process.getOutputStream()) {
				configStream.write(("header = \"Authorization: " + authorization + "\"\n").getBytes(StandardCharsets.UTF_8));
			}
			byte[] out;
			try (InputStream inputStream = process.getInputStream()) {
				// Reads the whole output, body plus the status line added by --write-out, until
				// curl closes its standard output.
				out = inputStream.readAllBytes();
			}
			// The exit code is checked only after the output is drained; a non-zero code becomes
			// an IOException, which the catch below reports through handleException.
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				throw new IOException("curl exited with code " + exitCode);
			}
			// The HTTP status written by curl after the last newline is reported with the body.
			int split = out.length - 1;
			while (split >= 0 && out[split] != '\n') {
				split--;
			}
			// Text after the newline that is not a number throws NumberFormatException, which is
			// reported through handleException.
			int status = Integer.parseInt(new String(out, split + 1, out.length - split - 1, StandardCharsets.UTF_8).trim());
			// No RESTClient exists on this path, so null is passed in its place.
			return handleResponse(null, status, new ByteArrayInputStream(out, 0, Math.max(split, 0)), "Response GET {} : {}", authURL);
        } catch (Exception e) {
        	return handleException(e, "Failed GET {} : {}", authURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", authURL);
        }
	}

	/**
	 * Get Data Source Types 
	 * Example https://{{host}}:{{port}}/v2/datasource_types -H  'Authorization: Bearer xxx'
	 */
	public RESTClientResponse getDataSourceTypes(String url, String token ) {
		// The token is sent as a Bearer credential; the same form is used for catalogs and
		// connections.
		final String authorization = "Bearer " + token;
		final String theURL = buildWKCURL(url, "v2/datasource_types");

        if (!MoserConfig.useRESTClientToWKC()) {
        	return getDataSourceTypesCURL(theURL, authorization);
        }

    	LoggerAdapter.trace(this, "Start GET {}", theURL);
        try (RESTClient client = this.getClient();) {
            client.accept(MediaType.APPLICATION_JSON);
            client.setRequestHeader("Authorization", authorization);
            int respCode = client.getResource(theURL);
            try (InputStream inputStream = client.getResponseStream();) {
                return handleResponse(client, respCode, inputStream, "Response GET {} : {}", theURL);
            }
        } catch (Exception e) {
        	return handleException(e, "Failed GET {} : {}", theURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", theURL);
        }
	}

	/**
	 * Here the Authorization header is given as a curl argument, not through standard input.
	 */
	protected RESTClientResponse getDataSourceTypesCURL(String theURL, String authorization) {
    	LoggerAdapter.trace(this, "Start GET {}", theURL);
		String[] curl = { "curl", "-X", "GET", "--header", "Accept: application/json", "--header", "Authorization: " + authorization, "--url", theURL };
        try {
			java.lang.Process process = Runtime.getRuntime().exec(curl);
			// The status is fixed at OK, and the process output stream is handed to handleResponse
			// without waiting for curl to exit or checking its exit code.
			return handleResponse(null, Response.Status.OK.getStatusCode(), process.getInputStream(), "Response GET {} : {}", theURL);
        } catch (Exception e) {
        	return handleException(e, "Failed GET {} : {}", theURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", theURL);
        }
	}

	/**
	 * Get all accessible catalogs
	 * Example: https://{{host}}:{{port}}/v2/catalogs?limit={{limit}} -H  'Authorization: Bearer xxx' -H  'X-OpenID-Connect-ID-Token: Bearer ' 
	 */
	public RESTClientResponse getCatalogs(String url, String token ) {
		final String authorization = "Bearer " + token;
		// The page size of the catalog list comes from MoserConfig.getWKCCatalogLimit().
		final String theURL = buildWKCURL(url, "v2/catalogs?limit=" + MoserConfig.getWKCCatalogLimit());

        if (!MoserConfig.useRESTClientToWKC()) {
        	return getCatalogsCURL(theURL, authorization);
        }

    	LoggerAdapter.trace(this, "Start GET {}", theURL);
        try (RESTClient client = this.getClient();) {
            client.accept(MediaType.APPLICATION_JSON);
            client.setRequestHeader("Authorization", authorization);
            // The ID token header is always sent with the literal value "Bearer " and no token
            // after it.
            client.setRequestHeader("X-OpenID-Connect-ID-Token", "Bearer ");
            int respCode = client.getResource(theURL);
            try (InputStream inputStream = client.getResponseStream();) {
                return handleResponse(client, respCode, inputStream, "Response GET {} : {}", theURL);
            }
        } catch (Exception e) {
        	return handleException(e, "Failed GET {} : {}", theURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", theURL);
        }
	}
	
	protected RESTClientResponse getCatalogsCURL(String theURL, String authorization ) {
    	LoggerAdapter.trace(this, "Start GET {}", theURL);
		// The same headers as the REST path, including the fixed ID token header, are passed as
		// curl arguments.
		String[] curl = { "curl", "-X", "GET", "--header", "Accept: application/json", "--header", "Authorization: " + authorization, "--header", "X-OpenID-Connect-ID-Token: Bearer ", "--url", theURL };
        try {
			java.lang.Process process = Runtime.getRuntime().exec(curl);
			return handleResponse(null, Response.Status.OK.getStatusCode(), process.getInputStream(), "Response GET {} : {}", theURL);
        } catch (Exception e) {
        	return handleException(e, "Failed GET {} : {}", theURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", theURL);
        }
	}
	
	/**
	 * Get all connections in a catalog:
	 * Example: https://{{host}}:{{port}}/v2/connections?catalog_id={{catalog_id}} -H  'Authorization: Bearer xxx'
	 */
	public RESTClientResponse getConnections(String url, String token, String catalogId ) {
		final String authorization = "Bearer " + token;
		// The catalog id is appended to the query string exactly as given.
		final String theURL = buildWKCURL(url, "v2/connections?catalog_id=" + catalogId);
        if (!MoserConfig.useRESTClientToWKC()) {
        	return getConnectionsCURL(theURL, authorization);
        }

        LoggerAdapter.trace(this, "Start GET {}", theURL);
        try (RESTClient client = this.getClient();) {
            client.accept(MediaType.APPLICATION_JSON);
            client.setRequestHeader("Authorization", authorization);
            int respCode = client.getResource(theURL);
            try (InputStream inputStream = client.getResponseStream();) {
                return handleResponse(client, respCode, inputStream, "Response GET {} : {}", theURL);
            }
        } catch (Exception e) {
        	return handleException(e, "Failed GET {} : {}", theURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", theURL);
        }
	}

	protected RESTClientResponse getConnectionsCURL(String theURL, String authorization ) {
    	LoggerAdapter.trace(this, "Start GET {}", theURL);
		String[] curl = { "curl", "-X", "GET", "--header", "Accept: application/json", "--header", "Authorization: " + authorization, "--url", theURL };
        try {
			java.lang.Process process = Runtime.getRuntime().exec(curl);
			// As with the other curl helpers, OK is reported as the status and the output stream
			// is used as it arrives, whatever curl's exit code turns out to be.
			return handleResponse(null, Response.Status.OK.getStatusCode(), process.getInputStream(), "Response GET {} : {}", theURL);
        } catch (Exception e) {
			return handleException(e, "Failed GET {} : {}", theURL);
        } finally {
        	LoggerAdapter.trace(this, "End GET {}", theURL);
        }
	}
}
