/*
 * Keeps named data providers in a map guarded by the instance lock. Registering loads the named
 * class reflectively, initializes it with the owning query logical storage and its options, and
 * stores it only when both steps succeed. Lookup and deregistration throw NoSuchProviderException
 * for unknown names, and dispose releases every provider in registration order before emptying the
 * map.
 */
package com.ibm.norbevia.aurora.qls.query;

import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.provider.IDataProvider;
import com.ibm.norbevia.aurora.api.query.provider.IProviderManager;
import com.ibm.norbevia.aurora.api.query.provider.NoSuchProviderException;
import com.ibm.norbevia.aurora.api.query.provider.ProviderAlreadyRegisteredException;
import com.ibm.norbevia.aurora.api.query.provider.ProviderInitializationException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The QLS's data providers by name, each made from its class name and initialized with the QLS.
 */
public class ProviderManager implements IProviderManager
{
	private final IQueryLogicalStorage mQLS;
	/**
	 * The LinkedHashMap keeps registration order, which is the order dispose visits providers in.
	 */
	private final Map<String, IDataProvider> mProviders = new LinkedHashMap<String, IDataProvider>();

	public ProviderManager(IQueryLogicalStorage qls)
	{
		mQLS = qls;
	}

	@Override
	public synchronized void registerDataProvider(String name, String serviceProxyClassName, Properties options)
	{
		// The check sits outside the try, so a duplicate name raises
		// ProviderAlreadyRegisteredException unwrapped, and no second instance is ever created.
		if (mProviders.containsKey(name)) {
			throw new ProviderAlreadyRegisteredException(name);
		}
		try {
			// The class needs an accessible no-argument constructor; a missing class, a failed
			// cast or a throwing initialize all end up wrapped at the catch below.
			IDataProvider provider = (IDataProvider) Class.forName(serviceProxyClassName).getDeclaredConstructor().newInstance();
			provider.initialize(mQLS, (null == options) ? new Properties() : options);
			// Stored only after initialize returns, so a provider that failed to initialize is
			// never reachable by name.
			mProviders.put(name, provider);
		}
		catch (Exception ex) {
			throw new ProviderInitializationException(name, ex);
		}
	}

	@Override
	public synchronized void deregisterDataProvider(String name)
	{
		// Removed before dispose, so the name is free again even if dispose throws.
		IDataProvider provider = mProviders.remove(name);
		if (null == provider) {
			throw new NoSuchProviderException(name);
		}
		provider.dispose();
	}

	@Override
	public synchronized IDataProvider getDataProvider(String name)
	{
		IDataProvider provider = mProviders.get(name);
		if (null == provider) {
			throw new NoSuchProviderException(name);
		}
		return provider;
	}

	@Override
	public synchronized void dispose()
	{
		for (IDataProvider provider : mProviders.values()) {
			provider.dispose();
		}
		// Runs only when every dispose returned; a throwing provider stops the loop and leaves the
		// map as it was.
		mProviders.clear();
	}
}
