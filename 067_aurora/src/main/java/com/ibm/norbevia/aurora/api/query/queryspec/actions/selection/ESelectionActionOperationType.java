package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

/**
* This is the type of operation to perform with this selection vis-a-vis current selection. 
*
* Semantics: 
*   - "ADD": Just add members at the adequate level in the hierarchy
*   - "REMOVE": Just remove all selected members 
*   - "KEEP": Just remove all unselected members from the selection  
*/
public enum ESelectionActionOperationType {
	ADD,
	REMOVE,
	KEEP,
	/**
	 * SET is not in the semantics list above; it replaces the whole selection.
	 */
	SET  // we want to replace the whole selection with these elements.
}
