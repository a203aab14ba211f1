package com.ibm.wa.webclient.util;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * Retries a request that failed with an I/O error up to three times, also when the request had
 * already been sent (HttpClient's default handler retries only requests it had not fully sent).
 */
public class LenientHttpRequestRetryHandler extends DefaultHttpRequestRetryHandler {

	public LenientHttpRequestRetryHandler() {
		// 3 retries; true resends requests already sent, so a POST may arrive twice.
		super(3, true);
	}
}
