/*
 * Creates a new associative model and stores it in the import package under this action's model
 * name. When the importer has a QLS, the model comes from it and is seeded with the smart
 * metadata's concept inventory. Otherwise the smart metadata creates the model itself. A failure
 * to add the model is rethrown as ImportException.
 */
package com.ibm.norbevia.aurora.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.importspec.action.INewModelAction;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.importer.ImportContext;
import com.ibm.norbevia.aurora.importer.ImportPackage;

import java.io.IOException;

/**
 * Create a new model
 */
@Deprecated
public class NewModelAction extends ImportAction implements INewModelAction {

	private static final ILogger logger = LoggerManager.getLogger("ATHENA.core.qls_import");
	
	public NewModelAction(IImporter importer)
	{
		super(importer);
	}
		
	@Override
	public void execute(ImportContext importContext) {
		
		// The importer is taken from this action rather than from the import context.
		IImporter importer = getImporter();
		ImportPackage pkg = importContext.getPackage();
		
		ISmartMetadata smd = importer.getSMD();
		IQueryLogicalStorage qls = importer.getQLS();
				
		// create the model
		if (logger.isInfoEnabled()) {
			logger.info(String.format("Creating new model '%s' in package '%s'",
						getModelName(), pkg.getName()), this.getClass().getName()+"::execute()");
		}
		
		IAssociativeModel model;
		
		// A null QLS selects the model built from the smart metadata alone.
		if (null != qls) {
			// get a model from the qls
			model = qls.createModel(smd.getConceptInventory());
		}
		else {
			// create a model from just smd
			model = smd.createModel();
		}
			
		// add it to the package
		try {
			pkg.addModel(getModelName(), model);
		} catch (IOException ex) {
			// The IOException is wrapped in the unchecked ImportException so that execute needs no
			// throws clause.
			throw new ImportException(ex);
		}
		
	}
}
