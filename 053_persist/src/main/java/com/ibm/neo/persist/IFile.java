/*
 * Declares a stored file record that belongs to an IFileBucket and is reached through getBucket.
 * Its standard properties are read-only getters, alongside a separate metadata map and generic
 * key/value access. The contents can be read as a stream or copied out, and the record has
 * validate and save steps. The constants name the keys the record's properties are stored under.
 */
package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.util.Init;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public interface IFile {

	/**
	 * Key-name constants; all of them except KEY_METADATA are also gathered into STANDARD_KEYS
	 * below.
	 */
	final static String KEY_ID = "_id";
	final static String KEY_FILENAME = "filename";
	final static String KEY_CONTENT_TYPE = "contentType";
	final static String KEY_LENGTH = "length";
	final static String KEY_UPLOAD_DATE = "uploadDate";
	final static String KEY_MD5 = "md5";
	final static String KEY_METADATA = "metadata";

	/**
	 * Built once when the interface is loaded, by calling init() on the anonymous Init right away.
	 * It holds six of the seven key names and leaves KEY_METADATA out. It is wrapped unmodifiable,
	 * so an add or remove by a caller throws UnsupportedOperationException rather than changing
	 * the shared set.
	 */
	final static Set<String> STANDARD_KEYS = new Init<Set<String>>() {
		public Set<String> init() {
			Set<String> keys = new HashSet<String>();
			keys.add(KEY_ID);
			keys.add(KEY_FILENAME);
			keys.add(KEY_CONTENT_TYPE);
			keys.add(KEY_LENGTH);
			keys.add(KEY_UPLOAD_DATE);
			keys.add(KEY_MD5);
			return Collections.unmodifiableSet(keys);
		}
	}.init();

	// **************************************
	// Core Functions
	// **************************************

	public IFileBucket getBucket();

	// **************************************
	// Basic Properties
	// **************************************

	public IONObjectId getId();

	public String getFilename();

	public String getContentType();

	public long getLength();

	public String getMD5();

	public Date getUploadDate();

	// **************************************
	// Metadata Properties
	// **************************************

	public Set<String> getMetadataKeys();

	/**
	 * Metadata is read and written by key here, apart from the standard properties above, which
	 * only have getters.
	 */
	public Object getMetadataValue(String key);

	public void setMetadataValue(String key, Object value);

	// **************************************
	// Advanced Properties
	// **************************************

	public Set<String> getKeys();

	/**
	 * Generic access by key name, as opposed to the fixed getters and the metadata-only pair.
	 */
	public Object getValue(String key);

	public void setValue(String key, Object value);

	// **************************************
	// I/O
	// **************************************

	public InputStream open() throws PersistenceException;

	/**
	 * Both writeTo overloads return a long and declare IOException next to PersistenceException,
	 * so callers handle stream or file-system failures apart from storage failures.
	 */
	public long writeTo(OutputStream out) throws PersistenceException, IOException;

	public long writeTo(File file) throws PersistenceException, IOException;

	// **************************************
	// Validation
	// **************************************

	public void validate() throws PersistenceException;

	// **************************************
	// Database Persistence
	// **************************************

	public void save() throws PersistenceException;

}
