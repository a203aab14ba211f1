package com.ibm.norbevia.aurora.api.importer;

import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;

import java.util.Properties;

/**
 * The Importer API is completely static, providing factory support for Importer
 * constructions. An implementation provider implementation is chosen based
 * starting from the value of {@link #PROPKEY_IMPL_CLASS_NAME} property. If one
 * is not given, {@link #DEFAULT_IMPL_CLASSNAME} is used. If the class cannot be
 * instantiated, a <code>RuntimeException</code> is thrown.
 * 
 *
 */
public class ImporterAPI {	

	//
	// Module property keys (lower-case) ...
	//
	
	/** Default implementation class name. */
	private final static String DEFAULT_IMPL_CLASSNAME = "com.ibm.norbevia.aurora.importer.ImporterImpl"; //$NON-NLS-1$

	/** Property key for the root of the temp/work directory structure. */
	public static final String PROPKEY_TEMP_DIR = "aurora.temp_dir"; //$NON-NLS-1$
			
	/** Property key for the null tokens. (JSON array of strings) */
	public static final String PROPKEY_NULL_TOKENS = "aurora.importer.null_tokens"; //$NON-NLS-1$
	
	/** Property key for specifying the default locale. */
	public static final String PROPKEY_DEFAULT_LOCALE = "aurora.importer.default_locale"; //$NON-NLS-1$
	
	/** Property key for specifying the default zone. */
	public static final String PROPKEY_DEFAULT_ZONE = "aurora.importer.default_zone"; //$NON-NLS-1$
	
	/** Property key for specifying the default storage. */
	public static final String PROPKEY_DEFAULT_STORAGE = "aurora.importer.default_storage"; //$NON-NLS-1$
	
	/** Property key for specifying the batch size for gathering statistics. */
	public static final String PROPKEY_STATS_BATCH_SIZE = "aurora.importer.stats_batch_size"; //$NON-NLS-1$

	/** Property key for the implementation class name for the default provider. */
	public static final String PROPKEY_IMPL_CLASS_NAME = "aurora.importer.impl"; //$NON-NLS-1$

	//
	// Model extension property keys ...
	//
	
	/** Property key (within SMD model) for the import process row count. */
	public static final String PROPKEY_MODEL_ADD_COUNT = "aurora.importer.model.add_count"; //$NON-NLS-1$

	/** Property key (within SMD model) for the import process row id. */
	public static final String PROPKEY_MODEL_ADD_ROWID = "aurora.importer.model.add_rowid"; //$NON-NLS-1$

	/**
	 * Convenience method that internally calls
	 * {@link #getInstance(String, IQueryLogicalStorage, ISmartMetadata, Properties)}
	 * . The implementation class name is retrieved from the
	 * {@link #PROPKEY_IMPL_CLASS_NAME} properties file.
	 * 
	 * @param qls
	 *            QueryLogicalStorage instance
	 * @param smd
	 *            SmartMetadata instance
	 * @param props
	 *            Global properties. The value for the key given by
	 *            {@link #PROPKEY_IMPL_CLASS_NAME} may be <code>null</code> or empty; in
	 *            which case, the default class name is used.
	 * @return Instance of the importer, which is already initialized.
	 */
	public static IImporter getInstance(IQueryLogicalStorage qls, ISmartMetadata smd, Properties props) {
		// Unlike QLSAPI, an empty value also falls back to the default class; a null props throws
		// NullPointerException here.
		String implClassName = props.getProperty(PROPKEY_IMPL_CLASS_NAME);
		if (null == implClassName || implClassName.isEmpty()) {
			implClassName = DEFAULT_IMPL_CLASSNAME;
		}
		return getInstance(implClassName, qls, smd, props);
	}

	/**
	 * Load the implementation class, which must have a default constructor. If
	 * the class cannot be found or it is not an instance of {@link IImporter} ,
	 * then a <code>RuntimeException</code> is thrown.
	 * 
	 * @param implClassName
	 *            The full name of the implementation class, including the
	 *            package path. The value cannot be
	 *            <code>null</code> or empty.
	 * @param qls
	 *            QueryLogicalStorage instance
	 * @param smd
	 *            SmartMetadata instance
	 * @param props
	 *            Global properties. 
	 * @return Instance of the importer, which is already initialized.
	 */
	public static IImporter getInstance(String implClassName, IQueryLogicalStorage qls, ISmartMetadata smd, Properties props) {
		// No null check on props, qls or smd is done here; they are handed to initialize
		// unchanged.
		IImporter instance;
		// A missing class, no public no-argument constructor, a constructor that throws, or a
		// class that does not implement IImporter all become a RuntimeException with the cause
		// attached.
		try {
			Class<?> implClass = Class.forName(implClassName);
			instance = (IImporter) implClass.newInstance();
		} catch (Exception ex) {
			throw new RuntimeException("Failed to load implementation class.",ex); //$NON-NLS-1$
		}
		// Called outside the try, so exceptions from initialize are not wrapped as load failures.
		instance.initialize(qls, smd, props);
		return instance;
	}
	
	/**
	 * An <code>ImporterAPI</code> instance should not be instantiated.
	 */
	private ImporterAPI() {
	}
}
