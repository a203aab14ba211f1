/*
 * Combines set, axis, context and sort-base roles into one action type for sorting by data, and
 * adds no members of its own.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.set;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.IAxisAction;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.IContext;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISetAction;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.ISortBase;

public interface ISortByData extends ISetAction, IAxisAction, IContext, ISortBase {

}
