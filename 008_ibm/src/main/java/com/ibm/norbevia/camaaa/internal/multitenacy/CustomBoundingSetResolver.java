/*
 * Resolves an account's bounding set by passing it to a custom IBoundingSetProvider loaded by
 * class name. Each call wraps the internal Account in an AccountAdapter and runs the provider
 * under the provider class loader, with performance logging from CustomResolver. The provider's
 * own UnrecoverableException is converted to the internal type.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.IBoundingSetProvider;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.logging.PerfLogger;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.multitenacy.adapters.AccountAdapter;

public class CustomBoundingSetResolver extends CustomResolver<IBoundingSetProvider> implements BoundingSetResolver {

	public CustomBoundingSetResolver(String className) throws LocalizableException {
		super(loadCustomProvider(IBoundingSetProvider.class, className), createPerfLogger("Perf.CAM.AAA.SRVC.IBoundingSetProvider"));
	}
	
	/*package*/  CustomBoundingSetResolver(IBoundingSetProvider provider, PerfLogger logger) {
		super(provider, logger);
	}

	@Override
	public String[] resolveBoundingSet(final Account theAccount, final RequestContext theRequestContext)
			throws UnrecoverableException {
		
		// The method name is used only as the label of the performance log entry.
		return callWithProtectedClassLoader("getBoundingSet", new CustomResolverCallable<String[]>() {
			public String[] call() throws UnrecoverableException {
				
					try {
						IAccount account = new AccountAdapter(theAccount);
						return getProvider().getBoundingSet(account);
					} catch (com.norbevia.CAM_AAA.authentication.UnrecoverableException e) {
						throw UnrecoverableExceptionConverter.convertException(e);
					}
					
				
				
			}
		}, theRequestContext.getLogContext());
		
	}
}
