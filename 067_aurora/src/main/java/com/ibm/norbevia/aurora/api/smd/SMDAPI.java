package com.ibm.norbevia.aurora.api.smd;

import java.util.Properties;

/**
 * Factory for getting instances of ISmartMetadata
 */
final public class SMDAPI {
	/**
	 * Default implementation class
	 */
	private static final String DEFAULT_IMPL_CLASSNAME = "com.ibm.norbevia.smd.SmartMetadataImpl";
	
	/**
	 * Get an instance of ISmartMetadata using the default implementation class
	 * 
	 * @param props
	 * 
	 * @see #getInstance(String, Properties)
	 */
	public static ISmartMetadata getInstance(Properties props)
	{
		// Uses the default implementation class name.
		return getInstance(DEFAULT_IMPL_CLASSNAME, props);
	}
	
	/**
	 * Get an instance of ISmartMetadata with the given properties
	 * 
	 * @param implClassName Name of the Smart Metadata implementation class
	 * @param props Properties passed to initialize()
	 */
	public static ISmartMetadata getInstance(
			String implClassName, Properties props)
	{
		ISmartMetadata sm = null;
		
		try {
			// Loads the implementation by name so that this API has no compile-time dependency on
			// it. The class needs an accessible no-argument constructor.
			Class<?> c = Class.forName(implClassName);
			sm = (ISmartMetadata) c.newInstance();				
		}
		catch (Exception e)
		{
			// Any load, instantiation or cast failure is wrapped as an unchecked exception.
			throw new RuntimeException("Failed to load implementation class.", e);
		}
		// The instance is initialized before it is returned, so callers must not call initialize
		// again.
		sm.initialize(props);
		return sm;
	}
	/**
	 * Only static factory methods exist, so the class is never instantiated.
	 */
	private SMDAPI()
	{
	}
}
