package com.norbevia.indications;

import java.io.File;

import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;

/**
 * Watches the IPF client configuration file: while it exists the log4j set-up is taken from it,
 * and again whenever it changes. The file is checked when the watchdog is made and then every
 * minute until the thread is interrupted.
 */
public class LogFileWatchdog extends Thread
{
	/**
	 * One minute in milliseconds.
	 */
	static final long DEFAULT_DELAY = 60 * 1000;

	/** Whether the IPF client configuration file was there at the last check. */
	public static volatile boolean m_ipfConfigFileExists = false;

	private final File m_file;
	private final long m_delay;
	private long m_lastModified = 0;

	public LogFileWatchdog(String fileName)
	{
		this(fileName, DEFAULT_DELAY);
	}

	LogFileWatchdog(String fileName, long delay)
	{
		super("LogFileWatchdog");
		m_file = new File(fileName);
		m_delay = delay;
		// Checked in the constructor so the set-up applies before the thread is started.
		checkAndConfigure();
	}

	void checkAndConfigure()
	{
		if (!m_file.isFile())
		{
			m_ipfConfigFileExists = false;
			// Reset so that a file which reappears is read again, even with its old timestamp.
			m_lastModified = 0;
			return;
		}
		m_ipfConfigFileExists = true;
		long modified = m_file.lastModified();
		// Same timestamp as at the last check: this version was already applied.
		if (modified == m_lastModified)
			return;
		// Recorded before parsing so that a file that fails is not retried until it changes again.
		m_lastModified = modified;
		try
		{
			Document doc = LogIPFUtils.loadIPFConfigFile(m_file);
			if (null != doc)
			{
				LogIPFUtils.updateDocWithResolvedPath(doc);
				DOMConfigurator.configure(doc.getDocumentElement());
				LogIPFLog.debug("LogFileWatchdog - configured from " + m_file);
				LogIPFControl.notifyConfigObservers();
			}
		}
		catch (Exception e)
		{
			LogIPFLog.warn("LogFileWatchdog - could not configure from " + m_file, e);
		}
	}

	public void run()
	{
		while (!isInterrupted())
		{
			try
			{
				Thread.sleep(m_delay);
			}
			catch (InterruptedException e)
			{
				// An interrupt during sleep clears the interrupted flag, so the loop has to end
				// here rather than at the isInterrupted check.
				return;
			}
			checkAndConfigure();
		}
	}
}
