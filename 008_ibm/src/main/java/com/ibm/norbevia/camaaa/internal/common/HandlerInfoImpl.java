package com.ibm.norbevia.camaaa.internal.common;

import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The HandlerInfoImpl class is a simple storage container for information about a handler for use on a data parameter
 * of the initialize method.
 * 
 *
 */

public class HandlerInfoImpl extends HashMap implements HandlerInfo
{
    
	/**
	 * <code>CONFIGURATION</code> is the context key for storing the AAA server configuration in the 
	 * HandlerInfo for use by Handlers
	 */
	public static final String CONFIGURATION = "com.ibm.norbevia.camaaa.internal.common.handler.init.configuration";
    
	/**
	* <code>HANDLER_FACTORY</code> is the context key for storing the HandlerFactory in the 
	* HandlerInfo for use by Handlers
	*/
	public static final String HANDLER_FACTORY = "com.ibm.norbevia.camaaa.internal.common.handler.init.handlerFactory";

	/**
	 * <code>HANDLER_CONFIGURATION_ELEMENT</code> is the context key for storing the Handler configuration element in the 
	 * HandlerInfo for use by Handlers
	 */
	public static final String HANDLER_CONFIGURATION_ELEMENT = 
		"com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfigurationElement";
	
	/**
	 * <code>NAMESPACE_MANAGER</code> is the context key for storing the NamespaceManager in the 
	 * HandlerInfo for use by Handlers
	 */
	public static final String NAMESPACE_MANAGER = "com.ibm.norbevia.camaaa.internal.common.NamespaceManager";
	
	/**
	 * <code>DYE_TRACE_MANAGER</code> is the context key for storing the DyeTraceManager in the 
	 * HandlerInfo for use by Handlers
	 */
	public static final String DYE_TRACE_MANAGER = "com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean";
	/**
	 * <code>CAM_FACTORY</code> is the context key for storing the CAMFactory in the 
	 * HandlerInfo for use by Handlers
	 */
	public static final String CAM_FACTORY = "com.norbevia.accman.jcam.crypto.CAMFactory";

	/**
	 * <code>PERSISTENT_HANDLER_INFO</code> is the context key for storing the persistent
	 * HandlerInfo for use by Handlers
	 */
	public static final String PERSISTENT_HANDLER_INFO = "persistent.HandlerInfo";

	/**
	 * Fixed because the class is a serializable HashMap; changing it breaks reading earlier
	 * serialized instances.
	 */
	private static final long serialVersionUID = 3259356349225451894L;
	
	
	/**
	 * HandlerInfo constructor
	 * 
	 * @param additionalHandlerInfo the entries to copy into this HandlerInfo
	 */
	public HandlerInfoImpl(Map additionalHandlerInfo)
	{
		super(additionalHandlerInfo);
	}

	/**
	 * HandlerInfo constructor
	 */
	public HandlerInfoImpl()
	{
		super();
	}
    
}
// Local Variables:
// mode: JDE
// c-basic-offset: 8
// c-continued-statement-offset: 8
// c-brace-offset: -8
// tab-width: 8
// c-tab-always-indent: nil
// End:
