package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.ibm.norbevia.sdk.app.c11AuditExtension.core.OperationResult;
import com.ibm.norbevia.sdk.app.c11AuditExtension.core.PassedParam;
import com.ibm.norbevia.sdk.app.c11AuditExtension.core.PassedParamCollection;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One servlet handles every request by running a chain of if-blocks in source order. Each block is
 * gated on isFinished and the current action. A block that sets action to query_server or "" hands
 * over to a later block, so blocks that chain to query_server must stay above the query_server
 * block. isFinished means htmlContent already holds the page to send.
 */
public class AuditServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	private static final String ACTION_RUN_AUDIT = "run_audit";
	private static final String ACTION_ADD_SERVER = "add_server";
	private static final String ACTION_DELETE_SERVER_STEP1 = "delete_server_1";
	private static final String ACTION_DELETE_SERVER_STEP2 = "delete_server_2";
	private static final String ACTION_QUERY_SERVER = "query_server";
	private static final String ACTION_UPDATE_SERVER = "update_server";
	private static final String ACTION_EDIT_NAMESPACELOGIN = "add_ns";
	private static final String ACTION_DELETE_NAMESPACELOGIN = "delete_ns";
	private static final String ACTION_SET_ADMIN_PASSWORD_STEP1 = "set_pw_1";
	private static final String ACTION_SET_ADMIN_PASSWORD_STEP2 = "set_pw_2";
	private static final String ACTION_SET_MAIN_CONFIG = "set_cfg";
	private static final String ACTION_RESET_MAIN_CONFIG = "reset_cfg";
	
	private static final String SESSION_ADMINPW = "admin_password";
	
	private static final LogEngine logger = new LogEngine();
	
	// No logic or structural difference between GET and POST
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		doGet(request, response);
	}
	
	// This method processes both POST and GET actions
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		
		boolean isDebug = false;
		boolean isShowResult = true;
		boolean isFinished = false;
		
		// Read once per request; the debug output below is guarded by this cached value.
		isDebug = logger.isDebugEnabled();

		// Examine existing JVM version properties
		String javaVersion = System.getProperty("java.version");
		String javaClassVersion = System.getProperty("java.class.version");
		String javaVendor = System.getProperty("java.vendor");

		if (isDebug) {
			logger.debug("AuditServlet called with Debug activated");
			logger.debug("Got Java version: " + javaVersion);
			logger.debug("Got Java vendor: " + javaVendor);
			String javaHome = System.getProperty("java.home");
			logger.debug("Got Java home: " + javaHome);
			String javaClassPath = System.getProperty("java.class.path");
			logger.debug("Got Java class path: " + javaClassPath);
			logger.debug("Got Java class version: " + javaClassVersion);
			String transformerFactory = System.getProperty("javax.xml.transform.TransformerFactory");
			logger.debug("Got transformer factory property: " + transformerFactory);
		}

		// Check Java Class Version
		String javaClassVersionMajor = javaClassVersion.substring(0, 2);
		// A 1.8 JRE reports java.class.version "52.0", and the first two characters give 52. Java
		// 7 reports "51.0" and is rejected, while "61.0" passes.
		if (Integer.parseInt(javaClassVersionMajor) < 52) {
			// Unsupported version
			if (isDebug)
				logger.debug("Got javaClassVersionMajor: " + javaClassVersionMajor);
				
			// Build error message
			StringBuffer msgBuf = new StringBuffer();
			msgBuf.append("Unsupported Java Version: ");
			msgBuf.append(javaVersion);
			msgBuf.append(" (class version ");
			msgBuf.append(javaClassVersion);
			msgBuf.append(") [");
			msgBuf.append(javaVendor);
			msgBuf.append("].\nThis application requires a JRE of 1.8 or above.");
			logger.error(msgBuf.toString());
			
			// Display message in browser - no point sending error xml because
			// this relies on transformer being functional.
			response.setContentType("text/plain");
			try {
				response.getWriter().write(msgBuf.toString());
				response.getWriter().flush();
				response.getWriter().close();
			} catch (IOException e) {
				logger.error("IOException", e);
			}
			// Returns before any parameter, session or database work, so an unsupported JRE never
			// reaches the XML transform.
			return;
		}
		

		PassedParamCollection passedParams = new PassedParamCollection();

		// Get parameters passed from client
		try {
			Enumeration<String> paramEnum = request.getParameterNames();

			while (paramEnum.hasMoreElements()) {
				String paramName = paramEnum.nextElement();
				String paramVal = request.getParameter(paramName);
				passedParams.updateParam(paramName, paramVal);
			}
		} catch (Exception e) {
			logger.error("Exception processing parameters!", e);
			return;
		}

		PassedParam[] passedParamsArr = passedParams.getParams();

		// Display passed parameters (password values are masked)
		if (isDebug) {
			for (int i = 0; i < passedParamsArr.length; i++) {
				String paramName = passedParamsArr[i].getName();
				// Any parameter whose name contains "pw" in any case is masked in the log, for
				// example adminpwd, dbpwd, ns_pwd and set_admin_pw.
				boolean isSecret = paramName != null && paramName.toLowerCase().contains("pw");
				logger.debug("Passed value " + paramName + ": "
						+ (isSecret ? "********" : passedParamsArr[i].getValue()));
			}
		}

		// Check whether to display result in browser
		String show = passedParams.getParamValue("show");
		// A missing or empty show, or one starting with n or f ("no", "False"), selects the
		// redirect page instead of running the action.
		if (show == null || show.length() == 0 || show.toLowerCase().startsWith("n")
				|| show.toLowerCase().startsWith("f")) {
			isShowResult = false;
		}

		// Get required action
		String action = passedParams.getParamValue("action");
		// A missing action is treated as empty, which ends in the default server view.
		if (action == null)
			action = "";

		// Declare result object
		OperationResult result = null;

		// Get HTTP session
		HttpSession session = request.getSession();

		// The adminpwd parameter is copied into the session at the top of this block, before both
		// the redirect and the config-change gate. isConfigChangeAllowed reads only the session,
		// so a password sent with set_cfg in the same request still counts.
		try {
			// This will hold the formatted content
			String htmlContent = "";
			
			// If admin password provided then store in session
			if (passedParams.getParamValue("adminpwd").length() > 0)
				session.setAttribute(SESSION_ADMINPW, passedParams.getParamValue("adminpwd"));


			// If we are to redirect to clean URL, then
			// redirect without displaying screen
			if (!isShowResult) {
				// Create new XML doc
				Document redirectDoc = XMLTools.getNewXmlDoc("AUDIT_UI_RESULT");
				// On the redirect path no action runs, because isFinished skips every block below.
				// The page carries all parameters back with show=true, so the action runs on the
				// follow-up request.
				Element rootElement = redirectDoc.getDocumentElement();
				rootElement.setAttribute("user_mode", "user");
				rootElement.setAttribute("status", "OK");
				// Element for redirect
				Element topElement = redirectDoc.createElement("redirect");
				topElement.setAttribute("type", "redirect");
				for (int i = 0; i < passedParamsArr.length; i++) {
					// The incoming show is dropped so the appended show=true is the only one.
					if (!passedParamsArr[i].getName().equals("show"))
						XMLTools.addParam(topElement, passedParamsArr[i].getName(), passedParamsArr[i].getValue());
				}
				XMLTools.addParam(topElement, "show", "true"); // Show results
				
				redirectDoc.getDocumentElement().appendChild(topElement);
				htmlContent = XMLTools.transformXml(redirectDoc, "main.xsl");
				
				// No need to do anything further
				isFinished = true;
			}
			
			
			// Define the AdminUIEngine used to get information
			AdminUIEngine admin = null;
			
			// Define result object for database connection activity
			OperationResult dbConnResult = new OperationResult(-1,"");
			
			// Changes to the main configuration require the admin password
			// once a working database connection has been configured
			if (!isFinished && (action.equals(ACTION_RESET_MAIN_CONFIG) || action.equals(ACTION_SET_MAIN_CONFIG))
					&& !isConfigChangeAllowed(session)) {
				// The existing gate lets set_cfg and reset_cfg through only when
				// isConfigChangeAllowed agrees.
				logger.debug("Admin password required to change main configuration");
				// Clearing the action skips both config blocks below. The request then goes
				// through the normal authentication and default view.
				action = "";
			}
			
			// +++++++++++++++++++++++++++++++++++++++++++++++++++++++
			// now do actions depending on passed parameter
			// +++++++++++++++++++++++++++++++++++++++++++++++++++++++


			// RESET main configuration action
			//
			//
			if (!isFinished && action.equals(ACTION_RESET_MAIN_CONFIG)) {
				// After the URL is cleared, isAppConfigured returns false further down, so the
				// database details dialogue is shown on this request.
				logger.debug("Resetting main configuration (database login)");
				
				// Clear database login details
				Config c = new Config();
				// The stored settings are read back through a new Config instance in
				// isAppConfigured, so these setters on a fresh instance are what make the reset
				// take effect.
				c.setJdbcUrl("");
				c.setJdbcUser("");
				c.setJdbcPassword("");
				
				// Clear action and continue
				action = "";
			}
			
			
			// SET main configuration action
			//
			//
			if (!isFinished && action.equals(ACTION_SET_MAIN_CONFIG)) {
				
				logger.debug("Setting main configuration (database login)");

				boolean isAppConfigOk = false;

				// Get any parameters supplied by the user
				String paramDbUser = passedParams.getParamValue("dbuser");
				String paramDbName = passedParams.getParamValue("dbname");
				String paramDbType = passedParams.getParamValue("dbtype");
				String paramDbHost = passedParams.getParamValue("dbhost");
				String paramDbPswd = passedParams.getParamValue("dbpwd");
				String paramDbUrl = passedParams.getParamValue("dburl");
				String paramDbPort = passedParams.getParamValue("dbport");
				
				String dbUrl = "jdbc:";
				boolean isIntegratedSecurity;
				// mssql-is is SQL Server with integrated security. It is the only type allowed to
				// have an empty database user.
				if (paramDbType.equals("mssql-is")) {
					isIntegratedSecurity = true;
				} else {
					isIntegratedSecurity = false;
				}
				if ((!isIntegratedSecurity) && paramDbUser.length() == 0) {
					dbConnResult.setStatusCode(1);
					dbConnResult.setMessage("Insufficient information supplied to connect to database.  " +
							"Please specify a valid database user.");
					isAppConfigOk = false;
				} else {
				
					// Validate arguments and construct connect string
					if (paramDbType.equals("db2")) {
						if (paramDbPort.length() == 0)
							paramDbPort = "50000";
						
						if (paramDbName.length() > 0 && paramDbHost.length() > 0) {
							dbUrl += "db2://" + paramDbHost + ":" + paramDbPort + "/" + paramDbName;
							isAppConfigOk = true;
						} else {
							dbConnResult.setStatusCode(1);
							dbConnResult.setMessage("Insufficient information supplied to connect to database.  " +
									"Please specify a DB2 hostname and database name.");
							isAppConfigOk = false;
						}
					} else if (paramDbType.equals("mssql") || paramDbType.equals("mssql-is")) {
						
						boolean isNamedInstance;
		
						// Check for named instance
						if (paramDbHost.indexOf("\\") > -1) {
							if (isDebug)
								logger.debug("Got SQL Server type NAMED INSTANCE");
							isNamedInstance = true;
						} else {
							if (isDebug)
								logger.debug("Got SQL Server type default");
							isNamedInstance = false;
						}
						if (isNamedInstance) {
							if (paramDbPort.equals("0"))
								paramDbPort = "";
						} else {
							if (paramDbPort.length() == 0)
								paramDbPort = "1433";
							if (paramDbPort.equals("0"))
								paramDbPort = "1433";
						}
						if (paramDbName.length() > 0 && paramDbHost.length() > 0) {
							dbUrl += "sqlserver://" + paramDbHost;
							if (paramDbPort.length() > 0)
								dbUrl += ":" + paramDbPort;
							dbUrl += ";databasename=" + paramDbName;
							isAppConfigOk = true;
						} else {
							dbConnResult.setStatusCode(1);
							dbConnResult.setMessage("Insufficient information supplied to connect to database.  " +
									"Please specify a host and database name.");
							isAppConfigOk = false;
						}
						// The flag is appended after databasename, giving for example
						// ...;databasename=AUDIT;integratedSecurity=true.
						if (isIntegratedSecurity) {
							dbUrl += ";integratedSecurity=true";
						}
						
					} else if (paramDbType.equals("orcl")) {
						if (paramDbPort.length() == 0)
							paramDbPort = "1521";
						// jdbc:oracle:thin:@//host:port/service_name
						if (paramDbName.length() > 0 && paramDbHost.length() > 0) {
							dbUrl += "oracle:thin:@//" + paramDbHost + ":" + paramDbPort + "/" + paramDbName;
							isAppConfigOk = true;
						} else {
							dbConnResult.setStatusCode(1);
							dbConnResult.setMessage("Insufficient information supplied to connect to database.  " +
									"Please specify a host and database name.");
							isAppConfigOk = false;
						}
					} else if (paramDbType.equals("mysql")) {
						if (paramDbPort.length() == 0) {
							paramDbPort = "3306";
						}
						// jdbc:mysql://127.0.0.1:3306/dbname
						if (paramDbName.length() > 0 && paramDbHost.length() > 0) {
							dbUrl += "mysql://" + paramDbHost + ":" + paramDbPort + "/" + paramDbName;
							isAppConfigOk = true;
						} else {
							dbConnResult.setStatusCode(1);
							dbConnResult.setMessage("Insufficient information supplied to connect to database.  " +
									"Please specify a host and database name.");
							isAppConfigOk = false;
						}
					} else if (paramDbType.equals("derby")) {
						if (paramDbPort.length() == 0) {
							paramDbPort = "1527";
						}
						// jdbc:derby://127.0.0.1:1527/dbname;create=true
						if (paramDbName.length() > 0 && paramDbHost.length() > 0) {
							// ;create=true is added for Derby only, after the database name.
							dbUrl += "derby://" + paramDbHost + ":" + paramDbPort + "/" + paramDbName + ";create=true";
							isAppConfigOk = true;
						} else {
							dbConnResult.setStatusCode(1);
							dbConnResult.setMessage("Insufficient information supplied to connect to database.  " +
									"Please specify a host and database name.");
							isAppConfigOk = false;
						}
					} else if (paramDbType.equals("url")) {
						if (isDebug)
							logger.debug("Using free-form JDBC URL: " + paramDbUrl);
						// Free-form JDBC URL
						if (paramDbUrl.length() > 0 && paramDbUrl.length() > 4) {
							// A free-form URL replaces the whole string, including the jdbc:
							// prefix, and must be at least 5 characters long.
							dbUrl = paramDbUrl;
							isAppConfigOk = true;
						} else {
							dbConnResult.setStatusCode(1);
							dbConnResult.setMessage("Insufficient information supplied to connect to database.  " +
									"Please specify a database JDBC URL");
							isAppConfigOk = false;
						}
					} else {
						dbConnResult.setStatusCode(1);
						dbConnResult.setMessage("Please specify a valid database type");
						isAppConfigOk = false;
					}
					
				}
				
				// Perform basic check to see that JDBC driver works
				if (isAppConfigOk) {
					// The driver is checked before anything is saved, so a missing driver leaves
					// the stored configuration unchanged. The error names the driver class
					// expected for this URL.
					DatabaseEngineBase dbe = new DatabaseEngineBase();
					boolean isJdbcDriverAvailable = dbe.isDriverAvailable(dbUrl);
					if (!isJdbcDriverAvailable) {
						String jdbcClassname = dbe.getJdbcDriverClassname(dbUrl);
						dbConnResult.setStatusCode(1);
						StringBuffer msgBuf = new StringBuffer();
						msgBuf.append("Unable to connect to database - the required JDBC driver does not appear to be on the classpath.");
						msgBuf.append("  Please place a jar file in the classpath that contains the class: ");
						msgBuf.append(jdbcClassname);
						dbConnResult.setMessage(msgBuf.toString());
						isAppConfigOk = false;
					} else {
						logger.debug("JDBC driver seems OK: " + dbUrl);
					}
				}
				
				// Now attempt to init database with new connection info
				if (isAppConfigOk) {
				
					// Save database login details
					Config c = new Config();
					// The details are saved first because AdminUIEngine is constructed from the
					// saved configuration.
					c.setJdbcUrl(dbUrl);
					c.setJdbcUser(paramDbUser);
					c.setJdbcPassword(paramDbPswd);
					
					try {
						logger.debug("Initialising database connection with new login info");
						admin = new AdminUIEngine();
					} catch (Exception e) {
						logger.info("Exception initialising database with new connection info: " + e.getMessage());
						// Clearing the URL marks the application as unconfigured again, so the
						// dialogue below is redisplayed with this message. The user and password
						// set above stay stored.
						c.setJdbcUrl("");
						dbConnResult.setStatusCode(1);
						dbConnResult.setMessage("Unable to connect to database - check the settings are correct.");
					}
					
				} else {
					// Save general error message
					logger.error("Database configuration failed with message: " + dbConnResult.getMessage());
				}
				logger.debug("Completed processing of supplied config information - setting action to empty and continuing");
				// Clearing the action lets the flow continue to the configuration check. On
				// success admin is already set, and after authentication the default view is
				// shown.
				isFinished = false;
				action = "";
			}
			
			
			// Application configuration
			//
			//
			if (!isFinished) {
				// dbConnResult carries any validation or connection error into the dialogue. Its
				// initial status of -1 means there is no message to show.
				if (!isAppConfigured()) {
					logger.debug("Main configuration information has not been set");
					htmlContent = getDialogueDatabaseMainDetails(dbConnResult, "main.xsl", passedParams);
					isFinished = true;
				} else {
					logger.debug("Database connection has been set");
				}
			}
			
			// Now that configuration has been carried out (if necessary),
			// create database access object (if not already set)
			if (!isFinished && admin == null) {
				// admin is only created here if the set_cfg block has not already created one. A
				// failure shows the exception message in the error dialogue.
				try {
					admin = new AdminUIEngine();
				} catch (Exception e) {
					htmlContent = getDialogueGeneral("error", e.getMessage(), "main.xsl");
					isFinished = true;
				}
			}
			

			// +++++++++++++++++++++++++++++++++++++++++++++++++++++++
			// Authenticate if required
			// +++++++++++++++++++++++++++++++++++++++++++++++++++++++
			boolean isAccessOk = false;
			// When this block runs, admin is non-null, because a failed creation above sets
			// isFinished.
			if (!isFinished) {

					logger.debug("Initial check for authentication requirement");

					// Get admin password stored in database
					String requiredAdminPwd = admin.getAdminPassword();

					// Compare with password stored in session
					String sessionPwd = (String) session.getAttribute(SESSION_ADMINPW);

					// Get password passed by client (user)
					String paramAdminPassword = passedParams.getParamValue("adminpwd");
					String useAdminPassword;
					// A password sent with the request takes precedence over the one held in the
					// session.
					if (paramAdminPassword.length() > 0)
						useAdminPassword = paramAdminPassword;
					else if (sessionPwd != null && sessionPwd.length() > 0)
						useAdminPassword = sessionPwd;
					else
						useAdminPassword = "";

					// Now authenticate if required
					if (requiredAdminPwd != null && requiredAdminPwd.length() > 0) {

						logger.debug("Admin password required");

						// An empty supplied password never matches, even if the comparison would
						// otherwise pass. When no admin password is stored in the database, access
						// is open.
						if (useAdminPassword.length() != 0 && requiredAdminPwd.equals(useAdminPassword)) {
							logger.debug("Admin password OK");
							isAccessOk = true;
						} else {
							logger.debug("Incorrect or missing admin password supplied");
							isAccessOk = false;
						}
					} else {
						// No admin password defined so can skip authentication requirement
						isAccessOk = true;
					}
					
					// A failed login shows the login dialogue and skips every action below.
					if (!isAccessOk) {
						logger.debug("Authentication test failed");
						htmlContent = getDialogueGeneral("login", "Please enter an admin password", "main.xsl");
						isFinished = true;
					}

			}
			
			
			// END OF CONFIGURATION AND AUTHENTICATION SECTION
			//
			//
			
			
			// ADD_SERVER action
			//
			//
			if (!isFinished && action.equals(ACTION_ADD_SERVER)) {

				String serverId = passedParams.getParamValue("server_id");
				String serverDesc = passedParams.getParamValue("server_desc");
				String serverUrl = passedParams.getParamValue("server_url");
				String serverVersionIdRaw = passedParams.getParamValue("server_version");
				String filterAccount = passedParams.getParamValue("filter_account");
				String filterContent = passedParams.getParamValue("filter_content");
				int serverVersionId = 0;

				// Get server version ID
				//
				serverVersionId = ServerDesc.DEFAULT_SERVER_VERSION_ID;
				
				// server_version falls back to ServerDesc.DEFAULT_SERVER_VERSION_ID when it is
				// absent, empty or not an integer.
				if (serverVersionIdRaw != null && serverVersionIdRaw.length() > 0) {
					try {
						serverVersionId = Integer.parseInt(serverVersionIdRaw);
						logger.debug("Got server version ID: " + serverVersionIdRaw);
					} catch (NumberFormatException e) {
						logger.warn("Passed bad param server_version - ignoring");
					}
				}
				
				logger.debug("Adding server with ID: " + serverId);

				// Check that server doesn't already exist
				ServerDesc[] existingServers = admin.getSavedServers();
				boolean isAlreadyExisting = false;
				if (existingServers != null && existingServers.length > 0) {
					for (int i = 0; i < existingServers.length; i++) {
						// The comparison is exact and case-sensitive, so IDs differing only in
						// case count as different servers.
						if (existingServers[i].getServerId().equals(serverId)) {
							logger.debug("Server already exists: " + serverId);
							isAlreadyExisting = true;
						}
					}
				}
				if (isAlreadyExisting) {
					result = new OperationResult(1, "Server with ID '" + serverId + "' already exists!");
				} else {
					// Work out component settings based on main config
					boolean isAuditRole = true;
					// Role audit starts enabled and is switched off only when the main config says
					// so. If reading the config throws, the default is kept. Content and account
					// audit are always enabled for a new server.
					try {
						Config c = new Config();
						if (!c.getComponentRaEnabled()) {
							logger.debug("Role Audit disabled - setting isAuditRole = false");
							isAuditRole = false;
						}
					} catch (Exception e) {
						
					}
					
					// Status enablement
					boolean isAuditContent = true;
					boolean isAuditAccount = true;
					boolean isAuditStatus = true;
					try {
						Config c = new Config();
						if (!c.getComponentSaEnabled()) {
							logger.debug("Status Audit disabled - setting isAuditStatus = false");
							isAuditStatus = false;
						}
					} catch (Exception e) {
						
					}
					
					// Save server in DB
					result = admin.addServer(serverId, serverDesc, serverUrl, serverVersionId, isAuditRole,
							isAuditContent, isAuditAccount, isAuditStatus, filterAccount, filterContent);

					// If added OK then now get list of namespaces and store an empty login for each
					if (result.getStatusCode() == 0) {
						// Status code 0 is success. Only then are namespaces fetched, and each one
						// gets a login with an empty user and password.
						logger.debug("Getting namespace list from server URL: " + serverUrl);
						String[] namespaceIds = admin.getNamespaceListFromServer(serverUrl);
						if (namespaceIds != null) {
							for (int i = 0; i < namespaceIds.length; i++) {
								NamespaceLogin thisLogin = new NamespaceLogin(namespaceIds[i], "", "");
								admin.saveNamespaceLogin(serverId, thisLogin);
							}
						} else {
							logger.debug("Query to get namespace list from server returned null.  URL was: " + serverUrl);
						}
					}
				}

				logger.debug("Added server, message was: " + result.getMessage());
				
				// Set up for the default - which will show a view for the added server
				action = ACTION_QUERY_SERVER;
				// The query_server block below then shows the added server together with this
				// result. For a duplicate ID it shows the existing server.
				isFinished = false;
			}


			// ADD_NS action (add namespace login)
			//
			//
			if (!isFinished && action.equals(ACTION_EDIT_NAMESPACELOGIN)) {

				String serverId = passedParams.getParamValue("server_id");
				String nsId = passedParams.getParamValue("ns_id");
				String nsUser = passedParams.getParamValue("ns_user");
				String nsPwd = passedParams.getParamValue("ns_pwd");

				logger.debug("Updating namespace login with ID: '" + nsId + "' for server: " + serverId);

				// Update server in DB
				result = admin.saveNamespaceLogin(serverId, nsId, nsUser, nsPwd);

				logger.debug("Updated namespace login, message was: " + result.getMessage());
				
				// Set up for the default - which will show a view for the updated server
				action = ACTION_QUERY_SERVER;
				isFinished = false;
			}
			

			// DELETE_NS action (delete namespace login)
			//
			//
			if (!isFinished && action.equals(ACTION_DELETE_NAMESPACELOGIN)) {

				String serverId = passedParams.getParamValue("server_id");
				String nsId = passedParams.getParamValue("ns_id");

				logger.debug("Deleting namespace login with ID: '" + nsId + "' for server: " + serverId);

				// Update server in DB
				result = admin.deleteNamespaceLogin(serverId, nsId);

				logger.debug("Deleted namespace login, message was: " + result.getMessage());
				
				// Set up for the default - which will show a view for the updated server
				action = ACTION_QUERY_SERVER;
				isFinished = false;
			}
				
				
			// QUERY_SERVER action
			//
			//
			if (!isFinished && action.equals(ACTION_QUERY_SERVER)) {

				String serverId = passedParams.getParamValue("server_id");

				logger.debug("Querying server with ID: " + serverId);

				// Check that server REALLY does exist!
				ServerDesc server = admin.getSavedServer(serverId);

				// An unknown ID falls through to the default view, with this error as the result
				// message.
				if (server == null) {
					result = new OperationResult(1, "Invalid server ID: " +
						serverId);
					
					// If ID is invalid then continue; default action
					// will display default result
					action = "";
					isFinished = false;
					
				} else {

					// Run the query and show the server result
					htmlContent = admin.getServerTransformed(serverId, "main.xsl", result, "default");
					// Don't do anything else
					action = "";
					// The server view is the final page, so later blocks and the default view are
					// skipped.
					isFinished = true;
				}
			}
			
			
			// SET_PW_1 action - display setup change password screen
			//
			//
			if (!isFinished && action.equals(ACTION_SET_ADMIN_PASSWORD_STEP1)) {
				logger.debug("Showing admin password dialogue");
				htmlContent = getDialogueGeneral("set_admin_pw", "Please enter an admin password", "main.xsl");
				action = "";
				// Now skip to display the transformed content
				isFinished = true;
			}


			// SET_PW_2 action
			//
			//
			if (!isFinished && action.equals(ACTION_SET_ADMIN_PASSWORD_STEP2)) {

				String paramSetAdminPassword = passedParams.getParamValue("set_admin_pw");

				logger.debug("Saving admin password");

				result = admin.setAdminPassword(paramSetAdminPassword);

				logger.debug("Set admin password, message was: " + result.getMessage());
				
				// Now do default action with result
				action = "";
				isFinished = false;
			}

			// DELETE_SERVER_STEP1 action - need user confirmation
			//
			//
			if (!isFinished && action.equals(ACTION_DELETE_SERVER_STEP1)) {

				String serverId = passedParams.getParamValue("server_id");

				logger.debug("Confirming deletion of server with ID: " + serverId);

				// Show confirmation dialogue
				htmlContent = getDialogueGeneral("confirm_delete_server", "Please confirm the deletion of server: " + serverId,
						"main.xsl", serverId);
				action = "";
				// Now skip to display the transformed content
				isFinished = true;
			}
			
			// DELETE_SERVER_STEP2 action
			//
			//
			if (!isFinished && action.equals(ACTION_DELETE_SERVER_STEP2)) {

				String serverId = passedParams.getParamValue("server_id");
				
				logger.debug("Deleting server with ID: " + serverId);

				result = admin.deleteSavedServer(serverId);

				logger.debug("Deleted server, message was: " + result.getMessage());
				
				// Now redisplay main table with result*
				action = "";
				isFinished = false;
			}

			
			// ADD_NS action (add namespace login)
			//
			//
			if (!isFinished && action.equals(ACTION_EDIT_NAMESPACELOGIN)) {

				String serverId = passedParams.getParamValue("server_id");
				String nsId = passedParams.getParamValue("ns_id");
				String nsUser = passedParams.getParamValue("ns_user");
				String nsPwd = passedParams.getParamValue("ns_pwd");

				logger.debug("Updating namespace login with ID: '" + nsId + "' for server: " + serverId);

				// Update server in DB
				result = admin.saveNamespaceLogin(serverId, nsId, nsUser, nsPwd);

				logger.debug("Updated namespace login, message was: " + result.getMessage());
				
				// Set up for the default - which will show a view for the updated server
				action = ACTION_QUERY_SERVER;
				isFinished = false;
			}
			
			
			// UPDATE_SERVER action
			//
			//
			if (!isFinished && action.equals(ACTION_UPDATE_SERVER)) {

				String serverId = passedParams.getParamValue("server_id");
				String serverDesc = passedParams.getParamValue("server_desc");
				String serverUrl = passedParams.getParamValue("server_url");
				String serverVersionIdRaw = passedParams.getParamValue("server_version");
				String filterAccount = passedParams.getParamValue("filter_account");
				String filterContent = passedParams.getParamValue("filter_content");
				int serverVersionId = ServerDesc.DEFAULT_SERVER_VERSION_ID;

				// Get server version ID
				if (serverVersionIdRaw != null && serverVersionIdRaw.length() > 0) {
					try {
						serverVersionId = Integer.parseInt(serverVersionIdRaw);
						logger.debug("Got server version ID: " + serverVersionIdRaw);
					} catch (NumberFormatException e) {
						logger.warn("Passed bad param server_version - ignoring");
					}
				}

				// Get audit_role value
				boolean isAuditRole = false;
				// Checkboxes arrive as "on" when ticked. Any other value, including empty, means
				// false.
				if (passedParams.getParamValue("audit_role").equals("on"))
					isAuditRole = true;

				// Get audit_content value
				boolean isAuditContent = false;
				if (passedParams.getParamValue("audit_content").equals("on"))
					isAuditContent = true;

				// Get audit_account value
				boolean isAuditAccount = false;
				if (passedParams.getParamValue("audit_account").equals("on"))
					isAuditAccount = true;

				// Get audit_status value
				boolean isAuditStatus = false;
				if (passedParams.getParamValue("audit_status").equals("on"))
					isAuditStatus = true;

				// Cross reference the main config options about whether Ra is enabled
				if (isAuditRole) {
					boolean isRaEnabled = false;
					try {
						Config c = new Config();
						isRaEnabled = c.getComponentRaEnabled();
					} catch (Exception e) {
					}
					// Only role audit is cross-checked against the main config here. If reading
					// the config fails, role audit is turned off.
					if (!isRaEnabled) {
						logger.debug("Role Audit disabled - resetting isAuditRole");
						isAuditRole = false;
					}
				}

				// The update goes through addServer with the same arguments as an add, and the
				// server ID selects the record.
				logger.debug("Updating server: " + serverId);

				// Update server in DB
				result = admin.addServer(serverId, serverDesc, serverUrl, serverVersionId, isAuditRole,
						isAuditContent, isAuditAccount, isAuditStatus, filterAccount, filterContent);

				logger.debug("Updated server, message was: " + result.getMessage());
				
				// Now redisplay main table with result*
				action = "";
				isFinished = false;
			}
			

			// RUN_AUDIT action
			//
			//
			if (!isFinished && action.equals(ACTION_RUN_AUDIT)) {
				
				// Test type of audit to be run
				String serverId = passedParams.getParamValue("server_id");
				boolean isAllServers = false;
				// An empty or missing server_id runs the audit for every saved server.
				if (serverId == null || serverId.length() == 0) {
					isAllServers = true;
				}

				if (isAllServers) {
					logger.debug("Running audit job for all servers");
				} else {
					logger.debug("Running audit job for server: " + serverId);
				}
				
				try {
					// Start audit
					AuditEngine audit = new AuditEngine();
					if (isAllServers) {
						result = audit.runAudit();
					} else {
						result = audit.runAudit(serverId);
					}
				} catch (Exception e) {
					String message = "Unable to initialise audit engine";
					result = new OperationResult(1, "Unable to initialise audit engine");
					logger.error("Unable to initialise audit engine");
				}
				
				// When the engine cannot be created, result holds a status 1 message, so the
				// default view still shows an outcome.
				logger.debug("Audit run completed, message was: " + result.getMessage());
				
				// Now redisplay main table with result*
				action = "";
				isFinished = false;
			}

			// Do default action if none specified
			if (!isFinished && action.length() == 0) {
				// result is whatever an earlier action produced. It is null when no action ran,
				// and the view is rendered with that message.
				logger.debug("Show default server view");
				htmlContent = admin.getSavedServersTransformed("main.xsl", result, "default");
				isFinished = true;
			}
			
			// Now send the response
			response.setContentType("text/html");
			PrintWriter writer = response.getWriter();
			writer.write(htmlContent);
			writer.flush();
			writer.close();

		} catch (Exception e) {

			// Any unhandled errors - display nice error message in browser

			// Create error message
			StringBuffer msgBuf = new StringBuffer();
			msgBuf.append("Unhandled Exception in AuditExt application - check log file for details.");
			String msg = e.getMessage();
			msgBuf.append("\nException message was: ");
			msgBuf.append(msg);

			// This hint is added when the exception message mentions SealedObjectForKeyProtector.
			// The keystore named in the message is the one to delete.
			if (msg != null && msg.indexOf("SealedObjectForKeyProtector") > -1) {
				msgBuf.append("\nThis error might be caused by an incompatible keystore generated by another JRE version.");
				msgBuf.append("\nTry deleting c11AuditExtension.keystore and trying again.");
			}

			// Log it
			logger.error(msgBuf.toString(), e);

			response.setContentType("text/plain");
			try {
				response.getWriter().write(msgBuf.toString());
				response.getWriter().flush();
				response.getWriter().close();
			} catch (IOException ioe) {
				logger.error("IOException", ioe);
			}
		}
	}

	// Checks whether the main configuration may be changed: allowed when no working
	// database is configured, when no admin password is defined, or when the
	// admin password held in the session matches
	private boolean isConfigChangeAllowed(HttpSession session) {
		// Without a configured URL there is no stored admin password to check against, so any
		// change is allowed.
		if (!isAppConfigured())
			return true;
		String requiredAdminPwd;
		try {
			requiredAdminPwd = new AdminUIEngine().getAdminPassword();
		} catch (Exception e) {
			// Current database connection cannot be used, so allow reconfiguration
			return true;
		}
		if (requiredAdminPwd == null || requiredAdminPwd.length() == 0)
			return true;
		// Only the session value is checked. The adminpwd parameter counts because doGet copies it
		// into the session first.
		String sessionPwd = (String) session.getAttribute(SESSION_ADMINPW);
		return sessionPwd != null && sessionPwd.length() > 0 && requiredAdminPwd.equals(sessionPwd);
	}

	// Checks whether DB config has been set
	private boolean isAppConfigured() {
		try {
			Config c = new Config();
			String dbUrl = c.getJdbcUrl();
			// A null or empty URL, or any failure reading the configuration, counts as not
			// configured.
			if (dbUrl == null || dbUrl.length() == 0)
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	// Shows one of several general dialogues that require little user input
	private String getDialogueGeneral(String type, String message, String xslFile) {
		return getDialogueGeneral(type, message, xslFile, null);
	}
	
	/**
	 * Builds a single dialogue element of the given type and transforms it with xslFile. Returns
	 * null if the result document cannot be created or the error page also fails to transform.
	 */
	private String getDialogueGeneral(String type, String message, String xslFile, String relatedId) {
		logger.debug("Method getDialogueGeneral() called");
		Document resultDoc;

		// Create new XML doc
		try {
			resultDoc = XMLTools.getNewResultDocument();
		} catch (Exception e) {
			logger.error("Exception in getDialogueGeneral()", e);
			return null;
		}
		
		String transformed;
		
		try {

			// Create top-level element, this is the parent of the dialogue
			Element dlgElementTop = resultDoc.createElement("dialogues");

			// Create element for the dialogue
			Element dlgElement = resultDoc.createElement("dialogue");
			dlgElement.setAttribute("type", type);
			dlgElement.setAttribute("msg_main_text", message);
			// A null relatedId is written as an empty attribute, so the stylesheet always finds
			// related_id.
			if (relatedId != null) {
				dlgElement.setAttribute("related_id", relatedId);
			} else {
				dlgElement.setAttribute("related_id", "");
			}

			dlgElementTop.appendChild(dlgElement);
			resultDoc.getDocumentElement().appendChild(dlgElementTop);

			transformed = XMLTools.transformXml(resultDoc, xslFile);
			
			if (logger.isDebugEnabled())
				logger.debug("Method getDialogueGeneral() returning string of length: " + transformed.length());
			
			return transformed;
			
		} catch (Exception e) {
			logger.error("Exception in getDialogueGeneral()", e);
			
			// On failure the same document is marked ERROR and transformed again with an error
			// message. Any dialogue elements already appended are kept.
			if (resultDoc != null) {
				resultDoc.getDocumentElement().setAttribute("status", "ERROR");
				XMLTools.addMessage(resultDoc, "msg_error", "error", "ERR_GETDIALOGUE_GENERAL",
						"An error occurred generating database main dialogue");
				
				try {
					transformed = XMLTools.transformXml(resultDoc, xslFile);
				} catch (Exception ex) {
					logger.error("Exception", ex);
					return null;
				}
				return transformed;
			} else {
				return null;
			}
		}
	}

	
	// Displays dialogue screen to enter database config options
	private String getDialogueDatabaseMainDetails(OperationResult passedMessage, String xslFile, PassedParamCollection params) {
		logger.debug("Method getDialogueDatabaseMainDetails() called");
		
		Document resultDoc;
		String transformed;
		
		// Create new XML doc
		try {
			resultDoc = XMLTools.getNewResultDocument();
			
			// Add message if supplied
			if (passedMessage != null && passedMessage.getStatusCode() != -1) {
				// Status -1 is skipped by the check above, status 1 becomes an error message, and
				// any other status becomes a result message.
				if (passedMessage.getStatusCode() == 1) {
					XMLTools.addMessage(resultDoc, "msg_error", "passedError", passedMessage.getStatusText(), passedMessage.getMessage());
				} else {
					XMLTools.addMessage(resultDoc, "msg_result", "passedMessage", passedMessage.getStatusText(), passedMessage.getMessage());
				}
			}
			
			// Add extra message to identify action for debugging
			XMLTools.addMessage(resultDoc, "msg_action", "method", "getDialogueDatabaseMainDetails", "getDialogueDatabaseMainDetails");
	
		} catch (Exception e) {
			logger.error("Exception in getDialogueDatabaseMainDetails()", e);
			return null;
		}
		
		try {
			
			// Create top-level element, this is the parent of the dialogue
			Element dlgElementTop = resultDoc.createElement("dialogues");

			// Create element for the dialogue
			Element dlgElement = resultDoc.createElement("dialogue");
			dlgElement.setAttribute("type", "database_main_details");

			// Set any field values passed
			if (params != null) {
				
				// Blank fields are prefilled with localhost, port 50000 (the DB2 default used in
				// doGet) and database name NORBEVIA. These updates change the caller's parameter
				// collection.
				if (params.getParamValue("dbhost") == null || params.getParamValue("dbhost").length() == 0)
					params.updateParam("dbhost", "localhost");
				if (params.getParamValue("dbport") == null || params.getParamValue("dbport").length() == 0)
					params.updateParam("dbport", "50000");
				if (params.getParamValue("dbname") == null || params.getParamValue("dbname").length() == 0)
					params.updateParam("dbname", "NORBEVIA");
				if (params.getParamValue("dbuser") == null || params.getParamValue("dbuser").length() == 0)
					params.updateParam("dbuser", "");
				if (params.getParamValue("dburl") == null || params.getParamValue("dburl").length() == 0)
					params.updateParam("dburl", "");
				
				// Every passed parameter is copied into the dialogue so the form is refilled with
				// what the user entered.
				for (int i=0; i<params.getParams().length; i++) {
					XMLTools.addParam(dlgElement, params.getParams()[i].getName(), params.getParams()[i].getValue());
				}
			}

			dlgElementTop.appendChild(dlgElement);
			resultDoc.getDocumentElement().appendChild(dlgElementTop);

			transformed = XMLTools.transformXml(resultDoc, xslFile);
			
			if (logger.isDebugEnabled())
				logger.debug("Method getDialogueDatabaseMainDetails() returning string of length: " + transformed.length());
			
			return transformed;
			
		} catch (Exception e) {
			logger.error("Exception in getDialogueDatabaseMainDetails()", e);
			if (resultDoc != null) {
				resultDoc.getDocumentElement().setAttribute("status", "ERROR");
				XMLTools.addMessage(resultDoc, "msg_error", "error", "ERR_GETDIALOGUE_GENERAL",
						"An error occurred generating database main dialogue");
				
				try {
					transformed = XMLTools.transformXml(resultDoc, xslFile);
				} catch (Exception ex) {
					logger.error("Exception", ex);
					return null;
				}
				return transformed;
			} else {
				return null;
			}
		}

	}
	
}
