/*
 * Builds a local sheet library from service settings: the archive directory comes from a required
 * property and is created when absent, while the sheet cache directory comes straight from the
 * service.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibraryFactory;
import com.ibm.neo.exception.MissingRequiredPropertyException;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * A factory for local sheet libraries.
 */
public class LocalSheetLibraryFactory implements ICDFSheetLibraryFactory {

    /**
     * Archive dir ({@value})
     */
    public static final String PROP_ARCHIVE_DIR = "com.ibm.neo.dataimport.sheet.local.archive-dir";

    /**
     * {@inheritDoc}
     */
    @Override
    public ICDFSheetLibrary create(CDFService service) throws Exception {
        // Retrieve archive dir
        String archiveDirStr = service.getConfiguration().getProperty(PROP_ARCHIVE_DIR);

        // A missing or empty value is rejected before any directory is created.
        if (null == archiveDirStr || archiveDirStr.length() == 0)
            throw new MissingRequiredPropertyException(PROP_ARCHIVE_DIR);

        File archiveDir = new File(archiveDirStr);
        if (!archiveDir.exists())
            FileUtils.forceMkdir(archiveDir);

        // The library reads any existing manifest from the archive directory while it is being
        // constructed.
        return new LocalSheetLibrary(service.getSheetCacheDir(), archiveDir);
    }
}
