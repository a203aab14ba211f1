package com.ibm.norbevia.bux.osgibridge.handler.probe;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;
import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.MediaTypeExt;
import com.ibm.norbevia.bux.utils.ResponseConverters;
import com.ibm.norbevia.bux.utils.io.SharedByteArrayResponsePayload;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Test bundle (packed by OSGiBridgeHandlerTest): registers a delegate that answers each request
 * with its path info XML-encoded, typed by the media type of the path's extension; a path
 * "/&lt;xml&gt;.json" is answered with that XML converted to JSON.
 */
public class ProbeDelegateActivator implements BundleActivator, BiBusRequestHandler {

	public void start(BundleContext context) {
		// The bridge finds this instance through the registry, not through an OSGi service.
		BiBusDelegateParent.registerDelegate(this);
	}

	public void stop(BundleContext context) {
		BiBusDelegateParent.unregisterDelegate(this);
	}

	public void service(BiBusContext ctx, BiBusRequest request, BiBusResponse response) {
		String path = request.getPathInfo();
		// The text after the last dot, e.g. "/report.xml" gives "xml"; with no dot the whole path
		// is used.
		response.setContentType(MediaTypeExt.getMediaTypeFromExtension(path.substring(path.lastIndexOf('.') + 1)));
		// The escaped path, e.g. "/a<b>" gives "/a&lt;b&gt;".
		String body = EncodingUtils.xmlencode(path, new StringBuilder()).toString();
		if (path.endsWith(".json")) {
			// the XML in the request's path, converted by a stylesheet of the utilities bundle
			SharedByteArrayResponsePayload out = new SharedByteArrayResponsePayload(100);
			// Drops the leading "/" and the 5 characters of ".json", e.g. "/<a/>.json" gives
			// "<a/>".
			ResponseConverters.JsonCompact.transform(new ByteArrayInputStream(path.substring(1, path.length() - 5)
					.getBytes(StandardCharsets.UTF_8)), out, new HashMap<String, String[]>());
			body = new String(out.getBytes(), StandardCharsets.UTF_8);
		}
		response.setResponsePayload(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
		// Completed only once the payload is set.
		response.setCompletedStatus();
	}

	public void destroy() {
	}
}
