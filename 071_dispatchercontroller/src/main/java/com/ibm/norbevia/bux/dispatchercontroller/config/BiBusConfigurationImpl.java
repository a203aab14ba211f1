/*
 * Presents the bus's global configuration through the BiBusConfiguration interface and relays
 * reconfiguration events to registered listeners. Most getters look up the global config on every
 * call and delegate to it, so callers always read the current config. When it is absent they fall
 * back to null, false, true, an empty string or the unchanged input. getInstance creates one
 * shared instance only once a global config exists. Constructing an instance registers it for
 * update events, which onReconfigure then passes on to each listener added through
 * addUpdateListener.
 */
package com.ibm.norbevia.bux.dispatchercontroller.config;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationListener;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusConfigUpdateListener;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BiBusConfigurationImpl implements BiBusConfiguration, BiBusConfigUpdateListener {
	/**
	 * Created lazily by getInstance; stays null while no global config is available.
	 */
	private static BiBusConfiguration theConfig = null;

	private static final BUXTraceLogger traceLogger = BUXLoggerFactory.getLogger(BiBusConfigurationImpl.class.getName());

	/**
	 * Created on the first addUpdateListener; null means no listeners. A listener added twice is
	 * notified twice.
	 */
	protected List<BiBusConfigurationListener> updateListeners;

	public BiBusConfigurationImpl() {
		// Registration happens only if the global config exists at construction; an instance built
		// without one never receives updates.
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			config.addConfigUpdateListener(this);
	}

	public void addUpdateListener(BiBusConfigurationListener listener) {
		if (updateListeners == null)
			updateListeners = new ArrayList<BiBusConfigurationListener>();

		updateListeners.add(listener);
	}

	public List<String> getContentManagers() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getContentManagers();
		else
			return null; // @@@Should we throw an exception????
	}

	public String getDispatcherURI() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getDispatcherURI();
		else
			return null; // @@@Should we throw an exception????
	}

	public boolean isSafeDomainUrl(String url) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.isSafeDomainUrl(url);
		else
			return false; // @@@Should we throw an exception????
	}

	public List<String> getSafeDomainList() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getSafeDomainList();
		else
			return null; // @@@Should we throw an exception????
	}

	/**
	 * Unlike the other boolean queries, this defaults to true when no global config exists.
	 */
	public boolean isCAFEnabled() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.isCAFEnabled();
		else
			return true; // @@@Should we throw an exception????
	}

	public void onReconfigure(final BiBusGlobalConfig globalConfig) {
		// With a security manager installed, notification runs inside doPrivileged, so permission
		// checks stop at this class's frame instead of also checking the code that triggered the
		// reconfiguration; without one it is called directly.
		if (System.getSecurityManager() != null) {
			PrivilegedAction<Object> action = new PrivilegedAction<Object>() {
				public Object run() {
					_onReconfigure(globalConfig);
					return null;
				}
			};
			AccessController.doPrivileged(action);
		} else {
			_onReconfigure(globalConfig);
		}
	}

	/**
	 * Listeners receive this wrapper rather than the passed global config, so they read new values
	 * through the getters. A listener that throws ends the loop, and later listeners are not
	 * notified.
	 */
	protected void _onReconfigure(BiBusGlobalConfig globalConfig) {
		Iterator<BiBusConfigurationListener> iterListener = null;

		if (updateListeners != null) {
			iterListener = updateListeners.iterator();

			while (iterListener.hasNext()) {
				BiBusConfigurationListener listener = iterListener.next();

				listener.onReconfigure(this);
			}
		}
	}

	/**
	 * Synchronized so concurrent first calls create only one instance. Returns null while the
	 * global config is missing; once created, the same instance is returned even if the global
	 * config later disappears.
	 */
	synchronized static public BiBusConfiguration getInstance() {
		if (BiBusGlobalConfig.getGlobalConfig() != null)
			if (theConfig == null)
				theConfig = new BiBusConfigurationImpl();

		return theConfig;
	}

	public Map<String, String> getContentLocaleList(String locale) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getContentLocaleList(locale);
		else
			return null; // @@@Should we throw an exception????
	}

	public Map<String, String> getProductLocaleList(String locale) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getProductLocaleList(locale);
		else
			return null; // @@@Should we throw an exception????
	}

	public Map<String, String> getTimeZoneList(String locale) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getTimeZoneList(locale);
		else
			return null; // @@@Should we throw an exception????
	}

	/**
	 * The decrypt flag is passed through unchanged; this class performs no decryption itself.
	 */
	public String getValue(String name, boolean decrypt) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getValue(name, decrypt);
		else
			return null; // @@@Should we throw an exception????
	}

	public String getPlatformBasePath() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getPlatformBasePath();
		else
			return null; // @@@Should we throw an exception????
	}

	public Map<String, String> getLConFeaturesCFGURI() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getLConFeaturesCFGURI();
		else
			return null; // @@@Should we throw an exception????
	}

	public String getCAFJSConfig() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getCAFJSConfig();
		else
			return ""; // TODO Should we throw an exception????
	}

	public Set<String> getAllDispatcherRelatedURIs() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.getAllDispatcherRelatedURIs();
		else
			return null; // @@@Should we throw an exception????
	}

	/**
	 * Exceptions from the global config propagate to the caller; with no config the service is
	 * reported inactive.
	 */
	public boolean isServiceActive(String serviceName) throws Exception {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (config != null)
			return config.isServiceActive(serviceName);
		else
			return false; // @@@Should we throw an exception????
	}

	public boolean isLocaleRTL(Locale locale) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (null != config) {
			return config.isLocaleRTL(locale);
		} else
			return false;
	}

	/**
	 * Without a global config the data is returned unchanged.
	 */
	public String cafProtect(String action, String data) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		String result = data;
		if (null != config)
			result = config.cafProtect(action, data);

		return result;
	}

	public java.util.Properties getICDProperties() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		Properties props = null;

		if (null != config) {
			props = config.getICDProperties();
		}

		return props;
	}

	/**
	 * Returns null without logging when either argument is null; otherwise the lookup result,
	 * which may be null, is logged at info level.
	 */
	public String getServiceValue(String bundleID, String propertyName) {
		String result = null;
		if (null != bundleID && null != propertyName) {
			// The key joins the two names with a dot: bundle "svc" and property "timeout" give
			// "svc.timeout", which is then looked up in the ICD properties.
			String propName = new StringBuilder(bundleID).append('.').append(propertyName).toString();
			BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();

			if (null != config) {
				Properties props = config.getICDProperties();

				result = props.getProperty(propName);
			}

			if (traceLogger.isInfoEnabled()) {
				traceLogger.info("getServiceValue()", new StringBuilder("ICD configuration '").append(propName)
						.append("' is: ").append(result).toString(), null);
			}
		}
		return result;
	}

	/**
	 * An exception from the version lookup is printed and gives a null result, the same result as
	 * when no global config exists.
	 */
	public String getCurrentSOAPActionVersions() {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (null != config) {
			try {
				return config.getSOAPActionVersion();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null rather than the original payload when no global config exists.
	 */
	public byte[] getTrustedRequestPayload(byte[] payload, String serviceID) {
		BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
		if (null != config)
			return config.getTrustedRequestPayload(payload, serviceID);
		return null;
	}
}
