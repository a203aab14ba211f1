package com.ibm.norbevia.icd.starter.probe;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.BUXControllerBaseImpl;
import com.ibm.norbevia.bux.http.RequestCookie;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

import org.osgi.framework.BundleContext;

/**
 * Test bundle (packed into dropins by ICDStarterTest): registers a BUX controller for /probe that
 * answers with the request's X-In header, its session cookie and its path, and sets a header and
 * a cookie of its own.
 */
public class ProbeServiceActivator extends BUXBundleActivator {

	public static class ProbeController extends BUXControllerBaseImpl {
		public String getUrlPath() {
			return "/probe";
		}

		public String getServiceName() {
			return "Probe";
		}

		public ResponseInformation handleRequest(RequestInformation request) {
			// Takes the first cookie as the session; the test sends exactly one.
			String session = request.getCookies().get(0).getValue();
			// The header is looked up by its lowercase name, while the test sends X-In.
			ResponseInformation response = new ResponseInformation(200, request.getHeaders().get("x-in") + " "
					+ session + " " + request.getUrlInfo().getPathInfo(), "text/plain");
			response.addHeader("X-Probe", "yes");
			RequestCookie cookie = new RequestCookie();
			cookie.setName("probe");
			cookie.setValue(session + "-seen");
			cookie.setPath("/");
			response.addCookie(cookie);
			return response;
		}
	}

	public void start(BundleContext context) throws Exception {
		// The base activator is started before the controller is registered with it.
		super.start(context);
		registerBUXController(context, new ProbeController());
	}
}
