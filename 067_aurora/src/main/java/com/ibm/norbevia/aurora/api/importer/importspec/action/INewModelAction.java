package com.ibm.norbevia.aurora.api.importer.importspec.action;

/**
 * Import Action representing the creation of a new empty model.  This is used to create new base models or
 * new "join" models that import other models.
 *
 */
@Deprecated
public interface INewModelAction extends IImportAction
{
		
}
