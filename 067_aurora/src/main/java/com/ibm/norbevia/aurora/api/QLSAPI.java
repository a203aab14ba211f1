package com.ibm.norbevia.aurora.api;

import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;

import java.util.Properties;

/**
 * The QLS API is completely static, providing factory support for QLS constructions.
 * An {@link IQueryLogicalStorage} provider implementation is chosen based starting from the 
 * value of {@link #PROPKEY_QLS_CLASSNAME} property.  If one is not given, {@link #DEFAULT_IMPL_CLASSNAME}
 * is used.  If the class cannot be instantiated, a <code>RuntimeException</code> is thrown.
 * 
 *
 */
public final class QLSAPI {	
	
	/** Property key for the QLS class name. */
	public static final String PROPKEY_QLS_CLASSNAME = "aurora.qls.class";
	
	/** The default class name when a custom class name is not provided by {@link #PROPKEY_QLS_CLASSNAME}.  
	 *  Defaults to: QueryLogicalStorageImpl. */
	private static final String DEFAULT_IMPL_CLASSNAME = "com.ibm.norbevia.aurora.qls.query.QueryLogicalStorageImpl";

	/** Property key for the root of the temp/work directory structure. */
	public static final String PROPKEY_TEMP_DIR = "aurora.temp_dir"; //$NON-NLS-1$
	
	/** Property key for the root of the data storage directory structure. */
	public static final String PROPKEY_DATA_DIR = "aurora.data_dir"; //$NON-NLS-1$

	/** Property key for a comma separated list of the providers. */
	public static final String PROPKEY_PROVIDERS = "aurora.qls.providers"; //$NON-NLS-1$

	/** Property key for the MonetDB enabled flag. */
	public static final String PROPKEY_MONETDB_ENABLED = "aurora.qls.monetdb.enabled"; //$NON-NLS-1$
	
	/**  The directory where the MonetDB instance will be installed. */
	public static final String PROPKEY_MONETDB_INTSTALL_DIR = "aurora.qls.monetdb.install_dir"; //$NON-NLS-1$
	
	/**  Property key for the port of the in memory database. */
	public static final String PROPKEY_MONETDB_PORT = "aurora.qls.monetdb.port"; //$NON-NLS-1$
	
	/** Property key for the location of libngtm1api. */
	public static final String PROPKEY_TM1_NGTM1API_LOCATION = "aurora.qls.tm1.ngtm1api.location"; //$NON-NLS-1$

	/** Property key for the location of ssl configurations for ngtm1api. */
	public static final String PROPKEY_TM1_SSL_CONFIGS_LOCATION = "ngtm1api_sslconfigs_path"; //$NON-NLS-1$

	/** Property key for the IBM DB2 Database flag. */
	public static final String PROPKEY_DB2_ENABLED = "aurora.qls.db2.enabled"; //$NON-NLS-1$
	
	/** Property key for the IBM DB2 Database organize by column flag. */
	public static final String PROPKEY_DB2_ORGANIZE_BY_COLUMN = "aurora.qls.db2.organize_by_column"; //$NON-NLS-1$
	
	/**  Property key for the batch size for inserting rows into the IBM DB2 Database. */
	public static final String PROPKEY_DB2_BATCH_SIZE = "aurora.qls.db2.batch_size"; //$NON-NLS-1$
	
	/**  Property key for the host of the IBM DB2 Database. */
	public static final String PROPKEY_DB2_HOST = "aurora.qls.db2.host"; //$NON-NLS-1$
	
	/**  Property key for the port of the IBM DB2 Database. */
	public static final String PROPKEY_DB2_PORT = "aurora.qls.db2.port"; //$NON-NLS-1$
	
	/**  Property key for pipe loading into IBM DB2 Database, enable or not flag. */
	public static final String PROPKEY_DB2_PIPELOAD_ENABLED = "aurora.qls.db2.pipeload.enabled"; //$NON-NLS-1$
	
	/**  Property key for the pipe loading URL of the IBM DB2 Database. */
	public static final String PROPKEY_DB2_PIPELOAD_URL = "aurora.qls.db2.pipeload.url"; //$NON-NLS-1$
	
	/**  Property key for the database name of the IBM DB2 Database. */
	public static final String PROPKEY_DB2_DBNAME = "aurora.qls.db2.dbname"; //$NON-NLS-1$
	
	/**  Property key for the schema of the IBM DB2 Database. */
	public static final String PROPKEY_DB2_SCHEMA = "aurora.qls.db2.schema"; //$NON-NLS-1$
	
	/**  Property key for the user of the IBM DB2 Database. */
	public static final String PROPKEY_DB2_USER = "aurora.qls.db2.user"; //$NON-NLS-1$
	
	/**  Property key for the password of the IBM DB2 Database. */
	public static final String PROPKEY_DB2_PASSWORD = "aurora.qls.db2.password"; //$NON-NLS-1$

	/**
	 * Convenience method that internally calls {@link #getInstance(String, Properties)}.
	 * The implementation class name is retrieved from the properties file.
	 * 
	 * @param props
	 * 		Global properties.  The value for the key given by {@link #PROPKEY_QLS_CLASSNAME} may be <code>null</code>;
	 * 		in which case, the default class name is used.
	 * @return
	 * 		Instance of the QLS provider, which is already initialized.
	 */
	public static IQueryLogicalStorage getInstance(Properties props) {		
		// A missing key falls back to the default class, but an empty value is passed on to
		// Class.forName as it is.
		String qlsClassName = props.getProperty(PROPKEY_QLS_CLASSNAME);
		if (null == qlsClassName) {
			qlsClassName = DEFAULT_IMPL_CLASSNAME;
		}
		return getInstance(qlsClassName, props);
	}
	
	/**
	 * Load the implementation class, which must have a default constructor.  If the class cannot be found or 
	 * it is not an instance of {@link IQueryLogicalStorage}, then a <code>RuntimeException</code> is thrown.
	 * 
	 * @param implClassName
	 * 		The full name of the implementation class, including the package path.  Cannot be <code>null</code>.
	 * 
	 * @return
	 * 		Instance of the QLS provider, which is already initialized.
	 */
	public static IQueryLogicalStorage getInstance(String implClassName, Properties props) {
		// props is checked before the class is loaded, so a null props fails with
		// IllegalArgumentException even when the class name is also bad.
		if (null == props) { throw new IllegalArgumentException("props was null"); }
		
		IQueryLogicalStorage instance;
		// Any failure here, from a missing class, no public no-argument constructor, a constructor
		// that throws, or a class that does not implement IQueryLogicalStorage, is rethrown as a
		// RuntimeException with the cause kept.
		try {
			Class<?> implClass = Class.forName(implClassName);
			// newInstance needs an accessible no-argument constructor; the cast is what rejects a
			// class of the wrong type.
			instance = (IQueryLogicalStorage) implClass.newInstance();
		} catch (Exception ex) {
			throw new RuntimeException("Failed to load implementation class.", ex);
		}		
		// initialize runs outside the try, so its own exceptions reach the caller as they are
		// rather than wrapped as a load failure.
		instance.initialize(props);
		return instance;
	}
	
}
