/*
 * Base class for actions that import tabular data, holding optional per-action settings: data
 * locale, time zone, null tokens and whether empty data items are dropped. Unset locale and zone
 * fall back to the importer's defaults at read time, and unset null tokens to an empty list.
 * preProcessDatasets turns these settings into a list of dataset processors and applies them to
 * every dataset in an extraction context; subclasses call it after extraction.
 */
package com.ibm.norbevia.aurora.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportDatasetAction;
import com.ibm.norbevia.aurora.core.extract.ExtractionContext;
import com.ibm.norbevia.aurora.core.extract.TabularDataset;
import com.ibm.norbevia.aurora.core.extract.process.DropEmptyColumns;
import com.ibm.norbevia.aurora.core.extract.process.ITabularDatasetProcessor;
import com.ibm.norbevia.aurora.core.extract.process.ReconcileISO8601CompactDates;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Deprecated
public abstract class ImportDatasetAction extends ImportAction implements IImportDatasetAction {

    private ULocale mDataLocale = null; //used for any processing that might depend on the locale
    private TimeZone mTimeZone = null;
    private List<String> mNullTokens = null;
    private boolean mDropEmptyDataItems = true;
    
    public ImportDatasetAction(IImporter importer) {
        super(importer);
    }
    
    /**
     * Null means "not set"; the importer default is looked up on each call, so a later change to
     * the default is seen.
     */
    public ULocale getDataLocale() {
        if (null != mDataLocale) {
            return mDataLocale;
        }
        return getImporter().getDefaultLocale(); // default
    }
    public void setDataLocale(ULocale locale) {
        mDataLocale = locale;
    }
    /**
     * Converts through Locale.toString, so Locale.US becomes ULocale "en_US"; a null argument
     * throws.
     */
    public void setDataLocale(Locale locale) {
        mDataLocale = new ULocale(locale.toString());
    }
    
    public TimeZone getTimeZone() {
        if (null != mTimeZone) {
            return mTimeZone;
        }
        return getImporter().getDefaultZone(); // default
    }
    public void setTimeZone(TimeZone tz) {
        mTimeZone = tz;
    }
    
    /**
     * Returns the stored list itself when set, otherwise Collections.emptyList, which is
     * immutable.
     */
    public List<String> getNullTokens() {
        if (null != mNullTokens) {
            return mNullTokens;
        }
        return Collections.emptyList(); // no null tokens by default
    }
    public void setNullTokens(List<String> nullTokens) {
        mNullTokens = nullTokens;
    }

    public boolean getDropEmptyDataItems() {
        return mDropEmptyDataItems;
    }
    public void setDropEmptyDataItems(boolean drop) {
        mDropEmptyDataItems = drop;
    }

    /**
     * Each dataset runs through all selected processors in list order (drop empty columns first,
     * then date reconciliation) before the next dataset is processed.
     */
    protected void preProcessDatasets(ExtractionContext extractionContext) {
        List<ITabularDatasetProcessor> processors = new ArrayList<ITabularDatasetProcessor>();

        if (getDropEmptyDataItems()) {
            processors.add(new DropEmptyColumns());
        }
        
        // see if we need to reconcile any compact dates
        if (extractionContext.getNeedsISO6801Reconciliation()) {
            // Uses the resolved data locale and time zone, so importer defaults apply when this
            // action sets neither.
            processors.add(new ReconcileISO8601CompactDates(getDataLocale(), getTimeZone()));
        }

        // Skips iterating the datasets when neither setting asks for processing.
        if (!processors.isEmpty()) {
            for (TabularDataset ds : extractionContext.getAllDatasets()) {
                for (ITabularDatasetProcessor p : processors) {
                    p.process(ds);
                }
            }
        }
        
    }
}
