package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.connection.IJMDConnection;
import com.ibm.norbevia.jmd.exception.JMDException;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.selector.IJMDSelector;
import com.ibm.norbevia.jmd.util.ICountable;

import java.util.List;

/**
 * JMDImporter "interface" - simple external interface to the importer
 * for when you don't want to deal with the actual implementation 
 * but still need to be able to call it.  
 */
public interface IJMDImporter extends ICountable {
    /**
     * Selectable data caching level enumeration
     * <p>
     * This controls how much we try to read at one time from the adapters to
     * optimize request processing.
     */
    enum CachingLevel {
        /** do NOT cache data ever */
        MINIMUM,
        /** cache data aggressively but accept limitations */
        BEST,
        /** always completely cache data for each level */
        MAXIMUM
    }

    /**
     * Execute import from the database.
     * 
     * @param conn - open JMD database connection used for the import
     * @param selector - selector containing object to import at the root level
     *            and all filtering information
     * @param model - model to be populated by importer.  This is a callback that is invoked 
     *            for each model object created.
     * @param exceptionList - list of exceptions encountered during the import
     * @param cachingLevel - caching level used for importer processing
     * @param relationshipsLevel - factor that controls how deep we go when we're looking
     *            for relationships.
     *              
     * @throws JMDException - indicates an import error has occurred.
     */
    void execute (IJMDConnection conn, IJMDSelector selector, IJMDModel model, List<JMDException> exceptionList,
                  CachingLevel cachingLevel, int relationshipsLevel) throws JMDException;

} // IJMDImporter
