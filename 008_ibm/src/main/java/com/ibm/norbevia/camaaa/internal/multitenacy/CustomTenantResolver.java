/*
 * Resolves an account's tenant through a plugged-in provider. The internal Account is wrapped in
 * an AccountAdapter, the provider is asked for its tenant id, and the provider's own
 * UnrecoverableException is mapped to the internal type. Class-loader switching, perf logging and
 * the init/destroy state guard all come from CustomResolver.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.ITenantProvider;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.logging.PerfLogger;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.multitenacy.adapters.AccountAdapter;

/**
 * Delegates tenant resolution to a custom ITenantProvider loaded by class name.
 */
public class CustomTenantResolver extends CustomResolver<ITenantProvider> implements TenantIDResolver {

	/**
	 * Package-private: takes a ready provider and logger instead of loading a class by name, so
	 * code in this package can supply its own instances.
	 */
	CustomTenantResolver(ITenantProvider theITenantProvider, PerfLogger thePerfLogger) {
		super(theITenantProvider, thePerfLogger);
	}
	
	/**
	 * Fails with LocalizableException when the class is missing, cannot be instantiated, or does
	 * not implement ITenantProvider.
	 */
	public CustomTenantResolver(String className) throws LocalizableException  {
		super(loadCustomProvider(ITenantProvider.class, className), createPerfLogger("Perf.CAM.AAA.SRVC.ITenantProvider"));
	}

	@Override
	public String resolveTenant(final Account theAccount, final RequestContext theRequestContext)
			throws UnrecoverableException {
		
		
		// Runs under the provider class loader with perf logging. The result is never null.
		return callWithProtectedClassLoader("getTenantId", new CustomResolverCallable<String>() {
			public String call() throws UnrecoverableException {
				
				try {
					// A new adapter is built for every call.
					IAccount account = new AccountAdapter(theAccount);
					String tenantId = getProvider().getTenantId(account);
					if (tenantId != null) {
						return tenantId;
					}
					// No tenant from the provider is reported as an empty string
					return "";
				} catch (com.norbevia.CAM_AAA.authentication.UnrecoverableException e) {
					// Only the provider's UnrecoverableException is converted; other runtime
					// exceptions propagate unchanged, after the context class loader is restored.
					throw UnrecoverableExceptionConverter.convertException(e);
				}
			}
		}, theRequestContext.getLogContext());

		
	}
}
