/*
 * Adapts a StageContext to UsvPipelineContext: environment lookups pass straight through, and
 * parameters are resolved from two parameter sets in turn.
 */
package com.ibm.norbevia.internal.hts.fragment.context;

import com.norbevia.portal.fragment.Environment;
import com.norbevia.portal.fragment.producer.stage.StageContext;

public class UsvFragmentContextImpl implements UsvPipelineContext
{
	private StageContext context = null;
	
	public UsvFragmentContextImpl(StageContext context)
	{
		this.context = context;
	}
	
	public Environment getEnv()
	{
		return context.getEnv();
	}
	
	public String getParameterValue(String param)
	{
		// transient parameters take precedence over custom parameters
		String value = null;
		value = context.getTransientParams().getValue(param);
		// The custom params are used only on a null result, so an empty string from the transient
		// params still wins.
		if (value == null && context.getCustomsParams() != null) {
			value = context.getCustomsParams().getValue(param);
		}
		return value;
	}
}
