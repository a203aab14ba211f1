package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.provider.MetadataProviderFactory;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jdbc.adaptor.IAdaptorConnection;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Executes the open/close connection and session command blocks that are
 * passed in through the metadata provider properties.
 *
 * Values in the command blocks (SQL text and session arguments) support
 * macro substitution through the supplied macro expander.
 */
@SuppressWarnings("squid:S1117")
public class MoserCommandBlockExecutor
{
	/* ********************************************
	 * Inner classes
	 * ********************************************
	 */
	public static enum CmdType
	{
		SQL,
		START_SESSION,
		END_SESSION
	}

	/**
	 * Holds one parsed command: SQL blocks carry only the SQL text, session blocks only the user
	 * and password, and the unused fields stay null.
	 */
	public static class CommandBlock
	{
		private CmdType mCmdType;
		private String mSqlCommand;
		private String mSwitchToUserName;
		private String mSwitchToUserPassword;

		public CommandBlock(final CmdType cmdType, final String sqlCommand, final String userName, final String password)
		{
			mCmdType = cmdType;
			mSqlCommand = sqlCommand;
			mSwitchToUserName = userName;
			mSwitchToUserPassword = password;
		}

		public String getSqlCommand()
		{
			return mSqlCommand;
		}

		public String getUser()
		{
			return mSwitchToUserName;
		}

		public String getPassword()
		{
			return mSwitchToUserPassword;
		}

		public CmdType getType()
		{
			return mCmdType;
		}
	}

	/* ********************************************
	 * Private Variables
	 * ********************************************
	 */
	private IMacroExpander macroExpander;
	/**
	 * These initial lists are replaced in the constructor; each ends up empty, never null, when
	 * its property is absent.
	 */
	private List<CommandBlock> openConnectionCommands = new ArrayList<CommandBlock>();
	private List<CommandBlock> openSessionCommands = new ArrayList<CommandBlock>();
	private List<CommandBlock> closeConnectionCommands = new ArrayList<CommandBlock>();
	private List<CommandBlock> closeSessionCommands = new ArrayList<CommandBlock>();
	private String connectionString;

	private static final String OPEN_SESSION_CMD = "openSessionCommands";
	private static final String OPEN_CONNECTION_CMD = "openConnectionCommands";
	private static final String CLOSE_SESSION_CMD = "closeSessionCommands";
	private static final String CLOSE_CONNECTION_CMD = "closeConnectionCommands";
	private static final String REGISTRY_NAME = "@REGISTRY_NAME=";

	/* ********************************************
	 * Public Methods
	 * ********************************************
	 */
	/**
	 * Extract the command blocks from the properties passed in.
	 *
	 * @param connString    the connection string from caller, e.g. the content file
	 * @param properties    Properties that contains the command blocks.
	 * @param macroExpander the expander used for macros in the command blocks; may be null
	 */
	public MoserCommandBlockExecutor(final String connString,
	                                 final Properties properties,
	                                 final IMacroExpander macroExpander)
	{
		connectionString = connString;

		this.macroExpander = macroExpander;

		extractCommandBlocksFromProperties(properties);
	}

	/***
	 * Get the REGISTRY NAME value from the connection string for DB2 only,
	 * for a connection string such as:
	 *  ...;INTEGRATED_SECURITY=TRUE;TRUSTED_CONTEXT=TRUE;...@REGISTRY_NAME=<registry name>@...
	 * for Trusted Context with Multiple Users.
	 *
	 * @param inConnectionString  the connection string
	 * @return  the registry name specified in the connection string; null if no registry name specified
	 */
	private String getRegistryName(String inConnectionString)
	{
		String registryName = null;

		// The DB2 checks read the field while the split reads the argument; every caller in this
		// class passes the field, so both are the same string.
		if (MetadataProviderFactory.isDB2(connectionString))
		{
			if (inConnectionString.contains(REGISTRY_NAME))
			{
				if (!MetadataProviderFactory.isDB2TrustedContext(connectionString))
				{
					LoggerAdapter.error(this, "TRUSTED_CONTEXT is not enabled, REGISTRY NAME can not be specified.");
					throw new MoserException(MoserError.MSR_CMD_TRUSTED, inConnectionString);
				}

				// Splits on the literal marker text. "a;@REGISTRY_NAME=reg1@b" gives tokens[1] =
				// "reg1@b", so the name is "reg1". If the marker ends the string, split drops the
				// trailing empty token and tokens[1] does not exist.
				String[] tokens = inConnectionString.split(REGISTRY_NAME);

				int offset = tokens[1].indexOf("@"); // The registry name ends at the next '@', if any.
				// An offset of 0 (an empty name, as in "@REGISTRY_NAME=@x") falls to the else
				// branch and returns the whole remainder, untrimmed.
				if (offset > 0)
				{
					registryName = tokens[1].substring(0, offset).trim();
				}
				else
				{
					registryName = tokens[1];
				}
			}
		}

		return registryName;
	}

	/* ********************************************
	 * Private Methods
	 * ********************************************
	 */
	/**
	 * Extract command blocks from the specified properties.
	 *
	 * @param properties   the metadata provider properties
	 */
	private void extractCommandBlocksFromProperties(final Properties properties)
	{
		// Extraction and macro expansion happen once, here, so later executions reuse the expanded
		// text and do not expand again.
		openConnectionCommands = extractCommandBlock(OPEN_CONNECTION_CMD, properties);
		openSessionCommands = extractCommandBlock(OPEN_SESSION_CMD, properties);
		closeConnectionCommands = extractCommandBlock(CLOSE_CONNECTION_CMD, properties);
		closeSessionCommands = extractCommandBlock(CLOSE_SESSION_CMD, properties);
	}

	/**
	 * Extract command blocks of the specified type from the properties.
	 *
	 * @param cmdBlockType  the command block type
	 * @param props         the properties containing the command block objects
	 * @return   the command blocks of the specified type
	 */
	private List<CommandBlock> extractCommandBlock(final String cmdBlockType,
	                                               final Properties props)
	{
		List<CommandBlock> toReturn = new ArrayList<CommandBlock>();

		// The property value must already be a parsed JSONObject; any other type throws
		// ClassCastException rather than being skipped.
		JSONObject jCmdBlock = (JSONObject)props.get(cmdBlockType);
		if (jCmdBlock == null)
		{
			return toReturn;
		}

		jCmdBlock = (JSONObject)jCmdBlock.get("commandBlock");
		if (jCmdBlock == null)
		{
			return toReturn;
		}

		final Object obj = jCmdBlock.get("commands");
		JSONArray jArray;
		// A single command may appear as a bare object instead of an array; wrapping it lets one
		// loop handle both shapes. A missing "commands" key wraps null, which the loop then skips.
		if (obj instanceof JSONArray)
		{
			jArray = (JSONArray)obj;
		}
		else
		{
			jArray = new JSONArray();
			jArray.add(obj);
		}

		for (final Object j : jArray)
		{
			JSONObject jCommand = (JSONObject)j;

			if (jCommand == null)
			{
				continue;   // sanity check only
			}

			// Populate the command blocks list ...
			CommandBlock cmdBlock = createCommandBlock(jCommand);
			// Commands that match none of the known shapes are dropped without a message.
			if (cmdBlock != null)
			{
				toReturn.add(cmdBlock);
			}

		}   // End of command block loop

		return toReturn;
	}

	/**
	 * Create a command block of the appropriate type
	 *
	 * @param jCommand  the JSON command object
	 * @return   the newly created command block
	 */
	private CommandBlock createCommandBlock(final JSONObject jCommand)
	{
		JSONObject sqlCommand = (JSONObject)jCommand.get("sqlCommand");
		if (sqlCommand != null)
		{
			String sql = (String)sqlCommand.get("sql");
			sql = getMacroExpanded(sql);
			return new CommandBlock(CmdType.SQL, sql, null, null);
		}

		JSONObject jStartCommand = (JSONObject)jCommand.get("sessionStartCommand");
		if (jStartCommand != null)
		{
			return createSessionCommandBlock(jStartCommand, CmdType.START_SESSION);
		}

		JSONObject jEndSession = (JSONObject)jCommand.get("sessionEndCommand");
		if (jEndSession != null)
		{
			return createSessionCommandBlock(jEndSession, CmdType.END_SESSION);
		}

		return null;
	}

	/**
	 * Create a session command block of the specified command block type.
	 *
	 * @param jSessionCmd  the session object
	 * @param cmdType      the command block type
	 * @return   the newly created session command block
	 */
	@SuppressWarnings("unchecked")
	private CommandBlock createSessionCommandBlock(final JSONObject jSessionCmd,
	                                               CmdType cmdType)
	{
		String userName = null;
		String password = null;
		JSONObject jArgs = null;

		Object obj = jSessionCmd.get("arguments");
		if (obj instanceof JSONObject)
		{
			jArgs = (JSONObject)obj;
		}

		if (jArgs == null)
		{
			return null;
		}

		obj = jArgs.get("argument");
		if (obj == null)
		{
			return null;
		}

		JSONArray arguments;
		if (obj instanceof JSONArray)
		{
			arguments = (JSONArray)obj;
		}
		else
		{
			arguments = new JSONArray();
			arguments.add(obj);
		}

		for (final Object o : arguments)
		{
			JSONObject jArg = (JSONObject)o;

			if (jArg == null)
			{
				continue;
			}

			final String name = (String)jArg.get("name");
			String value = (String)jArg.get("value");
			value = getMacroExpanded(value);

			if ("OCI_ATTR_USERNAME".equals(name))
			{
				userName = value;
			}
			else if ("OCI_ATTR_PASSWORD".equals(name))
			{
				password = value;
			}
		}
		return new CommandBlock(cmdType, null, userName, password);
	}

	private String getMacroExpanded(String strToExpand)
	{
		// Expansion is attempted only when an expander is present and the text contains "#";
		// otherwise the text is returned unchanged.
		if (macroExpander != null && strToExpand != null && strToExpand.contains("#"))
		{
			return macroExpander.expand(strToExpand);
		}
		else
		{
			return strToExpand;
		}
	}

	/**
	 * Execute all opening command blocks - open connection and open session.
	 *
	 * @param connection  must be an open connection
	 */
	public void executeOpenCommands(final Connection connection)
	{
		executeCommands(connection, openConnectionCommands);
		executeCommands(connection, openSessionCommands);
	}

	/**
	 * Execute all closing command blocks - close session and close connection.
	 *
	 * @param connection  must be an open connection
	 */
	public void executeCloseCommands(final Connection connection)
	{
		executeCommands(connection, closeSessionCommands);
		executeCommands(connection, closeConnectionCommands);
	}

	/**
	 * Execute the specified command block.
	 *
	 * @param connection  must be an open connection
	 * @param cmd         the command block to be executed
	 */
	public void execute(final Connection connection,
	                    final CommandBlock cmd)
	{
		// SQL blocks run on any Connection. Session blocks need an IAdaptorConnection and are
		// skipped without a message on any other connection type.
		if (CmdType.SQL == cmd.getType())
		{
			try (final Statement stmt = connection.createStatement())
			{
				stmt.execute(cmd.getSqlCommand());
				LoggerAdapter.debug(this, "Executed command block SQL: " + cmd);
			}
			catch (SQLException ex)
			{
				throw new MoserException(MoserError.MSR_CMD_ExecuteCmdBlock, cmd.getSqlCommand(), ex);
			}
			return;
		}

		if (!(connection instanceof IAdaptorConnection))
		{
			return;
		}

		IAdaptorConnection adaptorConn = (IAdaptorConnection)connection;

		try
		{
			if (CmdType.START_SESSION == cmd.getType())
			{
				// On DB2, switching to a named user is refused unless trusted context is enabled.
				// A null user passes this check.
				if (MetadataProviderFactory.isDB2(connectionString)
						&& !MetadataProviderFactory.isDB2TrustedContext(connectionString)
						&& cmd.getUser() != null)
				{
					throw new MoserException(MoserError.MSR_CMD_TRUSTED, connectionString);
				}
				LoggerAdapter.debug(this, "Switching user in start session");
				// TRUE starts the switched session and FALSE at the END_SESSION branch ends it.
				// The registry name is read from the connection string on every call and may be
				// null.
				adaptorConn.switchUser(Boolean.TRUE, cmd.getUser(), cmd.getPassword(), getRegistryName(connectionString));
			}
			else if (CmdType.END_SESSION == cmd.getType())
			{
				if (MetadataProviderFactory.isDB2(connectionString)
						&& !MetadataProviderFactory.isDB2TrustedContext(connectionString)
						&& cmd.getUser() != null)
				{
					throw new MoserException(MoserError.MSR_CMD_TRUSTED, connectionString);
				}
				LoggerAdapter.debug(this, "Switching user in end session");
				adaptorConn.switchUser(Boolean.FALSE, cmd.getUser(), cmd.getPassword(), getRegistryName(connectionString));
			}
		}
		catch (SQLException ex)
		{
			// A session failure is reported by command type, since session blocks carry no SQL
			// text.
			throw new MoserException(MoserError.MSR_CMD_ExecuteCmdBlock, cmd.getType().name(), ex);
		}
	}

	/**
	 * Execute a list of command blocks.
	 *
	 * @param connection  an instance of the jdbc connection
	 * @param commands    a list of command blocks to execute
	 */
	private void executeCommands(final Connection connection,
	                             final List<CommandBlock> commands)
	{
		for (final CommandBlock cmd : commands)
		{
			execute(connection, cmd);
		}
	}
}
