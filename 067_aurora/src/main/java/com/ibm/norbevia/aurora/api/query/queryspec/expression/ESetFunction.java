package com.ibm.norbevia.aurora.api.query.queryspec.expression;

/**
 * Set functions. One of
 * <ol>
 * 	<li>{@link ESetFunction#DRILLDOWN}</li>
 * 	<li>{@link ESetFunction#DRILLUP}</li>
 * 	<li>{@link ESetFunction#PERIODTODATE}</li>
 * </ol>
 */
public enum ESetFunction{
	  /**
	   * DRILLDOWN and DRILLUP move down or up the hierarchy.
	   */
	  DRILLDOWN,
	  DRILLUP,
	  /**
	   * PERIODTODATE returns the periods from the start of a period up to the member.
	   */
	  PERIODTODATE
}
