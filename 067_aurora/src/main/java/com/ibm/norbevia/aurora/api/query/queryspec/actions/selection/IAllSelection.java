/*
 * Selection action with no parameters of its own; only the inherited operation type applies.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface IAllSelection extends ISelectionAction{

}
