package com.ibm.norbevia.fpmsvc.util;

import com.norbevia.developer.schemas.bibus._3.ContentManagerService_Port;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;

import java.net.URL;

/**
 * Picks a working Content Manager dispatcher from the configured list and caches it, revalidating
 * at most once per CHECK_DISPATCHER_URI_INTERVAL; all cache state is guarded by _sync.
 */
public class CAMDispatcherManager
{
	private static final int CHECK_DISPATCHER_URI_INTERVAL = 300000; // i.e. 5 minutes
	private static String _strLastCheckedDispatcherURI = null;
	private static Object _sync = new Object();
	private static long _lastDispatcherValidatedTime = 0;

	private static ContentManagerService_ServiceLocator _cmServiceLocator = null;

	public static String getCAMDispatcherURI()
	{
		// This null check runs outside the lock, so the first calls may all fall through to a full
		// validation.
		if (_strLastCheckedDispatcherURI != null)
		{
			// get lock on dispatcher URI
			synchronized (_sync)
			{
				// check if dispatcher URI valid within last CHECK_DISPATCHER_URI_INTERVAL milliseconds
				if (System.currentTimeMillis() < _lastDispatcherValidatedTime + CHECK_DISPATCHER_URI_INTERVAL)
				{
					// return _strLastCheckedDispatcherURI to avoid validation cost
					return _strLastCheckedDispatcherURI;
				}
				// Called while holding _sync; the lock is reentrant, so the nested synchronized
				// block inside does not deadlock.
				return getValidDispatcherURI(); // attempt to revalidate it if CHECK_DISPATCHER_URI_INTERVAL milliseconds elapsed
			}
		}
		return getValidDispatcherURI();
	}

	public static String getValidDispatcherURI()
	{
		String[] strDispatcherURIs = FPMConfig.getCAMDispatcherURIs();
		if (strDispatcherURIs == null || strDispatcherURIs.length == 0)
		{
			// An empty string means no usable dispatcher; callers that build a URL from it will
			// get MalformedURLException.
			return "";
		}

		// go through list of dispatcher URIs until find a valid one
		synchronized (_sync)
		{
			// The first URI in configured order that answers wins, so list order sets preference.
			for (String uri : strDispatcherURIs)
			{
				if (checkDispatcherURI(uri))
				{
					_lastDispatcherValidatedTime = System.currentTimeMillis();
					_strLastCheckedDispatcherURI = uri;
					return uri;
				}
			}
			// On total failure the previous cached URI and timestamp are kept, so the next call
			// revalidates again.
			return "";
		}
	}

	/**
	 * A fault whose message starts with "CM" came back from Content Manager itself, so the
	 * dispatcher is reachable and counts as valid; any other failure marks it invalid.
	 */
	public static boolean checkDispatcherURI(String strDispatcherURI)
	{
		boolean bValid = true;
		ContentManagerService_Port cmService = null;
		try
		{
			// check if valid by running simple query over it
			cmService = getContentManagerLocator().getcontentManagerService(new URL(strDispatcherURI));
			PropEnum[] properties = new PropEnum[] { PropEnum.searchPath, PropEnum.defaultName };
			SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
			searchPath.setValue("~");
			cmService.query(searchPath, properties, new Sort[]{}, new QueryOptions());
		}
		catch (Throwable th)
		{
			// A Throwable with a null message marks the dispatcher invalid.
			if (th.getMessage() == null || !th.getMessage().startsWith("CM"))
				bValid = false;
		}

		return bValid;
	}

	protected static synchronized ContentManagerService_ServiceLocator getContentManagerLocator()
	{
		if (_cmServiceLocator == null)
			_cmServiceLocator = new ContentManagerService_ServiceLocator();
		return _cmServiceLocator;
	}

	/**
	 * Lets callers that just talked to the dispatcher successfully postpone the next revalidation.
	 */
	public static void updateLastValidatedTime()
	{
		synchronized (_sync)
		{
			_lastDispatcherValidatedTime = System.currentTimeMillis();
		}
	}

}
