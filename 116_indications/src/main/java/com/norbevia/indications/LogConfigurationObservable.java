package com.norbevia.indications;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import java.io.File;
import java.net.URI;
import java.util.Observable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * Tells its observers that a logging configuration file changed, after reloading the log4j2
 * set-up from its file. The set-up is read from the file that the log4j2.configurationFile
 * system property names, else from the install's configuration/data/logging/log4j2.xml.
 */
public class LogConfigurationObservable extends Observable
{
	static final String LOG4J2_CONFIG = "../configuration/data/logging/log4j2.xml";

	public LogConfigurationObservable()
	{
		URI location = null;
		String property = System.getProperty("log4j2.configurationFile");
		// An empty property counts as unset, so the install's file is used.
		if (null != property && property.length() > 0)
		{
			location = new File(property).toURI();
		}
		else
		{
			File installed = new File(CCLConfigurationFactory.getInstance().resolveEffectivePath(LOG4J2_CONFIG));
			// With no installed file the location is left alone, and log4j2 keeps the set-up it
			// found on its own.
			if (installed.isFile())
				location = installed.toURI();
		}
		if (null != location)
		{
			LogIPFLog.debug("LogConfigurationObservable - log4j2 set-up from " + location);
			context().setConfigLocation(location);
		}
	}

	private static LoggerContext context()
	{
		return (LoggerContext) LogManager.getContext(false);
	}

	/**
	 * Public so that code outside the class can mark a change before notifyObservers; Observable's
	 * own setChanged is protected.
	 */
	public synchronized void setChanged()
	{
		super.setChanged();
	}

	/**
	 * Reloads the log4j2 set-up from its file, then notifies the observers.
	 */
	public void notifyObservers(Object arg)
	{
		// Reconfigures only when a change was marked; hasChanged stays true until
		// super.notifyObservers clears it.
		if (hasChanged())
		{
			LogIPFLog.debug("LogConfigurationObservable - reloading the log4j2 set-up.");
			context().reconfigure();
		}
		super.notifyObservers(arg);
	}
}
