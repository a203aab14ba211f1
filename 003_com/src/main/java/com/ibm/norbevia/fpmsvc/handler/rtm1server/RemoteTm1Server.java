package com.ibm.norbevia.fpmsvc.handler.rtm1server;

import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.ibm.norbevia.fpmsvc.bean.Tm1ServerInfo;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.tm1.API;
import com.ibm.norbevia.tm1.ServerConfiguration;
import com.ibm.norbevia.tm1.TM1Exception;

import java.net.ServerSocket;
import java.util.ArrayList;

/**
 * A representation of a TM1Server toolkit to help the TM1Server Provisioning. Tm1ServerInfo contains the server
 * information that will be used in RemoteTm1Server.
 */
public class RemoteTm1Server
{
	final public static int						MIN_PORT_NUMBER		= 50001;
	/**
	 * getRandomPortNumber returns 50001 to 79998; 79999 is never drawn because Math.random() is
	 * below 1 and the cast truncates, e.g. 50001 + 0.5 * 29998 = 65000.
	 */
	final public static int						MAX_PORT_NUMBER		= 79999;
	final public static String					DEFAULT_ADMIN_HOST	= "localhost";
	final public static String					DEFAULT_ADMIN_NAME	= "admin";
	final public static String					DEFAULT_ADMIN_PASSWORD	= "apple";

	private Tm1ServerInfo						tm1ServerInfo;
	private Tm1sCfgFile							tm1sCfgFile;
	private RemoteTm1ServerType					remoteTm1ServerType;
	// last known modification time of tm1server.log
	private long								tm1sLogFileLastModified;

	public RemoteTm1Server(Tm1ServerInfo tm1ServerInfoParam, RemoteTm1ServerType remoteTm1ServerTypeParam)
			throws TM1Exception
	{
		tm1ServerInfo = tm1ServerInfoParam;
		remoteTm1ServerType = remoteTm1ServerTypeParam;

		// The constructor changes the passed Tm1ServerInfo in place, so the caller sees the
		// defaults it fills in.
		if (tm1ServerInfo.getAdminHost() == null || tm1ServerInfo.getAdminHost().length() == 0)
		{
			tm1ServerInfo.setAdminHost(DEFAULT_ADMIN_HOST);
		}

		// Port 0 means unset; generating one queries the TM1 API and is where the TM1Exception can
		// come from.
		if (tm1ServerInfo.getPortNumber() == 0)
		{
			tm1ServerInfo.setPortNumber(generatePortNumber());
		}

		if (remoteTm1ServerType.getAuthenticationType().equals(RemoteTm1ServerType.AuthenticationType.BASIC))
		{
			// BASIC authentication always replaces the admin name with "admin", even when one was
			// already set.
			tm1ServerInfo.setAdminName(DEFAULT_ADMIN_NAME);
		}

		if (tm1ServerInfo.getAdminPassword() == null || tm1ServerInfo.getAdminPassword().length() == 0)
		{
			tm1ServerInfo.setAdminPassword(DEFAULT_ADMIN_PASSWORD);
		}

		// tm1sCfgFile is still null here, so this only resets the log baseline to 0.
		isLogModified();
	}

	public Tm1ServerInfo getInfo()
	{
		return tm1ServerInfo;
	}

	public RemoteTm1ServerType getType()
	{
		return remoteTm1ServerType;
	}

	public Tm1sCfgFile getCfgFile()
	{
		return tm1sCfgFile;
	}

	public void setCfgFile(Tm1sCfgFile tm1sCfgFileParam)
	{
		tm1sCfgFile = tm1sCfgFileParam;
	}

	/**
	 * @return true if log file is updated.
	 */
	public boolean isLogModified()
	{
		if (tm1sCfgFile == null)
		{
			// if cfg is not created yet, log file is for sure not created
			tm1sLogFileLastModified = 0;
			return false;
		}

		long lastModifiedTime = tm1sCfgFile.getTm1sLogFileLastModifiedTime();
		// Only a strictly newer time counts; each true moves the baseline, so repeat calls return
		// false until the log changes again.
		if (lastModifiedTime > tm1sLogFileLastModified)
		{
			tm1sLogFileLastModified = lastModifiedTime;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Generate the new port number.
	 * 
	 * @return the port number.
	 * @throws TM1Exception
	 */
	protected int generatePortNumber() throws TM1Exception
	{
		int iNewPort = 0;

		ArrayList<Integer> usedPorts = new ArrayList<Integer>();
		getUsedPorts(usedPorts);

		// The loop pre-decrements, so at most 99 redraws follow the first pick; running out throws
		// RuntimeException rather than TM1Exception.
		int maxTrys = 100;

		iNewPort = getRandomPortNumber();

		if (!validateSocketAvailable(iNewPort))
		{
			usedPorts.add(new Integer(iNewPort));// add a random port number to the used port list if it is occupied.
		}

		while (usedPorts.contains(new Integer(iNewPort)) && --maxTrys > 0)
		{
			iNewPort = getRandomPortNumber();

			// Ports already listed are not probed again; a port found busy is added so a later
			// redraw of it is rejected.
			if (!usedPorts.contains(new Integer(iNewPort)) && !validateSocketAvailable(iNewPort))
			{
				usedPorts.add(new Integer(iNewPort));
			}
		}
		if (maxTrys <= 0)
		{
			throw new RuntimeException("Could not determine a port number for the new server!");
		}
		return iNewPort;
	}

	/**
	 * Get all used port numbers for all existing TM1Servers
	 * 
	 * @param usedPorts
	 * @throws TM1Exception
	 */
	protected void getUsedPorts(ArrayList<Integer> usedPorts) throws TM1Exception
	{
		API accessor = null;
		try
		{
			accessor = API.initialize(ModelManager.getTm1ApiLocation(), 90502000);

			String[] servers = accessor.listServerNames(FPMConfig.getLocalHostName());

			for (String serverName : servers)
			{
				ServerConfiguration config = accessor.getServerConfiguration(FPMConfig.getLocalHostName(), serverName);
				try
				{
					// A server whose port setting is missing or not a number is skipped; its
					// configuration is still disposed.
					usedPorts.add(new Integer(config.getSetting(Tm1sCfgProperty.PortNumber.name())));
				}
				catch (Exception ex)
				{
					// Nothing to do here
				}
				finally
				{
					if (config != null)
					{
						config.dispose();
					}
				}
			}
		}
		finally
		{
			if (accessor != null)
			{
				// The accessor is disposed even if listing servers or reading a configuration
				// throws.
				accessor.dispose();
			}
		}
	}

	/**
	 * Get a port number randomly.
	 * 
	 * @return
	 */
	protected int getRandomPortNumber()
	{
		return (int) (MIN_PORT_NUMBER + (Math.random() * (MAX_PORT_NUMBER - MIN_PORT_NUMBER)));
	}

	/**
	 * Check if the socket is in used by the port number.
	 * 
	 * @param iNewPort
	 * @return <code>true</code> if not in used; otherwise <code>false</code>.
	 */
	protected boolean validateSocketAvailable(int iNewPort)
	{
		try
		{
			ServerSocket socket = null;
			try
			{
				// The socket is closed at once, so the result only reflects the moment of the
				// check.
				socket = new ServerSocket(iNewPort);
			}
			finally
			{
				try
				{
					if (socket != null)
					{
						socket.close();
					}
				}
				catch (Throwable th)
				{
				}
			}
			return true;
		}
		catch (Throwable e)
		{
			// Any failure to bind, whatever its cause, is reported as the port being in use.
			return false;
		}
	}
}
