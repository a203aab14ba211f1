/*
 * Keeps the property loader in a static volatile field, so every instance shares one loader, and
 * resetAdaptorProperties sets it back to null.
 */
package com.ibm.norbevia.jdbc.adaptor;

public class SDKAdaptorFactory extends AdaptorFactory
{
	private static volatile AbstractPropertyLoader propertyLoader;
    
	@Override
    protected void setPropertyLoader(AbstractPropertyLoader loader)
	{
    	propertyLoader = loader;
	}

	@Override
	public AbstractPropertyLoader getPropertyLoader() 
	{
		return propertyLoader;
	}
	
	public static void resetAdaptorProperties()
	{
    	SDKAdaptorFactory.propertyLoader = null;
	}

	
}
