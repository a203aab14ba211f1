package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.List;

/**
 * Model import context.
 * 
 */
public class ImportContext
{
    private final IImporter mImporter;
    private final ImportPackage mPackage;

    /**
     * Processors run in the order they were added.
     */
    private final List<IPostAnalysisProcessor> mPostProcessors =
        new ArrayList<IPostAnalysisProcessor>();
    
    private ULocale mDeployLocale = null;
    /**
     * Stays null until set; callers of getCalTableGen must handle that case.
     */
    private CalendarTableGenerator mCalTableGen = null;
    private boolean mDecorateOnlyAnalysis = false;
    
    public ImportContext(IImporter importer, ImportPackage pkg) {
        mImporter = importer;
        mPackage = pkg;
    }

    public IImporter getImporter() {
        return mImporter;
    }

    /**
     * Returns the import package being handled.
     * @return Import package instance.
     */
    public ImportPackage getPackage() {
        return mPackage;
    }
    
    /**
     * Returns the shared calendar table generator instance.
     * @return Calendar table generator.
     */
    public CalendarTableGenerator getCalTableGen() {
        return mCalTableGen;
    }
    
    /**
     * Sets the shared calendar table generator instance.
     * @param calTableGen Calendar table generator.
     */
    public void setCalTableGen(CalendarTableGenerator calTableGen) {
        mCalTableGen = calTableGen;
    }
    
    /**
     * Returns the QLS deployment locale.
     * @return Deployment locale. 
     */
    public ULocale getDeployLocale() {
        return mDeployLocale;
    }
    
    /**
     * Sets the QLS deployment locale.
     * @param locale Deployment locale.
     */
    public void setDeployLocale(ULocale locale) {
        mDeployLocale = locale;
    }
    
    /**
     * Returns whether or not import is only for decoration purpose.
     * @return <code>true</code> if analysis is only for decoration purpose, <code>false</code> otherwise.
     */
    public boolean isDecorateOnlyAnalysis() {
        return mDecorateOnlyAnalysis;
    }

    /**
     * Sets whether or not import is only for decoration purpose.
     * @param isDecorateOnlyAnalysis Boolean indicating whether or not the analysis is only for decoration purposes.
     */
    public void setDecorationOnlyAnalysis(boolean isDecorateOnlyAnalysis) {
        mDecorateOnlyAnalysis = isDecorateOnlyAnalysis;
    }
    
    /**
     * Duplicates are not filtered; a processor added twice runs twice.
     */
    public void addPostAnalysisProcessor(IPostAnalysisProcessor processor) {
        mPostProcessors.add(processor);
    }
    
    /**
     * An exception from one processor stops the rest from running.
     */
    public void runPostAnalysisProcessors(IAssociativeModel model) {
        for (IPostAnalysisProcessor p : mPostProcessors) {
            p.process(model);
        }
    }
    
}
