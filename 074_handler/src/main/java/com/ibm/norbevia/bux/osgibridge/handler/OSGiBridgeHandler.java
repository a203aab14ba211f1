/*
 * Connects bus requests to an embedded framework. init registers this handler, installs the three
 * logger factories in BiBusLogger, then creates, initializes and starts a FrameworkLauncher.
 * service passes each request to a delegate got from the parent while the framework's class loader
 * is the thread's context loader. destroy stops and destroys the launcher, then clears the
 * registration. init must run before service or destroy, since framework stays null until then.
 */
package com.ibm.norbevia.bux.osgibridge.handler;

import com.ibm.norbevia.bux.osgibridge.delegate.AuditLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;
import com.ibm.norbevia.bux.osgibridge.delegate.LoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.PerformanceIndicatorLoggerFactory;

/**
 * Simple handler for the delegation mechanism.
 * 
 */
public class OSGiBridgeHandler extends BiBusDelegateParent implements
		BiBusRequestHandler {

	private FrameworkLauncher framework;
	private Logger traceLogger;

	/**
     * Initializes the handler and the logger factories, then
     * executes FrameworkLauncher.init() followed by FrameworkLauncher.start().
     */
	public void init(LauncherContext ctx, LauncherConfig config,
			String eclipsePath, String workfacePath,
			FrameworkLauncherMessages msgs,
			LoggerFactory loggerFactory,
			AuditLoggerFactory auditLoggerFactory,
			PerformanceIndicatorLoggerFactory performanceIndicatorLoggerFactory) {
		// Registered before the launcher is built; destroy reverses this by passing null.
		setInstance(this);
		setLoggerInstanceInDelegate(loggerFactory, auditLoggerFactory,
				performanceIndicatorLoggerFactory);

		// Without a factory traceLogger stays null, so service checks it before logging.
		if (null != loggerFactory) {
			traceLogger = loggerFactory
					.getLogger(OSGiBridgeHandler.class.getName());
		}

		framework = new FrameworkLauncher();
		framework.init(ctx, config, eclipsePath, workfacePath, msgs);
		
		framework.start();
    }

	/**
     * Executes FrameworkLauncher.stop() followed by FrameworkLauncher.destroy()
     * and clears the handler instance.
     */
	public void destroy() {
		framework.stop();
		framework.destroy();
		setInstance(null);
    }

	/**
     * Handles a service request by forwarding it to the delegate, using the
     * framework's context class loader for the duration of the call.
     */
	public void service(BiBusContext ctx, BiBusRequest bibusRequest,
			BiBusResponse bibusResponse) {
		// A returned delegate reference is released in the finally block below.
		final BiBusRequestHandler delegate = acquireDelegateReference();
		// Saved so the caller's loader is restored even if the delegate throws.
		final ClassLoader restoreThreadClassLoader = Thread.currentThread()
				.getContextClassLoader();

		// With no delegate the request is not served and the response is left untouched; only a
		// trace error is written.
		if (delegate == null) {
			if (null != traceLogger) {
				traceLogger.error(OSGiBridgeHandler.class.getName(),
						"Debug message: delegate null\n", ctx
								.getRequestParameters());
			}
		} else {
			try {
				// Classes loaded through the context loader during the call resolve against the
				// framework's loader, not the caller's.
				Thread.currentThread().setContextClassLoader(
						framework.getFrameworkContextClassLoader());
				delegate.service(ctx, bibusRequest, bibusResponse);
			} finally {
				releaseDelegateReference();
				Thread.currentThread().setContextClassLoader(
						restoreThreadClassLoader);
			}
		}
	}

	private void setLoggerInstanceInDelegate(LoggerFactory loggerFactory,
			AuditLoggerFactory auditLoggerFactory,
			PerformanceIndicatorLoggerFactory performanceIndicatorLoggerFactory) {
		BiBusLogger.setLoggerFactory(loggerFactory);
		BiBusLogger.setAuditLoggerFactory(auditLoggerFactory);
		BiBusLogger
				.setPerformanceIndicatorLoggerFactory(performanceIndicatorLoggerFactory);
	}
}
