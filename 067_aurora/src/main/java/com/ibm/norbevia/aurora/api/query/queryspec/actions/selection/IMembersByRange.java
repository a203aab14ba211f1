/*
 * Selection action exposing three arrays (attributes, from values and to values) through getters
 * only, with no setters declared.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface IMembersByRange extends ISelectionAction {

	public IAttribute[] getAttributes();
	public IValue[] getFromValues();
	public IValue[] getToValues();

}
