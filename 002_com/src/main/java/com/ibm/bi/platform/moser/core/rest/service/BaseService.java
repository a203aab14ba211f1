package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.json.java.JSONObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import org.apache.commons.io.IOUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Base of the clients of the platform's other services over HTTP (through the REST client of the
 * request's configuration). Each call opens a client, reads the whole answer into a
 * {@link RESTClientResponse} and closes the client; a failure becomes a response with status 500
 * that holds the exception.
 */
public class BaseService {

	/** The platform's REST API root ("/bi/v1" by default); a service may extend it. */
	protected String baseURL = MoserConfig.getBaseURL();

	protected final RESTClientConfig config;

	public BaseService(RESTClientConfig config) {
		this.config = config;
	}

	public RESTClientConfig getConfig() {
		return config;
	}

	protected RESTClient getClient() {
		// A new client per call. Each caller closes it in try-with-resources.
		return RESTClientFactory.getInstance().getClient(config);
	}

	/** A client whose calls carry the modelling service's trust. */
	protected RESTClient getTrustedClient() {
		// The caller must close the client it gets.
		RESTClient client = RESTClientFactory.getInstance().getClient(config);
		client.makeTrusted("MOSER-REST");
		return client;
	}

	public RESTClientResponse get(String url) {
		return get(url, MediaType.APPLICATION_JSON);
	}

	public RESTClientResponse get(String url, String mediaType) {
		return get(url, mediaType, null);
	}

	/**
	 * @param eTag when not null, sent as If-None-Match, so an unchanged resource answers 304
	 */
	public RESTClientResponse get(String url, String mediaType, String eTag) {
		LoggerAdapter.trace(this, "Start GET {}", url);
		// The response is built inside the block because the client is closed when the block
		// exits.
		try (RESTClient client = getClient()) {
			if (mediaType != null) {
				client.accept(mediaType);
			}
			if (eTag != null) {
				client.setRequestHeader("If-None-Match", eTag);
			}
			int code = client.getResource(url);
			return new RESTClientResponse(code, client);
		} catch (Exception e) {
			// Any exception, including one from getting the client, becomes a 500 response.
			// Nothing is thrown to the caller.
			return handleException(e, "Failed GET {} : {}", url);
		} finally {
			LoggerAdapter.trace(this, "End GET {}", url);
		}
	}

	/**
	 * Copies the body of a GET into a stream.
	 *
	 * @return the status of the answer; 500 when the call failed
	 */
	public int getStream(OutputStream out, String url, String mediaType) {
		try (RESTClient client = getClient()) {
			if (mediaType != null) {
				client.accept(mediaType);
			}
			int code = client.getResource(url);
			// Only a 200 body is copied. Any other status, such as 304, writes nothing and is
			// returned. out is flushed but not closed, since the caller owns it.
			if (code == Response.Status.OK.getStatusCode()) {
				try (InputStream in = client.getResponseStream()) {
					IOUtils.copy(in, out);
				}
				out.flush();
			}
			return code;
		} catch (Exception e) {
			LoggerAdapter.error(this, "Failed GET " + url, e);
			// A failure part-way through the copy also gives 500, and out may hold part of the
			// body.
			return Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
		}
	}

	public RESTClientResponse post(String url, JSONObject value) {
		// A null value posts an empty body.
		return post(url, value == null ? "" : value.toString());
	}

	public RESTClientResponse post(String url, String body) {
		try (RESTClient client = getClient()) {
			client.accept(MediaType.APPLICATION_JSON);
			int code = client.createResource(url, new StringEntity(body, ContentType.APPLICATION_JSON));
			return new RESTClientResponse(code, client);
		} catch (Exception e) {
			return handleException(e, "Failed POST {} : {}", url);
		}
	}

	public RESTClientResponse put(String url, JSONObject value) {
		return put(url, value == null ? "" : value.toString());
	}

	public RESTClientResponse put(String url, String body) {
		try (RESTClient client = getClient()) {
			client.accept(MediaType.APPLICATION_JSON);
			int code = client.updateResource(url, new StringEntity(body, ContentType.APPLICATION_JSON));
			return new RESTClientResponse(code, client);
		} catch (Exception e) {
			return handleException(e, "Failed PUT {} : {}", url);
		}
	}

	/** PUTs a stream of data of a media type. */
	public RESTClientResponse put(String url, String mediaType, long length, InputStream stream) {
		try (RESTClient client = getClient()) {
			// The stream is passed on as it is. This method does not close it.
			int code = client.updateResource(url, mediaType, length, stream);
			return new RESTClientResponse(code, client);
		} catch (Exception e) {
			return handleException(e, "Failed PUT {} : {}", url);
		}
	}

	public RESTClientResponse delete(String url) {
		try (RESTClient client = getClient()) {
			int code = client.deleteResource(url, MediaType.APPLICATION_JSON);
			return new RESTClientResponse(code, client);
		} catch (Exception e) {
			return handleException(e, "Failed DELETE {} : {}", url);
		}
	}

	/**
	 * The answer of a call whose body is read from a stream (the client's, or another such as a
	 * process's output); the client may be null.
	 *
	 * @param logFormat the trace message, with the URL and the status as its parameters
	 */
	protected RESTClientResponse handleResponse(RESTClient client, int code, InputStream inputStream,
			String logFormat, String url) {
		LoggerAdapter.trace(this, logFormat, url, code);
		// Unlike the calls above, this closes neither the client nor the stream. The response
		// receives both.
		return new RESTClientResponse(code, client, inputStream);
	}

	/**
	 * @param logFormat the error message, with the URL and the exception's message as its parameters
	 * @return a response with status 500 holding the exception
	 */
	protected RESTClientResponse handleException(Exception e, String logFormat, String url) {
		// The stack is logged separately from the one-line message.
		LoggerAdapter.error(this, logFormat, url, e.getLocalizedMessage());
		LoggerAdapter.errorExceptionStack(this, e);
		return new RESTClientResponse(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), e);
	}
}
