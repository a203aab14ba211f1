/*
 * Lists member function kinds for query expressions; only one constant exists.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public enum EMemberFunction {
	PRIORPERIOD;

}
