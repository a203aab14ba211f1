/*
 * Gives the administration layer one object for managing saved servers, per-server namespace
 * logins and the admin password, all stored through a DatabaseEngine that the constructor opens.
 * Most write methods call the database engine inside a try block and turn the outcome into an
 * OperationResult: status 0 with a success message, or status 1 with a message and the caught
 * exception. They then log that result. Read methods return the database engine's values directly.
 * Some overloads check their arguments, build a ServerDesc or NamespaceLogin, and pass it to the
 * overload that does the write. Every method relies on _dbEngine, so the constructor must succeed
 * before any of them can be used.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.cogHelperLibs.c10.C10Connect;
import com.norbevia.cogHelperLibs.c10.LogonTools;
import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.ibm.norbevia.sdk.app.c11AuditExtension.core.OperationResult;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

public class AdminEngine 
{
    //  This class holds the logic and the data for the Administration part of the audit extension
    //  (setting up auditable servers, controlling which logs are audited and so on).
    
    //  The web layer can create an AdminEngine and call all the methods on it that it needs to function;
    //  the constructor connects to the DB so it's immediately ready to use
    

    private static final LogEngine _logger = new LogEngine();
    /**
     * Set once by the constructor and used by every method except getNamespaceListFromServer.
     */
    private DatabaseEngine _dbEngine = null;

    /**
     * Throws an Exception when the new database engine reports that it is not initialised, so no
     * AdminEngine exists without one. Only after that check is the engine handed to the logger.
     */
    public AdminEngine() throws Exception
    {
        this._dbEngine = new DatabaseEngine();

        if (!_dbEngine.isInit()) {
            String exMsg = "Unable to initialise the database connection - cannot continue";
            _logger.error(exMsg);
            throw new Exception(exMsg);
        }

        // The logger is static, so this call acts on the single logger shared by every AdminEngine
        // instance.
        _logger.setDatabaseEngine(this._dbEngine);

    } // constructor

    /**
     * Opens a new connection to the given URL and asks it for its namespaces. Any exception, from
     * connecting or from listing, is logged and turned into a null return without being passed on,
     * so callers must check for null.
     */
    public String[] getNamespaceListFromServer(String url)
    {
        _logger.debug("Method getNamespaceListFromServer() called with Debug activated");

        try {
            C10Connect testConnection = new C10Connect();

            // throws Exception
			testConnection.connectToNorbeviaServer(url);

            return LogonTools.getNamespaces(testConnection);
        } catch (Exception e) {
            // Just suppress this and send back null
            _logger.error("Call to C8 client from getNamespaceListFromServer threw Exception");
            return null;
        } // catch
    } // getNamespaceListFromServer()

    /**
     * Returns the database engine's server array as it is, with no OperationResult wrapping.
     */
    public ServerDesc[] getSavedServers()
    {
        _logger.debug("Method getSavedServers() called with Debug activated");

        return this._dbEngine.getServers();
    } // getSavedServers()

    public ServerDesc getSavedServer(String serverId)
    {
        _logger.debug("Method getSavedServer() called for server ID: " + serverId);

        // A null or empty ID is rejected with a logged error and a null return before the database
        // is asked.
        if (serverId == null || serverId.length() == 0) {
            _logger.error("No server ID supplied to getSavedServer()");
            return null;
        } // if

        return this._dbEngine.getServer(serverId);
    } // getSavedServer(String)

    /**
     * Short form of the next overload: all four audit flags are turned on and both filters are
     * null.
     */
    public OperationResult addServer(String serverId,
                                     String serverDesc,
                                     String serverUrl,
                                     int serverVersionId)
    {
        return this.addServer(serverId, serverDesc, serverUrl, serverVersionId, true, true, true, true, null, null);
    } // addServer(4 variables)


    /**
     * Server ID and URL are required. A missing one gives status 1 and returns before any
     * ServerDesc is built. The flags and filters are copied onto the new ServerDesc before it is
     * stored.
     */
    public OperationResult addServer(String serverId,
                                     String serverDesc,
                                     String serverUrl,
                                     int serverVersionId,
                                     boolean isRoleAudit,
                                     boolean isContentAudit,
                                     boolean isAccountAudit,
                                     boolean isStatusAudit,
                                     String filterAccountAudit,
                                     String filterContentAudit)
    {
        _logger.debug("Method addServer() called with Debug activated");

        OperationResult result = new OperationResult();

        if (serverId == null || serverId.length() == 0) {
            String msg = "Unable to add server - null or zero length ID supplied";
            _logger.error(msg);
            result.setStatusCode(1);
            result.setMessage(msg);
            return result;
        } // if

        if (serverUrl == null || serverUrl.length() == 0) {
            String msg = "Unable to add server - null or zero length URL supplied";
            _logger.error(msg);
            result.setStatusCode(1);
            result.setMessage(msg);
            return result;
        } // if

        // The description is optional, and null is replaced by an empty string so the ServerDesc
        // constructor always gets a string.
        if (serverDesc == null) serverDesc = ""; // it's optional

        // Construct a new ServerDesc object and dump the parameters into that
        // and then call the main addServer() method to handle the request.

        try {

            ServerDesc theServer = new ServerDesc(serverId, serverDesc, serverUrl, serverVersionId);

            // The object _should_ now have an ID, description, URL and version ID

            theServer.setIsRoleAudit(isRoleAudit);
            theServer.setIsContentAudit(isContentAudit);
            theServer.setIsAccountAudit(isAccountAudit);
            theServer.setIsStatusAudit(isStatusAudit);

            theServer.setFilterAccountAudit(filterAccountAudit);
            theServer.setFilterContentAudit(filterContentAudit);

           // The ServerDesc overload catches its own database errors and reports them in its
           // result. The catch below therefore handles failures thrown while the ServerDesc is
           // built or its setters run.
           result = this.addServer(theServer);

        } catch (Exception e) {
            _logger.error("Unable to add server with ID: " + serverId);

            result.setStatusCode(1);
            result.setMessage("Unable to add server with ID: '" + serverId + "'.  Check log file.");
            result.setAssociatedException(e);
        }

        return result;

    } // addServer(10 variables)

    /**
     * Stores the server through the database engine's updateServer call, and the messages treat
     * this as add or update. Any exception becomes status 1 with the exception attached. The
     * outcome is logged either way.
     */
    public OperationResult addServer(ServerDesc server)
    {
        _logger.debug("Method addServer() called with Debug activated - using the ServerDesc overload for server: " + server.toString());

        OperationResult result = new OperationResult();

        try {

            this._dbEngine.updateServer(server);

            result.setStatusCode(0);
            result.setMessage("The server was updated successfully.");
            _logger.info("Added server entry: " + server);

        } catch (Exception e) {

            String msg = "Unable to add/update server: " + server.toString();
            _logger.error(msg);

            result.setStatusCode(1);
            result.setMessage(msg);
            result.setAssociatedException(e);
            _logger.info("Failed to add server entry: " + server);
        }

        _logger.info("Add/update server: '" + server + "' - got result: " + result);

        return result;
    } // addServer(ServerDesc)

    /**
     * Asks the database for this server's past audit URLs and returns the last one, or null when
     * the list is null or empty. For a history of u1, u2, u3 it returns u3. serverId is passed on
     * without being checked here.
     */
    public String checkHistory(String serverId)
    {
        _logger.debug("Method checkHistory() called with Debug activated");

        String[] pastUrls = this._dbEngine.getPastAuditUrls(serverId);

        // Use the last entry from the list as it's the most recent

        if (pastUrls == null || pastUrls.length <= 0) return null;
        return pastUrls[pastUrls.length - 1];
    } // checkHistory()

    /**
     * No arguments are checked here. Any exception from the database call becomes status 1 with
     * the exception attached.
     */
    public OperationResult deleteNamespaceLogin(String serverId, String namespaceId)
    {
        _logger.debug("Method deleteNamespaceLogin() called with Debug activated");

        OperationResult result = new OperationResult();
        try {
            this._dbEngine.deleteNamespaceLogin(serverId, namespaceId);
            String msg = "Namespace login was deleted successfully";
            result.setStatusCode(0);
            result.setMessage(msg);
        } catch (Exception e) {
            String msg = "Unable to delete namespace login for server: " + serverId;
            _logger.error(msg);
            result.setStatusCode(1);
            result.setMessage(msg);
            result.setAssociatedException(e);
        } // catch

        _logger.info("Delete namespace login '" + namespaceId + "' for server: '" + serverId + "' - got result: " + result);

        return result;
    } // deleteNamespaceLogin(2 vars)

    /**
     * Server ID, namespace ID and username must be non-null and non-empty. The password is not
     * checked and is passed on as given.
     */
    public OperationResult saveNamespaceLogin(String serverId, String namespaceId, String username, String password)
    {
        // We create a new NamespaceLogin object and then hand it over to the main saveNamespaceLogin() method to do the job

            _logger.debug("Method saveNamespaceLogin() called for username: " + username);
            OperationResult result = new OperationResult();

            // The null test comes first because the length() calls in the next test would throw on
            // a null argument.
            if (serverId == null || namespaceId == null || username == null) {
                String msg = "Bad data passed to saveNamespaceLogin";
                _logger.error(msg);
                result.setStatusCode(1);
                result.setMessage(msg);
                return result;
            } // if

            if (serverId.length() == 0 || namespaceId.length() == 0 || username.length() == 0) {
                String msg = "Bad data passed to saveNamespaceLogin";
                _logger.error(msg);
                result.setStatusCode(1);
                result.setMessage(msg);
                return result;
            } // if

            try {

                NamespaceLogin newLogin = new NamespaceLogin(namespaceId, username, password);
                // The two-argument overload catches its own database errors. The catch here covers
                // failures while the NamespaceLogin itself is constructed.
                result = this.saveNamespaceLogin(serverId, newLogin);
            } catch (Exception e) {
                String msg = "Unable to save namespace login";
                _logger.error(msg, e);
                result.setStatusCode(1);
                result.setMessage(msg);
                result.setAssociatedException(e);
            } // catch

        return result;

    } // saveNamespaceLogin(4 vars)

    /**
     * Writes the login through the database engine's addNamespaceLogin. Neither the server ID nor
     * the login is checked here, and any exception becomes status 1.
     */
    public OperationResult saveNamespaceLogin(String serverId, NamespaceLogin login)
    {
        _logger.debug("Method saveNamespaceLogin() called for server: " + serverId);

        OperationResult result = new OperationResult();
        try {
            this._dbEngine.addNamespaceLogin(serverId, login);
            String msg = "Namespace login was saved successfully";
            result.setStatusCode(0);
            result.setMessage(msg);
        } catch (Exception e) {
            String msg = "Unable to save namespace login";
            _logger.error(msg, e);
            result.setStatusCode(1);
            result.setMessage(msg);
            result.setAssociatedException(e);
        } // catch

        _logger.info("Save namespace login '" + login + "' for server: '" + serverId + "' - got result: " + result);
        return result;

    } // saveNamespaceLogin(2 vars)

    /**
     * Returns the database engine's array for this server directly, without checking serverId.
     */
    public NamespaceLogin[] getNamespaceLogins(String serverId)
    {
        _logger.debug("Method getNamespaceLogins() called for server: " + serverId);
        return this._dbEngine.getNamespaceLogins(serverId);
    } // getNamespaceLogins(String)

    /**
     * Deletes without checking serverId here, and a database failure is reported as status 1
     * rather than thrown.
     */
    public OperationResult deleteSavedServer(String serverId)
    {
        _logger.debug("Method deleteSavedServer() called with Debug activated");

        OperationResult result = new OperationResult();
        try {
            this._dbEngine.deleteServer(serverId);
            String msg = "Server record was deleted successfully";
            result.setStatusCode(0);
            result.setMessage(msg);
        } catch (Exception e) {
            String msg = "Unable to delete saved server: " + serverId;
            _logger.error(msg);
            result.setStatusCode(1);
            result.setMessage(msg);
            result.setAssociatedException(e);
        } // catch

        _logger.info("Delete server: '" + serverId + "' - got result: " + result);

        return result;
    } // deleteSavedServer(String)

    /**
     * The password is passed to the database engine as given, with no check here, and success or
     * failure is reported through the result.
     */
    public OperationResult setAdminPassword(String password)
    {
        _logger.debug("Method setAdminPassword() called with debug enabled");

        OperationResult result = new OperationResult();

        try {
            this._dbEngine.setAdminPassword(password);
            String msg = "Password set successfully";
            result.setStatusCode(0);
            result.setMessage(msg);
        } catch (Exception e) {
            String msg = "Unable to set password";
            _logger.error(msg);
            result.setStatusCode(1);
            result.setMessage(msg);
            result.setAssociatedException(e);
        } // catch

        _logger.info("Set admin password - result: " + result);

        return result;
        
    } // setAdminPassword(String)

    /**
     * Returns the value read by the database engine directly, with no wrapping or error handling
     * here.
     */
    public String getAdminPassword()
    {
        _logger.debug("Method getAdminPassword() called with debug enabled");
        return this._dbEngine.getAdminPassword();
    } // getAdminPassword()

} // class
