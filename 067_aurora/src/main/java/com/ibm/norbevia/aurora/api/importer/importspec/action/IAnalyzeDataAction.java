/*
 * Marker action interface that adds no members to IImportAction.
 */
package com.ibm.norbevia.aurora.api.importer.importspec.action;

@Deprecated
public interface IAnalyzeDataAction extends IImportAction
{

}
