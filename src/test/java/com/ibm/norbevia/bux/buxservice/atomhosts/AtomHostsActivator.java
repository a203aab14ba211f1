package com.ibm.norbevia.bux.buxservice.atomhosts;

import com.ibm.norbevia.bux.BUXServiceBase;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.StringResponsePayload;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;

/**
 * A test bundle that does the part of the BUX proxy service (BUX.Proxy), which the proxy delegate
 * calls and which is not here, answering a document of this bundle (bux/atom/&lt;name&gt;.xml).
 */
public class AtomHostsActivator extends AtomProviderBundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		// The base class starts first, and only then is the proxy registered with getConfig().
		super.start(context);
		Dictionary<String, Object> props = new Hashtable<String, Object>();
		// This must match getServiceName(), "BUX.Proxy", the name the proxy delegate calls.
		props.put(PARAM_NAME, "BUX.Proxy");
		registerBUXService(context, new Proxy(), props, getConfig());
	}

	static ResponseInformation document(String name) {
		try (InputStream in = AtomHostsActivator.class.getResourceAsStream("/bux/atom/" + name + ".xml")) {
			// A missing document answers 404 with a short text instead of throwing.
			if (in == null) {
				return new ResponseInformation(404, "no " + name);
			}
			ResponseInformation response = new ResponseInformation(200, new StringResponsePayload(
					new String(in.readAllBytes(), StandardCharsets.UTF_8)), "application/atom+xml");
			// as a response over HTTP, with its headers
			response.addHeader("Content-Type", "application/atom+xml");
			return response;
		} catch (IOException e) {
			// handleRequest declares no checked exception, so a read failure is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** The proxy: /proxy/&lt;name&gt; answers the document &lt;name&gt;.xml. */
	public static class Proxy extends BUXServiceBase {
		public String getServiceName() { return "BUX.Proxy"; }
		public ResponseInformation handleRequest(RequestInformation request) {
			// The path info must start with "/proxy/", e.g. "/proxy/hosts" reads
			// /bux/atom/hosts.xml; a shorter path throws StringIndexOutOfBoundsException.
			return document(request.getUrlInfo().getPathInfo().substring("/proxy/".length()));
		}
	}
}
