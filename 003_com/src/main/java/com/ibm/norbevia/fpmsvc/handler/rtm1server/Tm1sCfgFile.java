/*
 * Reads and writes the tm1s.cfg file in a TM1 server's configuration directory, keeping its [TM1S]
 * entries as key/value properties and the ServerCAMURI entries as a separate list. The constructor
 * registers this object with its RemoteTm1Server and starts from the properties that
 * Tm1sCfgProperty.getTm1sCfgProperties returns. read() replaces both collections with the file's
 * contents. create() makes the directories, loads an existing file, applies values from the server
 * info, SSL settings and environment, and rewrites the file. The getters work on the in-memory
 * properties, and RemoteTm1Server.isLogModified polls getTm1sLogFileLastModifiedTime to notice log
 * updates.
 */
package com.ibm.norbevia.fpmsvc.handler.rtm1server;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.pmta.api.modelmanagement.CertificateFactory;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This is the TM1S configure file - tm1s.cfg of TM1Server.
 */
public class Tm1sCfgFile
{
	private static final String	T_UNITS_FOLDER		= "TUnits";
	public static final String	TM1S_CFG_FILE		= "tm1s.cfg";
	public static final String	TM1S_LOG_FILE		= "tm1server.log";
	public static final String	TM1S_CFG_MARKER		= "[TM1S]";

	private RemoteTm1Server		remoteTm1Server;
	private File				tm1CfgFile;
	private Properties			tm1sCfgProperties;
	/**
	 * Kept apart from tm1sCfgProperties because a Properties object holds one value per key, while
	 * the file may list ServerCAMURI on several lines.
	 */
	private ArrayList<String>	serverCAMURIs		= new ArrayList<String>();

	public Tm1sCfgFile(RemoteTm1Server remoteTm1ServerParam)
	{
		remoteTm1Server = remoteTm1ServerParam;
		// Once this is set, RemoteTm1Server.isLogModified no longer returns false straight away
		// and starts comparing log timestamps.
		remoteTm1Server.setCfgFile(this);

		tm1sCfgProperties = Tm1sCfgProperty.getTm1sCfgProperties();
	}

	/**
	 * A missing directory or cfg file raises IllegalStateException rather than IOException, so
	 * callers catching only IOException will not see it.
	 */
	public void read() throws IOException
	{
		File serverDatabaseDirectory = new File(remoteTm1Server.getInfo().getTm1CfgDirectory());

		if (!serverDatabaseDirectory.isDirectory())
		{
			throw new IllegalStateException("Directory " + remoteTm1Server.getInfo().getTm1CfgDirectory() + " does not exist.");
		}

		tm1CfgFile = new File(serverDatabaseDirectory, TM1S_CFG_FILE);

		if (!tm1CfgFile.isFile())
		{
			throw new IllegalStateException("File " + TM1S_CFG_FILE + " does not exist.");
		}

		BufferedReader bufferedReader = new BufferedReader(new FileReader(tm1CfgFile));

		tm1sCfgProperties = new Properties();
		serverCAMURIs = new ArrayList<String>();

		String line = null;
		boolean isTm1s = false;
		String key = null;
		String value = null;
		// Lines before the [TM1S] marker are ignored, and blank lines and lines starting with '#'
		// are skipped. Once the marker is seen, every later line is parsed as an entry.
		while ((line = bufferedReader.readLine()) != null)
		{
			if (line.length() == 0)
			{
				continue;
			}

			if (line.equals(TM1S_CFG_MARKER))
			{
				isTm1s = true;
				continue;
			}
			else if (line.charAt(0) == '#')
			{
				continue;
			}

			if (isTm1s)
			{
				// Only the first '=' splits the line, and nothing is trimmed. For example,
				// "PortNumber=12345" gives key PortNumber and value 12345, "AdminHost=" and "Flag"
				// each give an empty value, and "A=b=c" gives key A and value "b=c".
				int i = line.indexOf('=');
				if (i < 0)
				{
					key = line;
					value = "";
				}
				else if (i == line.length() - 1)
				{
					key = line.substring(0, line.length() - 1);
					value = "";
				}
				else
				{
					key = line.substring(0, i);
					value = line.substring(i + 1, line.length());
				}

				if (Tm1sCfgProperty.ServerCAMURI.name().equals(key))
				{
					serverCAMURIs.add(value);
				}
				else
				{
					tm1sCfgProperties.setProperty(key, value);
				}
			}
		}

		bufferedReader.close();
	}

	public void create() throws IOException
	{
		File serverDatabaseDirectory = new File(remoteTm1Server.getInfo().getTm1CfgDirectory());

		tm1CfgFile = new File(serverDatabaseDirectory, TM1S_CFG_FILE);

		// A new directory gets no file here, because the FileOutputStream below creates it. An
		// existing file is read first, so keys that are not overwritten below keep their values
		// when the file is rewritten.
		if (!serverDatabaseDirectory.isDirectory())
		{
			if (!serverDatabaseDirectory.mkdir())
			{
				throw new IOException("Invalid directory path: " + serverDatabaseDirectory.getCanonicalPath());
			}
		}
		else if (tm1CfgFile.exists())
		{
			read();
		}
		else if (!tm1CfgFile.createNewFile())
		{
			throw new IOException("Can not create file: " + TM1S_CFG_FILE);
		}

		File serverLoggingDirectory = new File(serverDatabaseDirectory, "Logs");

		if (!serverLoggingDirectory.isDirectory())
		{
			if (!serverLoggingDirectory.mkdir())
			{
				throw new IOException("Invalid directory path: " + serverLoggingDirectory.getCanonicalPath());
			}
		}

		// AdminHost is set to an empty string whatever the server info holds.
		tm1sCfgProperties.setProperty(Tm1sCfgProperty.AdminHost.name(), "");
		tm1sCfgProperties.setProperty(Tm1sCfgProperty.ServerName.name(), remoteTm1Server.getInfo().getServerName());
		tm1sCfgProperties.setProperty(Tm1sCfgProperty.PortNumber.name(), remoteTm1Server.getInfo().getPortNumber()
				+ "");
		tm1sCfgProperties.setProperty(Tm1sCfgProperty.DataBaseDirectory.name(),
				serverDatabaseDirectory.getCanonicalPath());
		tm1sCfgProperties.setProperty(Tm1sCfgProperty.LoggingDirectory.name(),
				serverLoggingDirectory.getCanonicalPath());
		// Decide if we need a custom value or the default value (100).
		if (remoteTm1Server.getInfo().getGroupCreationLimit() <= 0)
		{
			// A limit of zero or less in the server info falls back to 100. Any positive value is
			// written as given.
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.GroupsCreationLimit.name(), "100");
		}
		else
		{
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.GroupsCreationLimit.name(),
					remoteTm1Server.getInfo().getGroupCreationLimit() + "");
		}

		if (remoteTm1Server.getInfo().getRequiresDistributedOutputDir())
		{
			File distributedOutputDirectory = new File(serverDatabaseDirectory, T_UNITS_FOLDER);
			// The output directory is written as a path relative to the database directory, for
			// example ".\TUnits" with a backslash separator.
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.DistributedPlanningOutputDir.name(), "." + File.separator
					+ T_UNITS_FOLDER);

			if (!distributedOutputDirectory.exists())
			{
				distributedOutputDirectory.mkdir();
			}
		}

		// IntegratedSecurityMode is stored only when the mode is not "1", so mode "1" leaves any
		// value loaded from an existing file in place.
		if (!"1".equals(remoteTm1Server.getInfo().getSecurityMode()))
		{
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.IntegratedSecurityMode.name(), remoteTm1Server.getInfo()
					.getSecurityMode());
		}

		// CAM security modes (4 and 5) need the CAM URIs
		if ("4".equals(remoteTm1Server.getInfo()
				.getSecurityMode())
				|| "5".equals(remoteTm1Server.getInfo()
						.getSecurityMode()))
		{
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.ClientCAMURI.name(), remoteTm1Server.getInfo()
					.getClientCAMURI());

			String[] camUrls = remoteTm1Server.getInfo().getServerCAMURIs();

			if (camUrls != null)
			{
				for (String uri : camUrls)
				{
					serverCAMURIs.add(uri);
				}
			}
		}
		// When SSL info is available, the certificate authority is written as an absolute path,
		// resolved against the working directory if it was relative.
		CertificateFactory.CertificateInfo info = FPMConfig.getSSLInfo(null);
		if (info != null)
		{
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.AdminSvrSSLCertAuthority.name(),
					new File(info.getCertificateAuthority()).getAbsolutePath());
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.AdminSvrSSLCertID.name(), info.getCertificateID());
		}
		// The IP version comes only from the TM1_IPVersion environment variable and is set only
		// when CCLCheck accepts the value.
		String ipversion = System.getenv("TM1_IPVersion");
		if (CCLCheck.isValidString(ipversion))
			tm1sCfgProperties.setProperty(Tm1sCfgProperty.IPVersion.name(), ipversion);

		FileOutputStream os = new FileOutputStream(tm1CfgFile);
		PrintWriter printWriter = new PrintWriter(os);

		// Insert UTF-8 BOM (Byte Order Mark) to the file.
		byte[] BOMBytes = new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
		// The flush pushes the raw bytes out before anything the PrintWriter buffers, so they land
		// at the very start of the file.
		os.write(BOMBytes);
		os.flush();

		printWriter.print('\u00ef');
		printWriter.print('\u00bb');
		printWriter.print('\u00bf');
		printWriter.println("# " + new Date());
		printWriter.println(TM1S_CFG_MARKER);

		// Properties enumerates keys in hash order, so line order in the file is not fixed.
		// ServerCAMURI lines follow ClientCAMURI and are written only when a ClientCAMURI key is
		// present.
		Enumeration<?> keyEnumeration = tm1sCfgProperties.propertyNames();
		String property = null;
		while (keyEnumeration.hasMoreElements())
		{
			property = (String) keyEnumeration.nextElement();
			String value = tm1sCfgProperties.get(property).toString();

			writePropertyValue(os, printWriter, property, value);

			if (Tm1sCfgProperty.ClientCAMURI.name().equals(property) && serverCAMURIs != null)
			{
				for (String uri : serverCAMURIs)
				{
					writePropertyValue(os, printWriter, Tm1sCfgProperty.ServerCAMURI.name(), uri);
				}
			}
		}

		printWriter.close();
	}

	private void writePropertyValue(
			FileOutputStream os,
			PrintWriter printWriter,
			String property,
			String value)
			throws IOException,
			UnsupportedEncodingException
	{
		if (CCLCheck.isValidString(value))
		{
			// The key and '=' go through the writer and are flushed before the value is written as
			// UTF-8 bytes straight to the stream. This keeps the value UTF-8 whatever charset the
			// writer uses. Entries whose value fails CCLCheck.isValidString are left out, key
			// included.
			printWriter.print(property + "=");
			printWriter.flush();

			os.write(value.getBytes("UTF-8"));

			printWriter.println();
		}
	}

	/**
	 * Returns 0 when the logging directory is unset or missing or the log file is absent.
	 * isLogModified only reports a change when the time is greater than its stored value, so 0
	 * never counts as a modification.
	 */
	public long getTm1sLogFileLastModifiedTime()
	{
		String loggingDirectoryStr = getLoggingDirectory();

		if (loggingDirectoryStr == null || loggingDirectoryStr.length() == 0)
		{
			return 0;
		}

		File loggingDirectory = new File(loggingDirectoryStr);

		if (!loggingDirectory.isDirectory())
		{
			return 0;
		}

		File tm1sLogFile = new File(loggingDirectory, TM1S_LOG_FILE);

		if (!tm1sLogFile.isFile())
		{
			return 0;
		}

		return tm1sLogFile.lastModified();
	}

	/**
	 * A missing key yields 25. An unparsable value such as "abc" yields 0, because the exception
	 * is swallowed and intValue keeps its initial 0.
	 */
	public int getGroupCreationLimit()
	{
		if (tm1sCfgProperties == null)
		{
			throw new IllegalStateException("Tm1s property file is null.");
		}

		int intValue = 0;
		String value = tm1sCfgProperties.getProperty(Tm1sCfgProperty.GroupsCreationLimit.name());
		try
		{
			if (value == null)
			{
				return 25;
			}
			intValue = Integer.parseInt(value);
		}
		catch (Exception e)
		{
		}

		return intValue;
	}

	public void setGroupCreationLimit(int value)
	{
		if (tm1sCfgProperties == null)
		{
			throw new IllegalStateException("Tm1s property file is null.");
		}

		tm1sCfgProperties.setProperty(Tm1sCfgProperty.GroupsCreationLimit.name(), value + "");
	}

	public String getDataBaseDirectory()
	{
		if (tm1sCfgProperties == null)
		{
			throw new IllegalStateException("Tm1s property file is null.");
		}

		String value = tm1sCfgProperties.getProperty(Tm1sCfgProperty.DataBaseDirectory.name());

		return value;
	}

	public String getLoggingDirectory()
	{
		if (tm1sCfgProperties == null)
		{
			throw new IllegalStateException("Tm1s property file is null.");
		}

		String value = tm1sCfgProperties.getProperty(Tm1sCfgProperty.LoggingDirectory.name());

		// Falls back to DataBaseDirectory when LoggingDirectory is absent, and the result can
		// still be null if neither key is set.
		if (value == null)
		{
			value = tm1sCfgProperties.getProperty(Tm1sCfgProperty.DataBaseDirectory.name());
		}

		return value;
	}
}
