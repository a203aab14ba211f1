/*
 * Sends content-manager queries through the base query command to a dispatcher named by the
 * "externalDispatcher" configuration value. The static initialize reads that URL once and builds a
 * shared pool of up to MAX_DISPATCHER_CONNECTIONS connections to its host and port. It also keeps
 * the URL path, which fetchRequestContext returns as the request context. execute calls initialize
 * whenever setup has not yet succeeded.
 */
package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.bibus.CommandExecutionException;
import com.norbevia.pogo.contentmanager.ContentManagerQueryCommand;
import com.norbevia.pogo.http.ConnectionPool;
import com.norbevia.pogo.http.ServerConnection;

import java.net.MalformedURLException;
import java.net.URL;

public class CMQuery extends ContentManagerQueryCommand {

	/**
	 * Marker searched for after a property in a search path; the character right after it is taken
	 * as the opening quote of the name.
	 */
	private static final String NAME_ATTRIBUTE = "[@name="; //$NON-NLS-1$

	/// <summary>
	/// Norbevia Configuration commands that are relative to the request context.
	/// </summary>
	public enum Commands
	{	
		CMD_OPEN_CONNECTION("openConnectionCommands"),
	    CMD_OPEN_SESSION("openSessionCommands"),
	    CMD_CLOSE_SESSION("closeSessionCommands"),
	    CMD_CLOSE_CONNECTION("closeConnectionCommands");

	   private final String cmdName;
	   Commands(String cmdName)
	    {
	        this.cmdName = cmdName;
	    }
	   /**
	    * Get Command name
	    * @return
	    */
	   public String getName() {
	       return cmdName;
	   }

	   /**
	    * Matches on the configuration name, not the constant name, so "openSessionCommands" gives
	    * CMD_OPEN_SESSION; an unknown or null string gives null.
	    */
	   public static Commands fromString(String cmdName) {
	      for (Commands commandName : Commands.values()) {
	         if (commandName.getName().equals(cmdName)) {
	            return commandName;
	         }
	      }
	      return null;
	   }
	}

	/**
	* Constructor
	* @param objectName
	*/
	public CMQuery(String objectName) {
		super(objectName);
	}

	private static String dispatcherUrl;

	private static ConnectionPool dispatcherConnectionPool;

	/**
	 * Set only after both the pool and the path are assigned; after a configuration or URL failure
	 * it stays false, so the next execute tries again.
	 */
	private static boolean initialized = false;

	public static final int MAX_DISPATCHER_CONNECTIONS = 20;

	public static synchronized void initialize() {
		if (initialized) {
			return;
		}
		ICCLConfiguration config = CCLConfigurationFactory.getInstance();
		try {
			config.init();
			String externalDispatcher = config.getValue("externalDispatcher", false);
			URL dispatcherURL = new URL(externalDispatcher);
			// TLS is used only when the URL scheme is exactly "https".
			dispatcherConnectionPool = new ConnectionPool(dispatcherURL.getHost(), dispatcherURL.getPort(), ("https".equals(dispatcherURL.getProtocol())), MAX_DISPATCHER_CONNECTIONS); //$NON-NLS-1$
			dispatcherUrl = dispatcherURL.getPath();
			initialized = true;
		} catch (CCLConfigurationException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	protected ServerConnection fetchServerConnection() {
		ServerConnection aConnection = dispatcherConnectionPool.getConnection();

        // Clears cookies so that none left from an earlier use of this pooled connection are sent
        // with this query.
        aConnection.getHttpClient().getState().clearCookies();

		return aConnection;
	}

	protected String fetchRequestContext() {
		return dispatcherUrl;
	}

	/**
	 * Initializes the dispatcher connection settings if needed, then runs the query.
	 *
	 * @exception com.norbevia.pogo.bibus.CommandExecutionException
	 *                If the query cannot be executed.
	 */
	@Override
	public void execute() throws CommandExecutionException {

		if (! initialized) {
			CMQuery.initialize();
		}

		// let the base class do the heavy lifting.
		super.execute();
	}
	
	public static String getSearchPathPropName(String searchPath, String property) {

        String ret = null;
        
        if (searchPath != null) {

            // Check for existence of the property
            int propertyIndex = searchPath.indexOf(property);

            if (propertyIndex >= 0) {

                int nameIndex = searchPath.indexOf(NAME_ATTRIBUTE, propertyIndex + property.length());

                if (nameIndex >= 0) {
                    // Found property name; the character after "[@name=" is the quote
                    int startingIndex = nameIndex + NAME_ATTRIBUTE.length() + 1;
                    String quote = searchPath.substring(startingIndex - 1, startingIndex);
                    
                    int quoteIndex = searchPath.indexOf(quote, startingIndex);
                    if (quoteIndex >= 0) {
                        // Have name
                        ret = searchPath.substring(startingIndex, quoteIndex);
                    }
                }
            }
        }
        return ret;
    }

}
