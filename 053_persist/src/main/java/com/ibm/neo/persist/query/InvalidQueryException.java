package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

/**
 * Unchecked, so parsing and evaluation code can throw it without declaring it.
 */
public class InvalidQueryException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public InvalidQueryException() {
		super();
	}

	public InvalidQueryException(String message) {
		super(message);
	}

	public static class InvalidFieldSelector extends InvalidQueryException {
		private static final long serialVersionUID = 1L;
		
		public InvalidFieldSelector(String fieldSelector) {
			super("The string '" + fieldSelector + "' is not a valid field selector.");
		}

	}
	
	/**
	 * This type of exception is thrown when an invalid clause is  
	 * found within a sort specification.
	 *
	 */
	public static class InvalidSortClause extends InvalidQueryException {
		private static final long serialVersionUID = 1L;
		
		public InvalidSortClause(IONObject sort, String reason) {
			// The clause is printed through safeIONObjectToString, so a clause that cannot be
			// printed still yields this exception instead of a different one.
			super("The sort clause " + safeIONObjectToString(sort) +
					" is not valid: " + reason);
		}

	}

	/**
	 * This type of exception is thrown when an invalid clause is  
	 * found within a query specification.
	 *
	 */
	public static class InvalidQueryClause extends InvalidQueryException {
		private static final long serialVersionUID = 1L;
		
		public InvalidQueryClause(IONObject query, String reason) {
			super("The query clause " + safeIONObjectToString(query) +
					" is not valid: " + reason);
		}

		public InvalidQueryClause(String reason) {
			super(reason);
		}
	}

	/**
	 * This type of exception is thrown when a query operator, return type,
	 * etc, is understood but not (currently) supported.
	 */
	public static class UnsupportedQueryClause extends InvalidQueryException {
		private static final long serialVersionUID = 1L;
		
		public UnsupportedQueryClause(QueryParser.Operator op) {
			super("The query operator " + op + " is not currently supported.");
		}

	}

	/**
	 * Converts an IONObject to string, but ensures that if the operation
	 * cannot be performed due to an exception that a string describing the
	 * operation problem is returned rather than actually throwing an 
	 * exception.
	 * @param ion an object to represent as a string.
	 */
	private static String safeIONObjectToString(IONObject ion) {
		// Any Exception from toString, including a NullPointerException on a null ion, is turned
		// into a placeholder, so building the message never fails.
		try {
			return ion.toString();
		} catch (Exception e) {
			return "<unprintable IONObject>";
		}
	}
	
	
	/**
	 * This exception is thrown when the 'fields' clause of a query is
	 * not valid.
	 *
	 */
	public static class InvalidProjectionClause extends InvalidQueryException {
		private static final long serialVersionUID = 1L;
		
		public InvalidProjectionClause(IONObject projection, String reason) {
			super("The projection clause " + safeIONObjectToString(projection) +
					" is not valid: " + reason);
		}

		public InvalidProjectionClause(String reason) {
			super(reason);
		}
	}

}
