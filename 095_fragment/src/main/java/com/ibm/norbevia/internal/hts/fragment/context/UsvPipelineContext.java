/*
 * Exposes named parameter lookup and the environment to the ports.
 */
package com.ibm.norbevia.internal.hts.fragment.context;

import com.norbevia.portal.fragment.Environment;

public interface UsvPipelineContext
{
	public String getParameterValue(String param);
	
	public Environment getEnv();
	
}
