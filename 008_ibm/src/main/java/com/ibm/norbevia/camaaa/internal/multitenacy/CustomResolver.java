/*
 * Base for resolvers that hand work to a custom IProvider implementation loaded at runtime. Every
 * call into the provider, init and destroy included, switches the thread context class loader to
 * the provider class loader. Each call is wrapped in optional performance enter and exit logging,
 * and the previous loader is restored in a finally block. A state field keeps repeated init calls,
 * or repeated destroy calls, from reaching the provider twice in a row. Subclasses build the
 * provider with loadCustomProvider and the logger with createPerfLogger, then call
 * callWithProtectedClassLoader.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.norbevia.CAM_AAA.authentication.IProvider;
import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.PerfLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.PerfLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Map;
import java.util.concurrent.Callable;

public abstract class CustomResolver<T extends IProvider> implements InitableDestroyable {
	private T provider;
	private PerfLogger perfLogger;
	
	/**
	 * The state is UNINIT until the first init. init and destroy each skip when the state already
	 * equals their target, so the sequence init, destroy, init reaches the provider three times.
	 */
	private enum STATES { UNINIT, INIT, DESTROY };
	private STATES state = STATES.UNINIT;

	
	/**
	 * Narrows Callable's throws clause so only UnrecoverableException and unchecked exceptions
	 * pass through.
	 */
	protected interface CustomResolverCallable<S> extends Callable<S> {
		public S call() throws UnrecoverableException;
	}
	
	CustomResolver(T theProvider, PerfLogger thePerfLogger) {
		provider = theProvider;
		perfLogger = thePerfLogger;
	}
	
	protected T getProvider() {
		return provider;
	}
	
	protected <S> S callWithProtectedClassLoader( String methodName, CustomResolverCallable<S> c, LogContext logContext) throws UnrecoverableException {
		// Saved before switching so the caller's loader is put back even when the call throws.
		ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
		Object indication = null;
		try {
			Thread.currentThread().setContextClassLoader(CustomProviderProxyAdapter.getProviderClassLoader());
			indication = logEnter(methodName, logContext);
			return c.call();
		}finally {
			// indication is null when LEVEL2 performance logging is off, so exit is logged only
			// when enter was.
			if(indication != null) {
				logExit(indication);
			}
			Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
		}
	}
	

	public void init(Map<String, String> advancedConfigurations, String namespaceId) throws LocalizableException {
		// The state is set before the provider's init runs, so an init that fails still leaves the
		// state INIT, and a later init returns at once.
		synchronized (state) {
			if(state == STATES.INIT) {
				return;
			}else {
				state = STATES.INIT;
			}
		}
		
		ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
		Object indication = null;
		try {
			Thread.currentThread().setContextClassLoader(CustomProviderProxyAdapter.getProviderClassLoader());
			// There is no request during init and destroy, so a log context is built from null and
			// zero values.
			indication = logEnter("init", new LogContextImpl(null, null, 0, null));
			provider.init(advancedConfigurations, namespaceId);
		} catch (com.norbevia.CAM_AAA.authentication.UnrecoverableException e) {
			throw UnrecoverableExceptionConverter.convertException(e);
		}finally {
			if(indication != null) {
				logExit(indication);
			}
			Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
		}

	}

	public void destroy() {
		synchronized (state) {
			if(state == STATES.DESTROY) {
				return;
			}else {
				state = STATES.DESTROY;
			}
		}
		
		ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
		Object indication = null;
		try {
			Thread.currentThread().setContextClassLoader(CustomProviderProxyAdapter.getProviderClassLoader());
			indication = logEnter("destroy", new LogContextImpl(null, null, 0, null));
			provider.destroy();
		} finally {
			if(indication != null) {
				logExit(indication);
			}
			Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
		}
	}
	

	
	protected Object logEnter(String method,  LogContext logContext) {
		Object indication = null;
		// Determine if we should log this message.
		boolean perfLog = perfLogger.isEnabled(Logger.LEVEL2);
		if (perfLog) {
			LogData logData = perfLogger.getLogData();
			indication = perfLogger.logEnter(logContext, ComponentImpl.getInstance(),
					Logger.LEVEL2, provider.getClass().getName(), method, "sequenceID" , logData);
		}
		return indication;
	}
	
	protected void logExit(Object indication) {
		LogData logData = perfLogger.getLogData();
		perfLogger.logExit(indication, logData);
	}
	
	protected static PerfLogger createPerfLogger(String loggerName) {
		LogTypedLogger perflogger = LogTypedLogger.getInstance(loggerName,
		LogPerfIndication.class);
		return new PerfLoggerImpl(perflogger); 
	}
	
	
	@SuppressWarnings("unchecked")
	protected static <T extends IProvider> T loadCustomProvider( Class<T> clazz, String className) throws LocalizableException {
		try {
			// The class is loaded and initialized through the provider class loader, then created
			// with its no-argument constructor.
			Class<?> c = Class.forName(className, true, CustomProviderProxyAdapter.getProviderClassLoader());
			// A class that does not implement the requested interface gets the same error message
			// as one that cannot be found or created.
			if (clazz.isAssignableFrom(c)) {
				Object instance = c.newInstance();
				return clazz.cast(instance);
			} else {
				throw new LocalizableException(new Message("AAA_AUT_MT_IPROVIDER_CLASS_LOAD_ERROR", new Object[] { clazz.getSimpleName(), className }));
			}
		} catch (ClassNotFoundException e) {
			throw new LocalizableException(new Message("AAA_AUT_MT_IPROVIDER_CLASS_LOAD_ERROR", new Object[] { clazz.getSimpleName(), className }), e);
		} catch (IllegalAccessException e) {
			throw new LocalizableException(new Message("AAA_AUT_MT_IPROVIDER_CLASS_LOAD_ERROR", new Object[] { clazz.getSimpleName(), className }), e);
		} catch (InstantiationException e) {
			throw new LocalizableException(new Message("AAA_AUT_MT_IPROVIDER_CLASS_LOAD_ERROR", new Object[] { clazz.getSimpleName(), className }), e);
		}
	}

}
