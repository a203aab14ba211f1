package com.ibm.norbevia.bux.utils;

public final class StatusCode {

	/**
	 * STATUS CODE <b>200</b> A basic HTTP &quot;Success&quot; status code sent in the HTTP response that indicates a
	 * successful request.
	 */
	public static final int SUCCESS_OK = 200;

	/**
	 * STATUS CODE <b>201</b> A basic HTTP &quot;Created&quot; status code sent in the HTTP response that indicates a
	 * successful request.
	 */
	public static final int SUCCESS_CREATED = 201;

	/**
	 * STATUS CODE <b>303</b> A status code used to redirect requests to alternate service URIs.
	 */
	public static final int REDIRECTION_SEE_OTHER = 303;

	/**
	 * STATUS CODE <b>304</b> Not Modified
	 */
	public static final int REDIRECTION_NOT_MODIFIED = 304;

	/**
	 * STATUS CODE <b>307</b> Temporary Redirect
	 */
	// since HTTP 1.1
	public static final int REDIRECTION_TEMPORARY = 307;

	/**
	 * STATUS CODE <b>400</b> An error status code indicating a request problem.
	 */
	public static final int CLIENT_ERROR_BAD_REQUEST = 400;

	/**
	 * STATUS CODE <b>401</b> Unauthorized
	 */
	public static final int CLIENT_ERROR_UNAUTHORIZED = 401;

	/**
	 * STATUS CODE <b>403</b> Forbidden
	 */
	public static final int CLIENT_ERROR_FORBIDDEN = 403;

	/**
	 * STATUS CODE <b>404</b> Not Found
	 */
	public static final int CLIENT_ERROR_NOT_FOUND = 404;

	/**
	 * STATUS CODE <b>405</b> Method Not Allowed
	 */
	public static final int CLIENT_ERROR_METHOD_NOT_ALLOWED = 405;

	/**
	 * STATUS CODE <b>409</b> Conflict
	 */
	public static final int CLIENT_ERROR_CONFLIT = 409;

	/** STATUS CODE <b>500</b> An internal server error */
	public static final int SERVER_ERROR_INTERNAL_ERROR = 500;

	/**
	 * STATUS CODE <b>502</b> An error status code indicating a bad gateway.
	 */
	public static final int SERVER_ERROR_BAD_GATEWAY = 502;

	/**
	 * @return true if status code represents a success case (i.e. [200,299])
	 */
	public static boolean isSuccess(final int statusCode) {
		// Lower bound reuses SUCCESS_OK (200); the range is inclusive on both ends.
		if (statusCode >= SUCCESS_OK && statusCode <= 299)
			return true;
		return false;
	}

	/**
	 * @return true if status code represents a redirect case (i.e. [300,399])
	 */
	public static boolean isRedirect(final int statusCode) {
		// Inclusive range 300 to 399.
		if (statusCode >= 300 && statusCode <= 399)
			return true;
		return false;
	}

	/**
	 * @return true if status code represents a client error case (i.e. [400,499])
	 */
	public static boolean isClientError(final int statusCode) {
		// Inclusive range 400 to 499.
		if (statusCode >= 400 && statusCode <= 499)
			return true;
		return false;
	}

	/**
	 * @return true if status code represents a server error case (i.e. [500,599])
	 */
	public static boolean isServerError(final int statusCode) {
		// Inclusive range 500 to 599; codes of 600 or more match none of these checks.
		if (statusCode >= 500 && statusCode <= 599)
			return true;
		return false;
	}

	private StatusCode() {
	}
}
