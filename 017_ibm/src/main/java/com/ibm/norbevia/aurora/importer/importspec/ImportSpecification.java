/*
 * Collects an ordered list of import actions plus a package name and a replace-on-conflict flag,
 * then runs them as one import into a fresh package. Each add method builds an action bound to the
 * same importer and appends it, so actions run in the order they were added. run validates the
 * setup, resolves a name clash by failing or destroying the old package, creates the package and a
 * shared ImportContext, executes every action against that context, and commits. encodeElement and
 * decodeElement persist only the name and the flag as XML attributes.
 */
package com.ibm.norbevia.aurora.importer.importspec;

import com.ibm.norbevia.aurora.api.importer.IImportPackage;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.importspec.IImportSpecification;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IAnalyzeDataAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportDocumentAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportOlapDataSourceAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportRelDataSourceAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.INewModelAction;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.importer.ImportContext;
import com.ibm.norbevia.aurora.importer.ImportPackage;
import com.ibm.norbevia.aurora.importer.ImporterImpl;
import com.ibm.norbevia.aurora.importer.importspec.action.AnalyzeDataAction;
import com.ibm.norbevia.aurora.importer.importspec.action.ImportAction;
import com.ibm.norbevia.aurora.importer.importspec.action.ImportDocumentAction;
import com.ibm.norbevia.aurora.importer.importspec.action.ImportOlapDataSourceAction;
import com.ibm.norbevia.aurora.importer.importspec.action.NewModelAction;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class ImportSpecification implements IImportSpecification {

    /**
     * Shared with every action this object creates, and used by run to check, destroy, create and
     * commit packages.
     */
    private final ImporterImpl mImporter;
    private String mPackageName;
    private boolean mReplaceOnConflict;
    /**
     * Execution order is insertion order; the list is handed out directly by getActions.
     */
    private final List<IImportAction> mActions = new ArrayList<IImportAction>();

    private static final ILogger logger = LoggerManager.getLogger("ATHENA.core.qls_import");
    
    public ImportSpecification(ImporterImpl importer) {
        mImporter = importer;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String name) {
        mPackageName = name;
    }

    public boolean getReplaceOnConflict() {
        return mReplaceOnConflict;
    }

    public void setReplaceOnConflict(boolean replaceOnConflict) {
        mReplaceOnConflict = replaceOnConflict;
    }
    
    /**
     * Returns the internal list itself, so elements added through it are also run, and each must
     * be an ImportAction or the cast in run fails.
     */
    public List<IImportAction> getActions() {
        return mActions;
    }

    /**
     * Each add method follows the same pattern: the caller gets the appended action back and
     * configures it before calling run.
     */
    public INewModelAction addNewModelAction() {
        INewModelAction action = new NewModelAction(mImporter);
        mActions.add(action);
        return action;
    }

    public IImportOlapDataSourceAction addImportDimDataSourceAction() {
        IImportOlapDataSourceAction action = new ImportOlapDataSourceAction(mImporter);
        mActions.add(action);
        return action;
    }

    public IImportRelDataSourceAction addImportRelDataSourceAction() {
        throw new UnsupportedOperationException();
    }
    
    public IImportDocumentAction addImportDocumentAction() {
        IImportDocumentAction action = new ImportDocumentAction(mImporter);
        mActions.add(action);
        return action;
    }
    
    public IAnalyzeDataAction addAnalyzeDataAction() {
        IAnalyzeDataAction action = new AnalyzeDataAction(mImporter);
        mActions.add(action);
        return action;
    }   
    
    public IImportPackage run() {
        // Both checks happen before any package is touched, so a bad specification leaves an
        // existing package untouched.
        if (null == mPackageName) {
            throw new ImportException("Package name was null.");
        }

        if (mActions.isEmpty()) {
            throw new ImportException("No actions were defined.");
        }

        if (logger.isInfoEnabled()) {
            logger.info(String.format("Running import specification for package '%s'",  mPackageName), getClass().getName() + "::run()" );
        }
        
        // A clash without the replace flag throws before anything is destroyed; with the flag, the
        // old package is removed first so createPackage can reuse the name.
        if (mImporter.containsPackage(mPackageName)) {
            if (!mReplaceOnConflict) {
                throw new ImportException("The package name already exists: " + mPackageName);
            }
            else {
                if (logger.isWarnEnabled()) {
                    logger.warn(String.format("Package, '%s', already exists - destroying it",  mPackageName), getClass().getName() + "::run()" );
                }
                mImporter.destroyPackage(mPackageName); // destroy the package (so recreating with the same name is OK)
            }
        }
        
        ImportPackage pkg = mImporter.createPackage(mPackageName);
        ImportContext importContext = new ImportContext(mImporter, pkg);
        // Default deploy locale for the whole run; a document action may overwrite it on the
        // context, and a later analyze action reads whatever value is current.
        importContext.setDeployLocale(mImporter.getDefaultLocale());
        
        // Each action sees the package and context state left by the ones before it; an exception
        // from any action leaves run before the commit.
        for (IImportAction action : mActions) {
            ((ImportAction)action).execute(importContext);
        }
        
        // Reached only after every action has finished without throwing.
        mImporter.commitPackage(pkg);
        
        if (logger.isInfoEnabled()) {
            logger.info(String.format("Import completed for package '%s'",  mPackageName), getClass().getName() + "::run()" );
        }

        return pkg;
    }

    /**
     * Only these two attributes are written; the action list is not encoded.
     */
    public void encodeElement(Element elem, EncoderContext ctx) {
        elem.addAttribute("packageName", mPackageName);
        elem.addAttribute("replaceOnConflict", Boolean.toString(mReplaceOnConflict));
    }

    public void decodeElement(Element elem, EncoderContext ctx) {
        mPackageName = elem.attributeValue("packageName");
        // Boolean.parseBoolean ignores case and yields false for a missing attribute, so "TRUE"
        // gives true and no attribute gives false.
        mReplaceOnConflict = Boolean.parseBoolean(elem.attributeValue("replaceOnConflict"));
    }

}
