/*
 * Marker function node for tuples; declares nothing beyond IFunction.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public interface ITuple extends IFunction {

}
