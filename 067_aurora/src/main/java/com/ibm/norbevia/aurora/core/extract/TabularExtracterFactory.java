/*
 * Chooses and builds the extracter for an input file, either from an explicit document type or,
 * when none or AUTO is given, from the file name's extension. The original name drives type
 * detection, while localDataFile is what the extracter reads. For legacy Excel files, a crosstab
 * extracter is tried first unless configuration disables it.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.importspec.EDocumentType;

import java.io.File;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

public final class TabularExtracterFactory {

	public static TabularExtracter create(
			final String originalFileName,
			final EDocumentType docType,
			final Properties configProps)
					throws ImportException {
		// Uses the original name as the local file path as well.
		return create(originalFileName, new File(originalFileName), docType, configProps);
	}
	
	public static TabularExtracter create(
			final String originalFileName,
			final File localDataFile,
			EDocumentType docType,
			final Properties configProps)
					throws ImportException {
		// Extension matching is case-insensitive, so "Report.TXT" maps to CSV. An unknown or
		// missing extension throws ImportException, and a null or empty name throws
		// IllegalArgumentException.
		if (null == docType || EDocumentType.AUTO == docType) {
			docType = determineDocType(originalFileName);
			if (null == docType) {
				throw new ImportException("Unsupported document type: " + originalFileName);
			}
		}
		
		switch (docType) {
			case CSV:
				return new CSVExtracter(localDataFile);
			case EXCEL97:
				// configProps must be non-null on this path. Any Throwable raised while probing
				// for a crosstab is reported on stderr, and import falls back to XLSExtracter,
				// just as it does when isXtab() is false.
				if (!isXTabImportDisabled(configProps)) {
					try {
						XtabXLSExtracter xtabExtractor = new XtabXLSExtracter(localDataFile);
						if (xtabExtractor.isXtab()) {
							return xtabExtractor;
						}					
					} catch (Throwable e) {
						System.err.println("Error occurred when analyzing crosstab data. Continue importing as list data: " + e.getMessage());
					}
				}
				
				return new XLSExtracter(localDataFile);
			case EXCEL07:
				return new XLSXExtracter(localDataFile);
			case XML:
				return new XMLExtracter(localDataFile);
			default:
				throw new ImportException("Unsupported document type: " + originalFileName);
		}
	}
	
	private static EDocumentType determineDocType(final String fileName)
	{
		if (null == fileName || 0 == fileName.length()) {
			throw new IllegalArgumentException("File name was missing");
		}
		
		String extension = FilenameUtils.getExtension(fileName).toLowerCase();
		if (0 == extension.length()) {
			return null;
		}
		
		if ("csv".equals(extension) || "txt".equals(extension)) {
			return EDocumentType.CSV;
		}
		else if ("xls".equals(extension)) {
			return EDocumentType.EXCEL97;
		}
		else if ("xlsx".equals(extension)) {
			return EDocumentType.EXCEL07;
		}
		else if ("xml".equals(extension)) {
			return EDocumentType.XML;
		}
		else {
			return null;
		}
	}
	
	private static boolean isXTabImportDisabled(final Properties configProps) {
		// Only the value "true", in any letter case, disables the crosstab probe; an absent or
		// different value leaves it enabled.
		String disableXtab = configProps.getProperty("aurora.importer.disable_xtab");
		return disableXtab != null && disableXtab.equalsIgnoreCase("true");
	}
	
	private TabularExtracterFactory() {
		// prevent instantiation
	}
}
