/*
 * Combines the ISortBase sort settings with the selection action contract and adds nothing else.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface ISortMembersByAttribute extends ISortBase,ISelectionAction {

}
