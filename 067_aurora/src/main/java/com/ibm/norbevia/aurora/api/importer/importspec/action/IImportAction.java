package com.ibm.norbevia.aurora.api.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.ImportOptions;

/** 
 * Passed to a single step in the <code>IImportSpecification</code>.  Multiple instances of a single
 * action are not permitted (e.g., two different import actions for CSV.)
 * 
 * @deprecated See {@link IImportDocumentAction}
 *
 */
@Deprecated
public interface IImportAction {

	/**
	 * @return
	 * 		The name of the model associated to this action.
	 */
	String getModelName();
	
	/**
	 * Assign the specified model name to the action.  Once set, the name cannot be changed.  The name
	 * must be systemwide unique.
	 */
	void setModelName(String modelName);
	
	/** @return Returns an optional set of options for this action.  Cannot be <code>null</code>. */
	ImportOptions getOptions();
	
	/** Assigns an optional set of options for this action. Can be <code>null</code>. */
	void setOptions(ImportOptions options);	
	
}
