package com.ibm.norbevia.aurora.api.smd;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;

import java.util.Properties;

import org.dom4j.Document;

/**
 * An analysis of a data model that produces a "smart" metadata model
 * 
 * '''IMPORTANT NOTES'''
 * <ol>
 * <li>[[br]]Instances of this interface and of any other classes in this API are '''NOT THREAD SAFE'''
 * and must be accessed only by one thread.
 * </ol>
 * 
 * Implementations of the API are expected to be availble via the SMDAPI class
 */
public interface ISmartMetadata {
	
	/**
	 * String representing the name or country code of the preferred content locale
	 * This will be used by services to determine, for example, what date formats to recognize.
	 * 
	 * @see #EOption.eContentLocaleName
	 */
	public static final String PARAM_CONTENT_LOCALE_NAME  = "CONTENT_LOCALE_NAME";
	
	/**
	 * An instance of ULocale with the target content locale to be used by services.
	 * This will be used by services to determine, for example, what date formats to recognize.
	 * 
	 * @see #EOption.eContentLocale
	 */
	public static final String PARAM_CONTENT_LOCALE  = "CONTENT_LOCALE";

	/**
	 * Parameter controlling whether "build capabilities" processing will turn on data-driven
	 * analyses such as identifying whole parts 
	 */
	public static final String PARAM_DISABLE_DATA_DRIVEN_ANALYSES = "DISABLE_DATA_DRIVEN_ANALYSES";

	/**
	 * Indicates whether caption of various objects in the same scope need to
	 * be unique.
	 */
	public static final String PARAM_EXAMINE_CAPTION_UNIQUENESS = "EXAMINE_CAPTION_UNIQUENESS";

	/**
	 * Name of the property indicating uniqueness
	 */
	public static final String PROP_isUnique  = "isUnique";

	/**
	 * Initialize the Smart Metadata layer
	 * 
	 * @param properties A properties object containing key/value pairs used to configure the
	 * smart metadata layer. The format of the property file contains key/value string pairs with the keys
	 * used being picked from the set of PARAM_ constants defined in this class.
	 */
	public void initialize(Properties properties);

	/**
	 * Clean up the Smart Metadata layer - flush pending updates if needed, close any connections,
	 * remove files etc.
	 */
	public void terminate();

	/**
	 * Get the Configuration properties
	 * 
	 * @return a properties object containing key/value pairs used when this layer is initialized
	 */
	public Properties getConfigurationProperties();

	/**
	 * Returns the inventory of concepts used for the analysis.
	 */
	public IConceptInventory getConceptInventory();

	/**
	 * Create an associative model that can be used to build a smart metadata model,
	 * query for semantic relationships etc.
	 * 
	 * @return an associative model object
	 */
	public IAssociativeModel createModel();
	
	/**
	 * Analyze an associative model returned from <code>createModel</code>
	 * 
	 * @param model An associative model typically retrieved using <code>createModel</code>
	 * 
	 * @param req Context that can help the smart metadata layer do a better job of analysis
	 */
	public Document analyze(IAssociativeModel model, SmdReqContext req);
	
}
