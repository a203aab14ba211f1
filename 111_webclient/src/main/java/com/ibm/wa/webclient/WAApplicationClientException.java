package com.ibm.wa.webclient;

/**
 * Thrown by {@link WAApplicationClient} and {@link IHeaderProvider}: the request could not be
 * built, the client failed internally, or the application answered with an unexpected status.
 */
public class WAApplicationClientException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses narrow the cause; catching this type catches all of them.
	 */
	public WAApplicationClientException(String message) {
		super(message);
	}

	public WAApplicationClientException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The request cannot be made as asked, e.g. no gateway path is known for the gateway mode.
	 */
	public static class InvalidRequest extends WAApplicationClientException {
		private static final long serialVersionUID = 1L;

		public InvalidRequest(String message) {
			super(message);
		}
	}

	/**
	 * An unexpected failure inside the client.
	 */
	public static class InternalError extends WAApplicationClientException {
		private static final long serialVersionUID = 1L;

		/**
		 * Where this nested class is imported, the simple name InternalError means it and hides
		 * java.lang.InternalError.
		 */
		public InternalError(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * The application answered with a status other than the expected one.
	 */
	public static class ApplicationError extends WAApplicationClientException {
		private static final long serialVersionUID = 1L;
		private final int mStatusCode;
		private final String mBody;

		/**
		 * Keeps the status and body so callers can tell, say, a 404 from a 500 and show the
		 * application's message.
		 */
		public ApplicationError(String message, int statusCode, String body) {
			super(message);
			mStatusCode = statusCode;
			mBody = body;
		}

		/**
		 * @return the HTTP status of the response
		 */
		public int getStatusCode() {
			return mStatusCode;
		}

		/**
		 * @return the body of the response, or null if it had none
		 */
		public String getBody() {
			return mBody;
		}
	}
}
