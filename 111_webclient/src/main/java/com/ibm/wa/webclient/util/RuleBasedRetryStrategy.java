package com.ibm.wa.webclient.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ServiceUnavailableRetryStrategy;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A rule-based {@link ServiceUnavailableRetryStrategy} implementation.
 * A rule is described in terms of an HTTP error response status code and an associated
 * number of retry attempts. The constructor of this class requires a sleep interval
 * in milliseconds between retry attempts.
 * 
 * For example, the following code retries HTTP service unavailable (503) up to 3 times. There is
 * a non-zero 500 ms sleep interval between retry attempts.
 * 
 * <pre>
 * DefaultHttpClient httpClient = new DefaultHttpClient();
 * RuleBasedRetryStrategy retry = new RuleBasedRetryStrategy(500)
 * 	.addRule(HttpStatus.SC_SERVICE_UNAVAILABLE, 3);
 * httpClient.setServiceUnavailableRetryStrategy(retry);
 * </pre>
 * 
 */
public class RuleBasedRetryStrategy implements ServiceUnavailableRetryStrategy {

	/**
	 * Retries a response only when its status code has a rule, and for up to that rule's number of
	 * attempts.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(RuleBasedRetryStrategy.class);

	private final long retryInternval;
	
	private final Map<Integer, Integer> statusCode2MaxRetryAttemtps;

	public RuleBasedRetryStrategy(long retryInterval) {
		super();
		this.statusCode2MaxRetryAttemtps = new HashMap<>();
		this.retryInternval = retryInterval;
	}

	/**
	 * A second rule for the same status code replaces the first.
	 */
	public RuleBasedRetryStrategy addRule(int statusCode, int maxRetryAttempts) {
		statusCode2MaxRetryAttemtps.put(statusCode, maxRetryAttempts);
		return this;
	}

	@Override
	public boolean retryRequest(HttpResponse response, int executionCount, HttpContext context) {
		Integer maxRetryAttempts = statusCode2MaxRetryAttemtps.get(response.getStatusLine().getStatusCode());
		if (null == maxRetryAttempts) {
			return false;
		}
		// executionCount starts at 1, so a max of 3 allows retries after executions 1, 2 and 3,
		// which makes 4 executions in all. A max of 0 or less never retries.
		if (executionCount <= maxRetryAttempts) {
			LOGGER.info("Retrying failed request (attempt {} of {})", executionCount, maxRetryAttempts);
			return true;
		}
		return false;
	}

	@Override
	public long getRetryInterval() {
		return retryInternval;
	}
}
