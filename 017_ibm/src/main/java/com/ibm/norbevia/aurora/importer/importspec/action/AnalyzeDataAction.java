/*
 * Analyzes one named model inside the import package: it loads the model, runs smart-metadata
 * analysis on it, runs the context's post-analysis processors, and saves the model back under the
 * same name. Analysis scope depends on the context's decorate-only flag, and the content locale
 * comes from the context's deploy locale, which run sets to the importer default and a preceding
 * document action may replace. A save failure surfaces as an ImportException.
 */
package com.ibm.norbevia.aurora.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IAnalyzeDataAction;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.importer.ImportContext;
import com.ibm.norbevia.aurora.importer.ImportPackage;

import java.io.IOException;

@Deprecated
public class AnalyzeDataAction extends ImportAction implements IAnalyzeDataAction {

    private static final ILogger logger = LoggerManager.getLogger("ATHENA.core.qls_import");
    
    public AnalyzeDataAction(IImporter importer) {
        super(importer);
    }

    @Override
    public void execute(ImportContext importContext) {
        IImporter importer = getImporter();
        ImportPackage pkg = importContext.getPackage();

        ISmartMetadata smd = importer.getSMD();
        
        if (logger.isInfoEnabled()) {
            logger.info(String.format("Analyzing data for model '%s' of package '%s'",  getModelName(), pkg.getName()), getClass().getName() + "::execute()" );
        }
        
        IAssociativeModel model = pkg.loadModel(getModelName());
        
        // perform analysis and save model.
        SmdReqContext reqCtx;
        // Decorate-only analysis uses the eDecorateModel scope; otherwise the model is fully built
        // with eBuildModel.
        if(importContext.isDecorateOnlyAnalysis()){
        	reqCtx = new SmdReqContext(SmdReqContext.EScope.eDecorateModel);
        }
        else{
        	reqCtx = new SmdReqContext(SmdReqContext.EScope.eBuildModel);
        }
        // The deploy locale is read at execution time, so a document action that ran earlier in
        // the same specification determines it.
        reqCtx.addAnalysisOption(SmdReqContext.EOption.eContentLocale, importContext.getDeployLocale().toLocale());
        smd.analyze(model, reqCtx);
        
        // run any registered post-analysis processors - no-op, if no processors are installed.
        importContext.runPostAnalysisProcessors(model);
        
        // The analyzed model replaces the stored one under the same name; an IOException is
        // wrapped so callers deal with one unchecked exception type.
        try {
            pkg.saveModel(getModelName(), model);
        }
        catch (IOException ex) {
            throw new ImportException(ex);
        }

    }
    
}
