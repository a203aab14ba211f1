package com.ibm.norbevia.fpmsvc.handler.rtm1server;

import com.ibm.norbevia.fpmsvc.bean.Tm1ServerInfo;

/**
 * This class is responsible to create the command lines for starting/stopping the TM1Server application, starting/
 * stopping the TM1Server service and installing/removing the TM1Server service.
 */
public class CommandFactory
{
	/**
	 * tm1s.exe is the server application to start when not using TM1Server's built-in service
	 */
	final public static String	TM1S_EXE				= "tm1s.exe";
	/**
	 * tm1sd.exe is the server service executable used to install/remove TM1Server's built-in service
	 */
	final public static String	TM1SD_EXE				= "tm1sd.exe";
	/**
	 * Used only to build the stop command for a server run as an application.
	 */
	final public static String	TM1SERVERSTOP_EXE		= "tm1serverstop.exe";

	// TM1Server configuration directory option
	final public static String	OPTION_Z				= "-z";
	// TM1Server/service name option
	final public static String	OPTION_N				= "-n";
	// TM1Server service install user/password options
	final public static String	OPTION_U				= "-u";
	final public static String	OPTION_W				= "-w";
	// TM1Server stop admin host option
	final public static String	OPTION_V				= "-v";
	// TM1Server service option
	final public static String	OPTION_INSTALL			= "-install";
	final public static String	OPTION_REMOVE			= "-remove";
	// TM1Server stop option
	final public static String	OPTION_USER				= "-user";
	final public static String	OPTION_PWD				= "-pwd";

	// start service
	final public static String	NET_START				= "net start";
	// stop service
	final public static String	NET_STOP				= "net stop";

	/**
	 * Get Start TM1Server Application command line
	 * 
	 * @param remoteTm1Server
	 * @return start TM1Server Application command line.
	 */
	public static String getStartTm1ServerApplication(Tm1ServerInfo remoteTm1Server)
	{
		// "tm1s.exe -z $TM1_DATA_DIRECTORY"

		String startCommand = TM1S_EXE + " " + OPTION_Z + " \"" + remoteTm1Server.getTm1CfgDirectory() + "\"";

		// The directory is wrapped in double quotes so a path with spaces stays one argument, e.g.
		// tm1s.exe -z "C:\tm1 data".
		return startCommand;
	}

	/**
	 * Get Stop TM1Server Application command line
	 * 
	 * @param remoteTm1Server
	 * @return stop TM1Server Application command line.
	 */
	public static String getStopTm1ServerApplication(Tm1ServerInfo remoteTm1Server)
	{
		// Server name and admin host are quoted but the admin name is not, so an admin name with
		// spaces splits into several arguments.
		String stopCommand = TM1SERVERSTOP_EXE + " " + OPTION_N + " \"" + remoteTm1Server.getServerName() + "\"" + " "
				+ OPTION_V + " " + "\"" + remoteTm1Server.getAdminHost() + "\"" + " " + OPTION_USER + " "
				+ remoteTm1Server.getAdminName();

		// -pwd is appended only for a non-null, non-empty password; otherwise the command ends
		// after the admin name.
		if (remoteTm1Server.getAdminPassword() != null && remoteTm1Server.getAdminPassword().length() > 0)
		{
			stopCommand += " " + OPTION_PWD + " " + remoteTm1Server.getAdminPassword();
		}

		return stopCommand;
	}

	/**
	 * Get Install TM1Server Service command line
	 * 
	 * @param remoteTm1Server
	 * @return install TM1Server Service command line.
	 */
	public static String getInstallTm1ServerService(
			Tm1ServerInfo remoteTm1Server,
			String domainUser,
			String domainPassword)
	{
		// "tm1sd.exe -install -n %ibmplanningServer% -z $TM1_DATA_DIRECTORY -u domainUser -w domainPassword"

		String installCommand = TM1SD_EXE + " " + OPTION_INSTALL + " " + OPTION_N + " \""
				+ remoteTm1Server.getServiceName()
				+ "\""
				+ " " + OPTION_Z + " \""
				+ remoteTm1Server.getTm1CfgDirectory() + "\"";

		// -u and -w are added only when both user and password are non-empty; if either is missing
		// the service is installed without an account, not with a partial one.
		if (domainUser != null && domainPassword != null && domainUser.length() > 0 && domainPassword.length() > 0)
		{
			installCommand += " " + OPTION_U + " " + domainUser + " " + OPTION_W + " " + domainPassword;
		}

		return installCommand;
	}

	/**
	 * Get Remove TM1Server Service command line
	 * 
	 * @param remoteTm1Server
	 * @return remove TM1Server Service command line.
	 */
	public static String getRemoveTm1ServerService(Tm1ServerInfo remoteTm1Server)
	{
		// "tm1sd.exe -remove -n %ibmplanningServer%"

		String removeCommand = TM1SD_EXE + " " + OPTION_REMOVE + " " + OPTION_N + " \"" + remoteTm1Server.getServiceName() + "\"";

		return removeCommand;
	}

	/**
	 * Get Start TM1Server Service command line
	 * 
	 * @return start TM1Server Service command line.
	 */
	public static String getStartTm1ServerService(String serviceName)
	{
		// "net start %ibmplanningServer%", %ibmplanningServer% is tm1 server name

		String startCommand = NET_START + " \"" + serviceName + "\"";

		return startCommand;
	}

	/**
	 * Get Stop TM1Server Service command line
	 * 
	 * @return stop TM1Server Service command line.
	 */
	public static String getStopTm1ServerService(String serviceName)
	{
		// "net stop %ibmplanningServer%", %ibmplanningServer% is tm1 server name

		String startCommand = NET_STOP + " \"" + serviceName + "\"";

		return startCommand;
	}

	/**
	 * Get the command line that sets the TM1Server service to start automatically
	 * 
	 * @param serviceName
	 * @return service auto start configuration command line.
	 */
	public static String getStartServiceAuto(String serviceName)
	{
		// sc requires the space after "start=", so the spacing has to stay as written.
		String startCommand = "sc config \"" + serviceName + "\" start= auto";

		return startCommand;
	}
}
