/*
 * Declares a set action that carries a numeric from/to range. Getters return boxed Double, so a
 * bound can be null, while setters take primitive double and cannot clear one.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.set;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.IContext;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISetAction;

public interface IFilterOnRange extends ISetAction, IContext {
	Double getFrom();

	Double getTo();

	void setFrom(double newFrom);

	void setTo(double newTo);

}
