package com.ibm.norbevia.bux.osgibridge.delegate;

import java.util.Map;

/**
 * Process-wide holder for the platform implementation, set by whoever provides it.
 */
public abstract class BiBusPlatformServices
{
    /**
     * Null until setBiBusPlatformServices is called; there is no synchronization.
     */
    private static BiBusPlatformServices platformServices = null;
    
    /**
     * Gets the platform services instance.
     * 
     * @return the platform services instance
     */
    public static BiBusPlatformServices getBiBusPlatformServices()
    {
        return platformServices;
    }
    /**
     * Sets the platform services instance.
     * 
     * @param globalServiceInvoker the platform services instance
     */
    public static void setBiBusPlatformServices(BiBusPlatformServices globalServiceInvoker)
    {
        platformServices = globalServiceInvoker;
    }
    /** 
     * Gets the request envelope of the given request context.
     * 
     * @param requestContext
     * @return the request envelope
     */
    public abstract Object getRequestEnvelope_dom4j(Object requestContext);
    /** 
     * Copies the request envelope of the given request context.
     * 
     * @param requestContext
     * @return the copied request envelope
     * @throws Exception
     */
    public abstract Object copyRequestEnvelope_dom4j(Object requestContext) throws Exception;
    /**
     * Invokes a local service.
     * 
     * @param contextEntry
     * @param responseContextEntry
     * @param sActionName
     * @param outputParameters
     */
	public abstract void invokeLocalService_dom4j(Object contextEntry,
												  Object responseContextEntry,
												  String sActionName,
												  Map<String, String> outputParameters );
	/**
     * Gets the node id
     * @return the node id
     */
    public abstract String getNodeId();
}
