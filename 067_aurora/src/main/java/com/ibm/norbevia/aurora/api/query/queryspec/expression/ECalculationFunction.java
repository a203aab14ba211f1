package com.ibm.norbevia.aurora.api.query.queryspec.expression;

/**
 * Calculation Functions. One of
 * <ol>
 * 	<li>{@link ECalculationFunction#PERCENTOFTOTAL}</li>
 * </ol>
 */
public enum ECalculationFunction {
		/**
		 * The only calculation function at present.
		 */
		PERCENTOFTOTAL
}
