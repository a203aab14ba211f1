/*
 * Resolves a tenant id and a bounding tenant set for each request from the mapping configured for
 * its target namespace, and stores both in the message context. init builds a map from namespace
 * id to TenancyResolver out of the multitenancy configuration, and the map is rebuilt whenever the
 * configuration manager reports a change. Requests read the map under the read lock. A rebuild
 * swaps in a new map under the write lock and destroys the old resolvers, or restores them if
 * building fails. In test mode only the resolver for the tested namespace is built.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.ccl4j.util.CCLStringUtils;
import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationListener;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerConfigTester;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyConfiguration;
import com.ibm.norbevia.camaaa.internal.multitenacy.TenancyResolver;
import com.ibm.norbevia.camaaa.internal.multitenacy.TenancyResolverFactory;
import com.ibm.norbevia.camaaa.internal.multitenacy.TenancyResolverFactoryImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GetTenantFromProvider extends DefaultHandler implements ConfigurationListener {
	
    private static final String GET_TENANT_FROM_PROVIDER_CONFIGURATION_CHANGED = "GetTenantFromProvider.configurationChanged";
	/**
	 * Keyed by namespace id. An entry under the null key, which test adds when no namespace is
	 * given, serves as the fallback in getTenantResolver. On a configuration change the field is
	 * replaced, not cleared.
	 */
	private HashMap<String, TenancyResolver> tenantResolvers = new HashMap<String, TenancyResolver>();
	/**
	 * The read lock covers each request's lookup and resolution, and the write lock covers the
	 * swap of the whole map, so no request sees a half-built map.
	 */
	private final ReentrantReadWriteLock resolversLock = new ReentrantReadWriteLock();
	private TraceLogger traceLogger;
	
	/**
	 * Puts a TenancyResolver into tenantResolvers for a given namespace
	 */
	private void addTenantResolver(HandlerInfo pHandlerInfo, TenancyResolverFactory factory, String namespaceId)
			throws LocalizableException {
		// The resolver may come from the persistent handler info cache rather than being new; see
		// createTenantResolver.
		TenancyResolver tr = createTenantResolver(pHandlerInfo, factory, namespaceId);
		
		tenantResolvers.put(namespaceId, tr);
	}

	@Override
	public void configurationChanged(Configuration config) {
		LogContext theLogContext = new LogContextImpl(
				"System", "", Integer.valueOf(1), ""); //$NON-NLS-1$
		Component theComponent = ComponentImpl.getInstance();
		traceLogger.enter(theLogContext, theComponent, Logger.LEVEL4, GET_TENANT_FROM_PROVIDER_CONFIGURATION_CHANGED);
		
		// The lock is taken before the try, so the finally only unlocks a lock this thread holds.
		resolversLock.writeLock().lock();
		HashMap<String, TenancyResolver> oldTenantResolvers = tenantResolvers;
		try {
			tenantResolvers = new HashMap<String, TenancyResolver>();
			
			MultitenancyConfiguration mtConfig = new MultitenancyConfiguration(config);
			// A null handler info bypasses the cache, so every resolver is created from the new
			// configuration and the enablement audit message is not logged again.
			internalConfigurationChanged(mtConfig, null, false);
			
			// The old resolvers are destroyed only after the new map is fully built.
			destroy(oldTenantResolvers);
		} catch(LocalizableException e) {
			// Restore the previous resolvers and log the failure.
			destroy();
			// At this point destroy has just released the partly built new map. The previous map
			// is put back so requests keep using the old configuration, and the error is only
			// traced, not thrown.
			tenantResolvers = oldTenantResolvers;
			LogData logData = traceLogger.getLogData();
			logData.setException(e);
			traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4, GET_TENANT_FROM_PROVIDER_CONFIGURATION_CHANGED, logData);	
		}
		
		finally {
			resolversLock.writeLock().unlock();
		}
		traceLogger.exit(theLogContext, theComponent, Logger.LEVEL4, GET_TENANT_FROM_PROVIDER_CONFIGURATION_CHANGED);
	}
	
	private TenancyResolver createTenantResolver(HandlerInfo pHandlerInfo, TenancyResolverFactory factory, String namespaceId)
			throws LocalizableException {
		TenancyResolver tr;

		// if we can store things in handler info
		if (pHandlerInfo != null) {
			// Example: namespace "ns1" gives a key made of the TenancyResolver class name followed
			// by ".ns1"; a null namespace gives a key ending in ".null".
			String key = TenancyResolver.class.getName() + "." + namespaceId;

			tr = (TenancyResolver) pHandlerInfo.get(key);
			// A resolver already cached for that namespace is reused, so repeated inits with the
			// same persistent handler info share one instance.
			if (tr == null) {
				tr = factory.createTenancyResolver(namespaceId);
				pHandlerInfo.put(key, tr);
			}
			
			return tr;
		}

		// if not, do not store
		tr = factory.createTenancyResolver(namespaceId);
		return tr;
	}
	/**
	 * Protected so a subclass can supply a different factory; both init paths and test create
	 * their factory through it.
	 */
	protected TenancyResolverFactory createTenantResolverFactory(MultitenancyConfiguration mtConfig) throws LocalizableException {
		TenancyResolverFactory factory = new TenancyResolverFactoryImpl(mtConfig);
		
		return factory;
	}
	
	@Override
	public void destroy() {
		destroy(tenantResolvers);
	}
	
	private void destroy(HashMap<String, TenancyResolver> theTenantResolvers) {
		Iterator<TenancyResolver> iterator = theTenantResolvers.values().iterator();
		while (iterator.hasNext()) {
			TenancyResolver tr = iterator.next();
			
			tr.destroy();
		}
	}

	@Override
	public String[] getParameterPath() {
		// Four XPaths: the tenantIdMapping and tenantBoundingSetMapping parameters on the handler
		// itself and on every authProvider instance.
		return new String[] { 
				"./*[local-name()='parameter'][@name=\"tenantIdMapping\"]",
				"./*[local-name()='parameter'][@name=\"tenantBoundingSetMapping\"]",
				"./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']/*[local-name()='parameter'][@name=\"tenantIdMapping\"]",
				"./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']/*[local-name()='parameter'][@name=\"tenantBoundingSetMapping\"]"};
	}
	
	
	private TenancyResolver getTenantResolver(String nsId) {
		// An unknown or null namespace falls back to the resolver stored under the null key, if
		// there is one; if that is missing too, null is returned.
		TenancyResolver tr = tenantResolvers.get(nsId);
		
		if (tr == null)
			return tenantResolvers.get(null);
		
		return tr;
	}
	
	@Override
	protected boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
    {
		String nsId = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
		resolversLock.readLock().lock();
		try {
		TenancyResolver tr = getTenantResolver(nsId);
		// With no resolver the request passes through unchanged, and the finally still releases
		// the read lock.
		if (tr == null)
			return true;

		RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
		
		QueryResult userInfo = (QueryResult) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult" );
	    BaseClass[] baseClasses =  userInfo.getAll();//the account is the first element
	    // The account is expected as the first element of the user info result; the resolvers
	    // receive it together with the request context.
	    Account account = (Account) baseClasses[0];
	    
		if (tr.canResolveTenantId()) {
			String tenant = tr.resolveTenantId(account, requestContext);
			
			tenant = CCLStringUtils.trimExtraWhiteSpace(tenant);
			
			// Only a non-empty tenant after trimming reaches the context; an empty result leaves
			// any earlier tenant id there in place.
			if (!"".equals(tenant))
				theContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID", tenant);
		}
		if (tr.canResolveBoundingSet()) {
			String[] boundingSet = tr.resolveBoundingSet(account, requestContext);
						
			// The resolved array is stored as returned and replaces any earlier array under this
			// key, which GetBoundingSetFromCM merges into and DetermineTenantsForCMQuery reads.
			theContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds", boundingSet);
		}
		} finally {
			resolversLock.readLock().unlock();
		}
		
		return true;
    }

	@Override
	public void init(HandlerInfo theConfig) throws LocalizableException {
		// The trace logger is built first, since configurationChanged uses it once this handler is
		// registered as a listener.
		LogTypedLogger theTraceLogger = LogTypedLogger.getInstance("Trace.CAM.AAA.SRVC", LogTraceIndication.class);
        traceLogger = new TraceLoggerImpl(theTraceLogger);

		Configuration config = ( Configuration ) theConfig.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.configuration" );
		// The persistent handler info caches resolvers and the once-only enablement marker across
		// inits.
		HandlerInfo pHandlerInfo = ( HandlerInfo ) theConfig.get( "persistent.HandlerInfo" );
		MultitenancyConfiguration mtConfig = new MultitenancyConfiguration(config);
		
		// Test mode depends only on the presence of the test.namespace key, even if its value is
		// null. In that mode internalConfigurationChanged builds no resolvers, and test builds
		// only the one requested.
		boolean isTest = theConfig.containsKey("test.namespace");
		boolean isMtEnabled = internalConfigurationChanged(mtConfig, pHandlerInfo, isTest);
		
		if(isMtEnabled && isTest) {
			HandlerConfigTester.Feedback feedback = (HandlerConfigTester.Feedback) theConfig.get("test.feedback");
			String testNSid = (String) theConfig.get("test.namespace");
			test(pHandlerInfo, mtConfig, feedback, testNSid);
		}
		
		// Only a ConfigurationManager can report changes; with any other configuration the
		// resolvers stay as built here.
		if (config instanceof ConfigurationManager) {
			ConfigurationManager cm = (ConfigurationManager) config;
			
			cm.addListener(this);
		}
		
	}
	
	private void init(HandlerInfo pHandlerInfo, MultitenancyConfiguration mtConfig)
			throws LocalizableException {
		// One factory serves every namespace, and a null set of namespaces leaves the map empty.
		Set<String> namespaces = mtConfig.getNamespacesWithTenancyProps();
		TenancyResolverFactory factory = createTenantResolverFactory(mtConfig);
		
		if (namespaces != null) {
			Iterator<String> it = namespaces.iterator();
			while (it.hasNext()) {
				String nsId = it.next();
				
				addTenantResolver(pHandlerInfo, factory, nsId);
			}
		}
	}
	
	private boolean internalConfigurationChanged(MultitenancyConfiguration mtConfig, HandlerInfo pHandlerInfo, boolean isTest)
			throws LocalizableException {
		boolean isMtEnabled = mtConfig.isMultitenancyEnabled();

		String loggedEnabledKey = TenancyResolver.class.getName() + ".loggedEnabled";
		// The audit message is written once per persistent handler info, because the marker key is
		// set before logging. A null handler info, as passed by configurationChanged, never logs.
		boolean logEnabled = pHandlerInfo != null && !pHandlerInfo.containsKey(loggedEnabledKey);
		if (isMtEnabled && logEnabled) {
			pHandlerInfo.put(loggedEnabledKey, Boolean.TRUE);
			logMTisEnabled();
		}
		
		// When multitenancy is disabled no resolvers are built, so handleInboundRequest finds none
		// and passes every request through.
		if (isMtEnabled && !isTest) {
			init(pHandlerInfo, mtConfig);
		}
		
		return isMtEnabled;
	}
	
	private void logMTisEnabled() {
		LogTypedLogger ipfLogger = LogTypedLogger.getInstance("Audit.CAM.AAA", LogAuditIndication.class);
    	// The message is built and logged only if the audit logger is enabled at that level.
    	if (ipfLogger.isEnabled(50000)) {
    		LogAuditAccessIndication indication = new LogAuditAccessIndication(ComponentImpl.getInstance().getID(), ComponentImpl.getInstance().getBuildNumber());

			if ( null != indication ) {
				indication.setLogData(new Message("AAA_CAP_MULTITENANCY_ENABLED").getLocalizedMessage(Locale.getDefault()));
				indication.setLevel( 50000 );
				indication.setOperation( "StartService" );
				indication.setObjectType( "camAsyncService" );
				indication.setStatus( "Info" );
				ipfLogger.log( indication );
			}
		}
	}

	private void test(HandlerInfo handlerInfo, MultitenancyConfiguration mtConfig, HandlerConfigTester.Feedback feedback, String namespaceId)
			throws LocalizableException {
		// A null namespace shows the enabled message and then still builds a resolver under the
		// null key, which getTenantResolver uses as its fallback.
		if(namespaceId == null)
			feedback.showInformation(new Message("AAA_CAP_MULTITENANCY_ENABLED").getLocalizedMessage(Locale.getDefault()));
		
		TenancyResolverFactory factory = createTenantResolverFactory(mtConfig);
		addTenantResolver(handlerInfo, factory, namespaceId);
    }

}
