/*
 * Holds the state that import actions share: the importer fixed at construction, plus a target
 * model name and options set afterwards. Subclasses do their work in execute, which receives the
 * context for the current run.
 */
package com.ibm.norbevia.aurora.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportOptions;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportAction;
import com.ibm.norbevia.aurora.importer.ImportContext;

/**
 * Common state for actions: the importer, the target model name and the options. Subclasses do the
 * work in execute.
 */
@Deprecated
public abstract class ImportAction implements IImportAction {

    private final IImporter mImporter;
    /**
     * Null until set; subclasses load the model under this name during execute, so set it first.
     */
    private String mModelName;
    private ImportOptions mOptions;
    
    public ImportAction(IImporter importer) {
        mImporter = importer;
    }
    
    public IImporter getImporter() {
        return mImporter;
    }
    
    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    public ImportOptions getOptions() {
        return mOptions;
    }

    public void setOptions(ImportOptions options) {
        mOptions = options;
    }
    
    /**
     * Any exception thrown here stops the remaining actions.
     */
    abstract public void execute(ImportContext importContext);
    
}
