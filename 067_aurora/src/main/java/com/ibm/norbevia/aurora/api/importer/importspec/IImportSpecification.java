package com.ibm.norbevia.aurora.api.importer.importspec;

import com.ibm.norbevia.aurora.api.importer.IImportPackage;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IAnalyzeDataAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportDocumentAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportOlapDataSourceAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportRelDataSourceAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.INewModelAction;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

import java.util.List;

/**
 * Describes the import actions that produce one package for the whole ImportSpecification.
 * If there are multiple actions to import data, they all end up in the single resulting package.
 * Multiple calls to {@link IImportSpecification#run()} will return same package
 *
 */
@Deprecated
public interface IImportSpecification extends IXMLEncodable {

	/**
	 * Get name of package that returned from {@link IImportSpecification#run()} method.
	 * @return package name
	 */
	String getPackageName();
	
	/**
	 * Set name of package returned from {@link IImportSpecification#run()} method.
	 * @param packageName name of a new package. If
	 * name is <b>null</b> or an empty a unique package name will be automatically generated.
	 */
	void setPackageName(String packageName);
	
	/**
	 * Returns true if output is to replace existing model(s) in the package when model(s) already exist.
	 * @return true if replace on conflict is on
	 */
	boolean getReplaceOnConflict();

	/**
	 * Set whether output actions are to replace existing model(s) in the package.
	 * 
	 * @param replaceOnConflict Set true if replacing on conflict
	 */
	void setReplaceOnConflict(boolean replaceOnConflict);
	
	/**
	 * Returns a list of all of the {@link IImportAction}'s in the specification.
	 * An action may produce an {@link IAssociativeModel} in the specification, so the number of
	 * items in this collection may differ from the number of models in the resulting {@link IImportPackage}.
	 * @return list of the actions in the specification
	 */
	List<IImportAction> getActions();

	/**
	 * Adds a NewModelAction to the specification.
	 * @return newly created New Model Action
	 */
	INewModelAction addNewModelAction();
	
	/**
	 * Adds a ImportDocumentAction to the specification.
	 * @return newly created Import Document Action
	 */
	IImportDocumentAction addImportDocumentAction();

	/**
	 * Adds a ImportOlapDataSourceAction to the specification.
	 * @return newly created ImportOlapDataSourceAction
	 */
	IImportOlapDataSourceAction addImportDimDataSourceAction();

	/**
	 * Adds a ImportRelDataSourceAction to the specification.
	 * @return newly created ImportRelDataSourceAction
	 */
	IImportRelDataSourceAction addImportRelDataSourceAction();

	/**
	 * Adds an AnalyzeDataAction to the specification.
	 * @return newly created AnalyzeDataAction
	 */
	IAnalyzeDataAction addAnalyzeDataAction();

	/**
	 * If all actions have not been run, run any that have not been run
	 * Builds a new IImportPackage object from this import sepcification
	 * @return newly created Import Package
	 */
	IImportPackage run();  

}
