package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

/**
 * Unchecked, so aggregation stages can throw it without declaring it.
 */
public class InvalidAggregationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidAggregationException() {
		super();
	}

	public InvalidAggregationException(String message) {
		super(message);
	}

	public InvalidAggregationException(Throwable cause) {
		super(cause);
	}

	/**
	 * Thrown when a pipeline entry does not contain one single object.
	 */
	public static class InvalidAggregationPipelineEntry extends InvalidAggregationException {
		private static final long serialVersionUID = 1L;

		/**
		 * Uses the entry's text in the message; a null entry is shown as "null".
		 */
		public InvalidAggregationPipelineEntry(Object entry) {
			super("Invalid entry in the aggregation pipeline: " + 
				(entry == null ? "null" : entry.toString()));
		}

		public InvalidAggregationPipelineEntry(Throwable cause) {
			super(cause);
		}
	}
	
	/**
	 * Thrown when an unsupported operator is found in the aggregation
	 * pipeline.
	 */
	public static class UnsupportedAggregationOperator extends InvalidAggregationException {
		private static final long serialVersionUID = 1L;

		public UnsupportedAggregationOperator(String operator) {
			super("Unsupported aggregation operator: " + operator);
		}
	}
	
	/** 
	 * thrown when an operator was found to be incompatible with a particular
	 * field value type
	 */
	public static class IllegalFieldValueType extends InvalidAggregationException {
		private static final long serialVersionUID = 1L;

		@SuppressWarnings("rawtypes")
		public IllegalFieldValueType(IONObject document, String field, 
				Class expectedType) {
			// document must be non-null, because its toString is called while the message is
			// built.
			super("Field " + field + " is expected to be a " 
				+ expectedType.getName() + ": " + document.toString());
		}
	}
}
