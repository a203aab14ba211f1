/*
 * Decides how an uploaded file is written by sorting it into compressed, archive or plain from its
 * content type and file name, then building the matching write operation. create and canHandleType
 * both rely on isKnownCompressedType and isKnownArchiveType, which compare the type with its
 * parameters stripped, and the file name's last extension, against fixed lookup sets. When the
 * zip-as-workbook setting is on, the archive check switches to reduced sets with the zip entries
 * removed, so zip uploads fall through to the plain write operation.
 */
package com.ibm.neo.dataimport.resource;

import com.ibm.neo.dataimport.ImportService;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.ParseException;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WriteResourceOpFactory {

	// Known archive/compressed file types

	private static final String[] DEFAULT_KNOWN_COMPRESSED_FILE_EXTENSIONS = {
		"bz2",	// BZIP Archive
		"gz",	// Compressed Archive File
		"lzma",	// LZMA Compressed File
		"xz",	// XZ compression Archive
		"z"		// Z compression Archive
	};

	private static final String[] DEFAULT_KNOWN_COMPRESSED_MIME_TYPES = {
		"application/gzip",
		"application/gzipped",
		"application/gzip-compressed",
		"application/x-compress",
		"application/x-compressed",
		"application/x-bzip2",
		"application/x-gtar",
		"application/x-gzip",
		"application/x-gunzip",
		"application/x-xz",
		"gzip/document"
	};

	private static final String[] DEFAULT_KNOWN_ARCHIVE_FILE_EXTENSIONS = {
		"a",	// Unix Static Library/Archive
		"ar",	// Unix Static Library/Archive
		"bcpio", // Binary CPIO Archive
		"cpio",	// CPIO Archive
		"jar",	// Java Archive
		"tar",	// Tar File (Tape Archive)
		"ustar", // Tar File (Tape Archive)
		"zipx",	// Enhanced Compression Zip Archive
		"zip"	// Compressed Archive File
	};

	/**
	 * Drops the last two entries, "zipx" and "zip", so the order of the array above matters:
	 * adding an extension at its end would remove it from this set.
	 */
	private static final String[] DEFAULT_KNOWN_ARCHIVE_FILE_EXTENSIONS_ZIP = Arrays.copyOf(DEFAULT_KNOWN_ARCHIVE_FILE_EXTENSIONS, DEFAULT_KNOWN_ARCHIVE_FILE_EXTENSIONS.length-2);

	private static final String[] DEFAULT_KNOWN_ARCHIVE_MIME_TYPES = {
		"application/x-bcpio",
		"application/x-cpio",
		"application/x-tar",
		"application/x-ustar",
		"application/x-zip",
		"application/x-zip-compressed",
		"application/zip",
		"multipart/x-zip"
	};

	/**
	 * Drops the last four entries, which are the zip MIME types; the same ordering rule applies to
	 * the array above.
	 */
	private static final String[] DEFAULT_KNOWN_ARCHIVE_MIME_TYPES_ZIP = Arrays.copyOf(DEFAULT_KNOWN_ARCHIVE_MIME_TYPES, DEFAULT_KNOWN_ARCHIVE_MIME_TYPES.length-4);

	private static final Set<String> KNOWN_COMPRESSED_FILE_EXTENSIONS = new HashSet<String>(Arrays.asList(DEFAULT_KNOWN_COMPRESSED_FILE_EXTENSIONS));
	private static final Set<String> KNOWN_COMPRESSED_MIME_TYPES = new HashSet<String>(Arrays.asList(DEFAULT_KNOWN_COMPRESSED_MIME_TYPES));
	private static final Set<String> KNOWN_ARCHIVE_FILE_EXTENSIONS = new HashSet<String>(Arrays.asList(DEFAULT_KNOWN_ARCHIVE_FILE_EXTENSIONS));
	private static final Set<String> KNOWN_ARCHIVE_MIME_TYPES = new HashSet<String>(Arrays.asList(DEFAULT_KNOWN_ARCHIVE_MIME_TYPES));
	
	private static final Set<String> KNOWN_ARCHIVE_FILE_EXTENSIONS_ZIP = new HashSet<String>(Arrays.asList(DEFAULT_KNOWN_ARCHIVE_FILE_EXTENSIONS_ZIP));
	private static final Set<String> KNOWN_ARCHIVE_MIME_TYPES_ZIP = new HashSet<String>(Arrays.asList(DEFAULT_KNOWN_ARCHIVE_MIME_TYPES_ZIP));

	private final static transient Logger mLogger = LoggerFactory.getLogger(WriteResourceOpFactory.class);

	private WriteResourceOpFactory() {
	}

	
	/**
	 * Reads the configuration on each call, so a change to the property is seen by the next type
	 * check. An uninitialized service, a missing key or any value other than "true"
	 * (case-insensitive) gives false.
	 */
	private static boolean isZipEnabled() {
		if(ImportService.isInitialized()) {
			Properties config = ImportService.getInstance().getConfiguration();
			if (null!=config.get("com.ibm.neo.dataimport.cdf.scrape.archive.zip-as-workbook") && Boolean.parseBoolean(config.getProperty("com.ibm.neo.dataimport.cdf.scrape.archive.zip-as-workbook"))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compression is tested first, so a name such as "data.tar.gz" is judged by its last extension
	 * "gz" and gets the compressed operation, not the archive one.
	 */
	public static WriteResourceOp create(File directory, String filename, String contentType, InputStream input, Long expectedSize, FileResourceGovernor governor) {
		if (isKnownCompressedType(filename, contentType)) {
			return new WriteCompressedFileOp(directory, filename, contentType, input, expectedSize, governor);
		} else if (isKnownArchiveType(filename, contentType)) {
			return new WriteArchiveFileOp(directory, filename, input, expectedSize, governor);
		} else {
			return new WriteFileOp(directory, filename, contentType, input, expectedSize, governor);
		}
	}

	public static boolean canHandleType(String filename, String contentType) {
		return isKnownCompressedType(filename, contentType) || isKnownArchiveType(filename, contentType);
	}

	public static boolean isKnownCompressedType(String filename, String contentType) {
		// Any subtype with a "+gzip" suffix counts as compressed
		if (StringUtils.isNotEmpty(contentType)) {
			
			try {
				ContentType type = ContentType.parse(contentType);

				String[] mimeTypeSplit = type.getMimeType().split("/");
				
				// For example "application/json+gzip" splits into "application" and "json+gzip"
				// and counts as compressed.
				if (mimeTypeSplit.length == 2 && mimeTypeSplit[1].endsWith("+gzip")) {
					return true;
				}
			} catch (ParseException e) {
				// A parse failure is only logged, and the checks against the known MIME types and
				// file extensions still run.
				mLogger.warn("Unable to parse content-type", e);
			}
		}

		// A null content type stays null here and matches nothing, leaving the decision to the
		// file extension.
		if (KNOWN_COMPRESSED_MIME_TYPES.contains(removeParametersFromType(contentType))) {
			return true;
		}
		return FilenameUtils.isExtension(filename, KNOWN_COMPRESSED_FILE_EXTENSIONS);
	}

	public static boolean isKnownArchiveType(String filename, String contentType) {
		boolean zipSupported = isZipEnabled(); 

		// With zip enabled, zip MIME types and extensions are not treated as archives.
		Set<String> mimeType = zipSupported ? KNOWN_ARCHIVE_MIME_TYPES_ZIP : KNOWN_ARCHIVE_MIME_TYPES;
		if (mimeType.contains(removeParametersFromType(contentType))) {
			return true;
		}
		
		Set<String> fileTypes = zipSupported ? KNOWN_ARCHIVE_FILE_EXTENSIONS_ZIP :  KNOWN_ARCHIVE_FILE_EXTENSIONS;
		return FilenameUtils.isExtension(filename, fileTypes);
	}

	private static String removeParametersFromType(String contentType) {
		// if it's got parameters, strip them out
		if (contentType != null && contentType.contains(";")) {
			// For example "application/gzip; charset=binary" becomes "application/gzip"; any
			// whitespace before the semicolon is kept.
			return contentType.substring(0, contentType.indexOf(';'));
		}
		return contentType;
	}

}
