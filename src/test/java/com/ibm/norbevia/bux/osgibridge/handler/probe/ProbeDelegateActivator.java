package com.ibm.norbevia.bux.osgibridge.handler.probe;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;
import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.MediaTypeExt;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Test bundle (packed by OSGiBridgeHandlerTest): registers a delegate that answers each request
 * with its path info XML-encoded, typed by the media type of the path's extension.
 */
public class ProbeDelegateActivator implements BundleActivator, BiBusRequestHandler {

	public void start(BundleContext context) {
		BiBusDelegateParent.registerDelegate(this);
	}

	public void stop(BundleContext context) {
		BiBusDelegateParent.unregisterDelegate(this);
	}

	public void service(BiBusContext ctx, BiBusRequest request, BiBusResponse response) {
		String path = request.getPathInfo();
		response.setContentType(MediaTypeExt.getMediaTypeFromExtension(path.substring(path.lastIndexOf('.') + 1)));
		String body = EncodingUtils.xmlencode(path, new StringBuilder()).toString();
		response.setResponsePayload(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
		response.setCompletedStatus();
	}

	public void destroy() {
	}
}
