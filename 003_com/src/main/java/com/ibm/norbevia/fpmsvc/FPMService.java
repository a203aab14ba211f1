/*
 * Exposes the planning service's operations: logon, session queries, user preferences, server
 * configuration and user and group lookup. A constructor first loads the shared FPMConfig
 * configuration. logon then checks the caller's identity under the configured security mode and
 * opens a model on the first enabled server that accepts it. It starts an FPMSession and hands
 * back the session id as a passport, both in the SOAP header and in a cookie. Later calls find
 * that session through FPMRQHandler, usually refreshing its access time, and many of them require
 * an admin level. Public methods bracket their work with methodEnter and methodExit, and they wrap
 * most failures in FPMSVCException with a locale taken from the session, the request or the
 * service configuration.
 */
package com.ibm.norbevia.fpmsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.ccl4j.resource.CCLResourceManager;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.client.User;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.CertificateFactory;
import com.norbevia.pmta.api.modelmanagement.ModelLocationParser;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.fpmsvc.bean.GroupInfo;
import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.fpmsvc.bean.SSLInfo;
import com.ibm.norbevia.fpmsvc.bean.SessionInfo;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.bean.UserInfo;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.fpmsvc.util.CAMDispatcherManager;
import com.ibm.norbevia.fpmsvc.util.CAMUtil;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaInsightPublishConfig;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.Status;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.Message;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

@SuppressWarnings("nls")
public class FPMService {

    private static Logger _logger = Logger.getLogger(FPMService.class);
    /**
     * Timings are keyed by the class's toString value, which is "class " followed by the full
     * class name. Each logStart below is matched by a logEnd in a finally block, so a failed call
     * is still timed.
     */
    private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(
            FPMService.class.toString());
    /**
     * Holds the name given to the most recent methodEnter on this instance. MethodException reads
     * it to label its error log. methodExit resets it to an empty string.
     */
    private String activeMethodName;

    /**
     * Pushes the method name onto the log4j NDC so that every log line on this thread, up to the
     * matching methodExit, carries it. Callers pair this with methodExit in a finally block.
     * Without that pairing the thread's NDC stack keeps the name after the call returns.
     */
    private void methodEnter(String s) {
        activeMethodName = s;
        NDC.push(s);
        _logger.info("Entering");
    }

    /**
     * Logs "Exiting" before the pop so that this last line still carries the method name.
     */
    private void methodExit() {
        activeMethodName = "";
        _logger.info("Exiting");
        NDC.pop();
    }

    /**
     * An inner, non-static class, so that it can read the enclosing instance's activeMethodName
     * and getLocale. Its constructor never finishes normally, because handleThrowable throws on
     * every path. A `throw new MethodException(t)` therefore raises whatever the constructor
     * throws, not the MethodException object.
     */
    private class MethodException extends FPMSVCException {
        private static final long serialVersionUID = 1L;

        /**
         * An FPMSVCException passes through unchanged, so its code and locale are kept. Any other
         * Throwable is logged under the active method name and wrapped as an EXCEPTION-coded
         * FPMSVCException.
         */
        private void handleThrowable(Throwable t) throws FPMSVCException {
            if (t instanceof FPMSVCException) {
                throw (FPMSVCException) t;
            }
            FPMService._logger.error(FPMService.this.activeMethodName + " exception", t);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION,
                    FPMService.this.getLocale((FPMSession) null), t);
        }

        @SuppressWarnings("null")
        public MethodException(Throwable t) throws FPMSVCException {
            // super must run first, so the locale is worked out here with no session: it comes
            // from the current request, or else from the service configuration.
            super(PlanningServiceExceptionCode.EXCEPTION, FPMService.this.getLocale((FPMSession) null), t);
            handleThrowable(t);
        }
    }

    /**
     * Loads configuration using the servlet request of the current call. On any failure it still
     * tries to point the resource manager at WEB-INF/configuration under the web application's
     * real path before throwing NO_CONFIG. The error is raised in English because the configured
     * locale cannot be relied on when loading failed.
     */
    public FPMService() throws FPMSVCException, Throwable {
        HttpServletRequest httpRequest = null;
        try {
            httpRequest = FPMRQHandler.getServletRequest();
            FPMConfig.ensureConfigurationLoaded(httpRequest);
        } catch (Exception e) {
            if (httpRequest != null) {
                // The servlet getSession() call with no argument creates an HTTP session if the
                // request has none, so this line does not return null for a live request.
                HttpSession hSession = httpRequest.getSession();
                if (hSession != null) {
                    ServletContext hSessionContext = hSession.getServletContext();
                    if (hSessionContext != null) {
                        CCLResourceManager resourceManager = FPMConfig.getResourceManager();
                        resourceManager.setLoadFromMsgsdk(true, hSessionContext.getRealPath("")
                                + "/WEB-INF/configuration");
                    }
                }
            }

            throw new FPMSVCException(PlanningServiceExceptionCode.NO_CONFIG, new Locale("en"), e);
        }
    }

    /**
     * Builds the service from a configuration stream instead of the request. An exception from the
     * null check or from parsing is reported as NO_CONFIG in English.
     */
    public FPMService(InputStream in) throws FPMSVCException {
        try {
            CCLCheck.nonNull(in);
            FPMConfig.getConfiguration(in);
        } catch (Exception e) {
            throw new FPMSVCException(PlanningServiceExceptionCode.NO_CONFIG, new Locale("en"), e);
        }
    }

    /**
     * Looks up each resource key in the bundle for the session's product locale. It returns values
     * in the same order as the keys, one for one, so an empty key array gives an empty result. A
     * null array fails on its length and is reported as EXCEPTION.
     */
    public String[] getResourceStrings(String[] resources) throws FPMSVCException {
        methodEnter("getResourceStrings");
        FPMSession session = null;
        try {
            session = getSession(true);
            CCLResource res = FPMConfig.getResourceManager().getResourceForLocale(session.getProductLocale());

            String[] values = new String[resources.length];
            int i = 0;
            for (String resName : resources) {
                values[i++] = res.get(resName);
            }

            return values;
        } catch (Exception e) {
            _logger.error("getResourceStrings exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * Needs no session and has no error wrapping; getSessionProperties also calls it directly.
     */
    public String getVersion() {
        return FPMConfig.getVersion();
    }

    /**
     * Reports the enum constant name, such as CAM or BASIC. This and the other configuration
     * getters below need no session, so their errors take the request or service locale.
     */
    public String getSecurityMode() throws FPMSVCException {
        try {
            SecurityMode mode = FPMConfig.getSecurityMode();
            return mode.name();
        } catch (Exception e) {
            _logger.error("getSecurityMode exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
        }
    }

    public String getCAMGatewayURL() throws FPMSVCException {
        try {
            return FPMConfig.getCAMGatewayURI();
        } catch (Exception e) {
            _logger.error("getCAMGatewayURL exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
        }
    }

    public String getProvisioningURI() throws FPMSVCException {
        try {
            // When provisioned installs are not allowed, an empty string is returned rather than
            // null, so callers always receive a string.
            return !FPMConfig.getAllowProvisionedInstalls() ? "" : FPMConfig.getProvisioningURI();
        } catch (Exception e) {
            _logger.error("getProvisioningURI exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
        }
    }

    public String getBusinessViewpointURI() throws FPMSVCException {
        try {
            return FPMConfig.getBusinessViewpointURI();
        } catch (Exception e) {
            _logger.error("getBusinessViewpointURI exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
        }
    }
    
    /**
     * Returns whether BVT integration is enabled or not
     * 
     * @return Whether BVT integration is enabled or not
     * @throws FPMSVCException 
     */
    public boolean isBusinessViewpointIntegrationEnabled() throws FPMSVCException {
    	try {
            return FPMConfig.isBusinessViewpointIntegrationEnabled();
		} catch (Exception e) {
            _logger.error("isBusinessViewpointIntegrationEnabled exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
		}
    }
    
    /**
     * Returns whether FPM scorecard integration is enabled or not
     * 
     * @return Whether FPM scorecard integration is enabled or not
     * @throws FPMSVCException 
     */
    public boolean isScorecardingEnabled() throws FPMSVCException {
    	try {
            return FPMConfig.isScorecardingEnabled();
		} catch (Exception e) {
            _logger.error("isScorecardingEnabled exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
		}
    }

    /**
     * Lists every configured server with no session or admin check. This differs from
     * listAvailableServerNames, which keeps only the servers the caller's session can open.
     */
    public String[] listServerNames() throws FPMSVCException {
        try {
            List<String> servers = FPMConfig.getServers();
            String[] serverArray = servers.toArray(new String[0]);
            return serverArray;
        } catch (Exception e) {
            _logger.error("listServerNames exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
        }
    }

    /**
     * Requires a session. Keeps each server that opens for this session, using AdminLevel.NONE so
     * that no admin rights are needed.
     */
    public String[] listAvailableServerNames() throws FPMSVCException {
        methodEnter("listAvailableServerNames");
        FPMSession session = null;
        try {
            session = getSession(true);
            List<String> lActiveServers = getAvailableServers(AdminLevel.NONE, session);
            String[] serverArray = lActiveServers.toArray(new String[0]);
            return serverArray;
        } catch (Exception e) {
            _logger.error("listAvailableServerNames exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * The argument must be the exact name of an AdminLevel constant. valueOf runs before the try
     * block, so an unknown name surfaces as IllegalArgumentException rather than FPMSVCException.
     */
    public String[] listAvailableServerNamesForAdmin(String AdminLevelRequired) throws FPMSVCException {
        methodEnter("listAvailableServerNamesForAdmin");
        FPMSession session = null;
        AdminLevel adminLevel = AdminLevel.valueOf(AdminLevelRequired);
        try {
            try {
                session = getSession(true);
                List<String> lActiveServers = getAvailableServers(adminLevel, session);
                String[] serverArray = lActiveServers.toArray(new String[0]);
                return serverArray;
            } catch (FPMSVCException ft) {
                throw ft;
            }
        } catch (Exception e) {
            _logger.error("listAvailableServerNamesForAdmin exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * Reads the disabled flag straight from configuration with no session check. methodEnter and
     * methodExit only add log context here.
     */
    public boolean isServerDisabled(String ServerName) {
        methodEnter("isServerDisabled");
        try {
            boolean bDisabled = FPMConfig.isServerDisabled(ServerName);
            return bDisabled;
        } finally {
            methodExit();
        }
    }

    /**
     * Needs DATA admin level, a lower bar than the FULL level used by most admin calls here. The
     * flag is stored before any applications are closed, so an error while closing does not undo
     * the change.
     */
    public void disableServer(String ServerName, boolean bDisable) throws FPMSVCException {
        methodEnter("disableServer");
        FPMSession session = null;
        try {
            session = getSession(true);
            if (!session.isAdmin(false, AdminLevel.DATA)) {
                throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
            }

            FPMConfig.setServerDisabled(ServerName, bDisable, true);

            // If we are disabling the server then close any outstanding
            // applications
            if (bDisable) {
                try {
                    FPMSessionManager.closeAllApplications(ServerName);
                } catch (Exception e) {
                    // eat exceptions
                }
            }
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("disableServer exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * Probes each configured server by asking the session for its application, and keeps the names
     * that open and meet the required admin level. The session's application sync object is held
     * for the whole loop, so closeConnections and other holders of that lock cannot change the
     * session's application midway. Because the level is compared by name, NONE keeps every server
     * that opens. With servers A, B and C, where B raises FPMSVCException, the result is [A, C].
     */
    @SuppressWarnings("boxing")
    private List<String> getAvailableServers(AdminLevel adminLevelRequired, FPMSession session) {
        List<String> lActiveServers = new ArrayList<String>();
        List<String> lServers = FPMConfig.getServers(false);
        synchronized (session.getApplicationSynchObject()) {
            for (String strServerName : lServers) {
                boolean bLostConnection;
                // On ServerConnectionLostException the session's application is closed and the
                // same server is tried again. The loop repeats until a try ends without a lost
                // connection.
                do {
                    bLostConnection = false;
                    try {
                        session.getApplication(strServerName);
                        if (AdminLevel.NONE.name().equals(adminLevelRequired.name())
                                || session.isAdmin(true, adminLevelRequired)) {
                            lActiveServers.add(strServerName);
                        }
                    } catch (ServerConnectionLostException scle) {
                        _logger.error("listAvailableServerNames connection lost exception raised.", scle);
                        session.closeApplication();
                        bLostConnection = true;
                    } catch (FPMSVCException ft) {
                        _logger.error("listAvailableServerNames open application exception raised.", ft);
                    }
                } while (bLostConnection);
            }
        }
        return lActiveServers;
    }

    /**
     * Parses the server name into a model location and looks up certificate data by that
     * location's admin host. It returns null when no certificate data is configured, or when
     * building SSLInfo from it throws.
     */
    public SSLInfo getSSLConfiguration(String ServerName) throws FPMSVCException {
        methodEnter("getSSLConfiguration");
        _perfLogger.logStart("getSSLConfiguration");
        FPMSession session = null;
        try {
            session = getSession(true);
            SSLInfo sslInfo = null;
            ModelLocationParser modelParser = new ModelLocationParser(ServerName, "");
            CertificateFactory.CertificateInfo certInfo = FPMConfig.getSSLInfo(modelParser.getAdminHost());
            if (certInfo != null) {
                try {
                    sslInfo = new SSLInfo(certInfo.getCertificateAuthority(), certInfo.getCertificateID(),
                            certInfo.getCertificateRevocationList());
                } catch (Exception e) {
                    // SSL details may not be available; treat as no SSL info
                    sslInfo = null;
                }
            }
            return sslInfo;
        } catch (Exception e) {
            _logger.error("getSSLConfiguration exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            _perfLogger.logEnd("getSSLConfiguration");
            methodExit();
        }
    }

    /**
     * Needs FULL admin level. It builds one SessionInfo for each session id the session manager
     * reports as active. Throwable is caught here, so every failure, the permission failure
     * included, leaves this method as an EXCEPTION-coded FPMSVCException.
     */
    public SessionInfo[] getSessions() throws FPMSVCException {
        methodEnter("getSessions");
        _perfLogger.logStart("getSessions");
        FPMSession session = null;
        List<SessionInfo> sessionList = new ArrayList<SessionInfo>();
        try {
            session = getSession(true);
            if (!session.isAdmin(false, AdminLevel.FULL)) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("getSessions called by non admin - " + session.getUserName());
                }
                throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
            }
            List<String> lSessionIDs = FPMSessionManager.getActiveSessions();
            for (String strSessionID : lSessionIDs) {
                FPMSession nextSession = FPMSessionManager.getSession(strSessionID);
                sessionList.add(new SessionInfo(nextSession));
            }
        } catch (Throwable e) {
            _logger.error("getSessions exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            _perfLogger.logEnd("getSessions");
            methodExit();
        }
        // toArray is given a one-element array. With no sessions the result is therefore [null]
        // rather than an empty array, one session fills that slot, and two or more produce a new
        // array.
        return sessionList.toArray(new SessionInfo[] { null });
    }

    /**
     * Works in three stages. It resolves the identity to a user under the configured security
     * mode, then tries the configured servers in order until one opens a model, and finally starts
     * a session and sends its id back in the SOAP header and a cookie. The returned passport is
     * the new session id. If no server opened, the result depends on how the servers failed.
     */
    public String logon(String identity) throws Throwable {
        methodEnter("logon");
        _perfLogger.logStart("logon");
        try {
            String strPassportId = null;
            SecurityMode securityMode = FPMConfig.getSecurityMode();

            String strUserId = null;
            String strUserName = null;
            String strUserNamespaceTitle = null;

            // If the supplied identity is a CAM Identity then this is a CAM
            // logon using service side identity.
            // Needed to get around client side issue with using CAM IDs as CAMID strings are generated with colons
            // which causes the client SOAP parser to fail.
            boolean prefixIsSecurityMode = false;
            // A null identity makes split throw NullPointerException, which the empty catch below
            // absorbs. In that case the identity stays null and goes on to the CAM cookie branch.
            try {
                String[] securityIdentity = identity.split(":");
                // split drops trailing empty strings, so an identity of ":" gives a zero-length
                // array, and this guard keeps index 0 from being read. A prefix that is not an
                // enum constant, for example "u1" in "u1:p", leaves prefixIsSecurityMode false.
                if (securityIdentity.length > 0) {
                    try {
                        SecurityMode.valueOf(securityIdentity[0]);
                        prefixIsSecurityMode = true;
                    } catch (IllegalArgumentException e)
                    // not something we can split up
                    {
                    }
                }
                // client side hasn't specified the identity type. If we are
                // running in CAM mode then this must be a CAM logon.
                if (!prefixIsSecurityMode && securityMode == SecurityMode.CAM) {
                    CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale());
                    // An untyped identity in CAM mode is exchanged here for a CAM passport, which
                    // replaces the identity from this point on. strPassportId holds that passport
                    // until a successful session start overwrites it with the session id.
                    identity = camUtil.logon(identity); // logon to CAM to get
                                                        // CAM passport
                    strPassportId = identity;
                }
            } catch (Exception ex) { // exception is thrown if the logon is
                                     // invalid;
            }

            // MIXED mode takes the same path as BASIC, so the identity must still start with
            // "BASIC". The check requires two or three colon-separated parts with BASIC first.
            // "BASIC:u1" and "BASIC:u1:p" both give the user id u1, while "BASIC" alone or
            // "CAM:u1" are rejected.
            if ((securityMode == SecurityMode.BASIC) || (securityMode == SecurityMode.MIXED)) {
                try {
                    CCLCheck.validString(identity);
                } catch (Exception e) {
                    throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_IDENTITY);
                }
                String[] aIdentity = identity.split(":");
                if ((aIdentity.length < 2) || (aIdentity.length > 3) || !SecurityMode.BASIC.name().equals(aIdentity[0])) {
                    throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_IDENTITY);
                }
                strUserId = aIdentity[1];
                strUserName = strUserId; // In basic security mode, client does
                                         // not provide name, so just use user
                                         // id.
            } else if (securityMode == SecurityMode.CAM) {
                // With no identity at all, the passport is read from the URL-decoded cam_passport
                // cookie and rebuilt as "CAM:" followed by the passport. A missing cookie is
                // INVALID_IDENTITY.
                if (identity == null) {
                    String cookieName = "cam_passport";
                    String strCAMPassport = getCookie(cookieName);
                    if (strCAMPassport == null) {
                        throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_IDENTITY);
                    }
                    identity = SecurityMode.CAM.name() + ":" + strCAMPassport;
                } else {
                    // format the CAM identity
                    String[] aIdentity = identity.split(":");
                    // A supplied CAM identity needs at least two parts with CAM first. Unlike
                    // BASIC there is no upper limit on the number of parts.
                    if ((aIdentity.length < 2) || !SecurityMode.CAM.name().equals(aIdentity[0])) {
                        throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_IDENTITY);
                    }
                }
                // User id, display name and namespace title come from CAM for this identity. Any
                // failure becomes INVALID_IDENTITY without the original cause.
                try {
                    CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(), identity);
                    UserInfo userInfo = camUtil.getUserInfo();
                    strUserId = userInfo.getClientId();
                    strUserName = userInfo.getDefaultName();
                    strUserNamespaceTitle = userInfo.getUserNamespace();
                } catch (Exception e) {
                    throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_IDENTITY);
                }
            } else {
                // Any other mode, including UNKNOWN, is refused before any server is tried.
                throw new FPMSVCException(PlanningServiceExceptionCode.UNKNOWN_SECURITY);
            }

            // bFoundServer becomes true once any server was reached, meaning it either opened or
            // failed for a reason other than ServerNotFound. bMaxAttempts records whether any
            // failure mentioned ExceedMaxLogon.
            boolean bFoundServer = false;
            boolean bMaxAttempts = false;
            HttpServletRequest httpReq = FPMRQHandler.getServletRequest();
            Locale userLocale = FPMSession.getUserLocale(strUserId, httpReq);
            List<String> lServers = FPMConfig.getServers(false);
            // Servers are tried in configuration order and disabled ones are skipped. The first
            // server that opens a model and starts a session ends the loop through the break
            // below.
            for (int i = 0; i < lServers.size(); i++) {
                try {
                    String strServerName = lServers.get(i);
                    if (!FPMConfig.isServerDisabled(strServerName)) {
                        ModelManager modelManager = PlanningFactory.getModelManager();
                        // The full typed identity string, for example "BASIC:u1" or
                        // "CAM:<passport>", is passed to the server along with the user's locale.
                        IApplication tm1App = modelManager.openModel(identity, strServerName, null, userLocale); // logon
                        // to
                        // server
                        bFoundServer = true;
                        // If in CAM mode, need to substitute the user name
                        // (which is the CAMID) for
                        // the security id to make sure that the
                        // configuration can match up and
                        // find the user.
                        if (FPMConfig.getSecurityMode() != SecurityMode.CAM) {
                            // Outside CAM mode the id the server reports for the logged-on user
                            // replaces the one parsed from the identity, and it also serves as the
                            // display name.
                            strUserId = tm1App.getWorkspace().getModelSecurity().getCurrentUser().getUserID();
                            strUserName = strUserId;
                        }
                        // The session is created for this HTTP request and then filled with the
                        // user and the opened application. Its id becomes the passport returned to
                        // the caller.
                        FPMSession session = FPMSessionManager.startSession(httpReq);
                        session.initializeSession(strUserId, strUserName, identity, strServerName,
                                strUserNamespaceTitle, tm1App);
                        strPassportId = session.getId();

                        // write cookie to SOAP message
                        Message soapResponse = FPMRQHandler.getSoapResponseMessage();
                        if (soapResponse != null) {
                            SOAPHeader soapHeader = soapResponse.getSOAPHeader();
                            if (soapHeader != null) {
                                // The header element has an empty namespace and carries the raw
                                // session id, so SOAP clients can read the passport without
                                // cookies.
                                SOAPElement ppElem = soapHeader.addChildElement("fpmPassport", "");
                                ppElem.setValue(session.getId());
                            }
                        }

                        // write cookie to servlet response

                        HttpServletResponse httpResponse = FPMRQHandler.getServletResponse();
                        if (httpResponse != null) {

                            // The cookie header is assembled by hand. For session id "a b" and
                            // context path "/pm", with HttpOnly turned on, the value becomes
                            // "fpmPassport=a+b;path=/pm;HttpOnly". setHeader replaces any
                            // Set-Cookie value already set on this response.
                            StringBuffer sbCookie = new StringBuffer(1024);
                            // construct the cookie
                            sbCookie.append("fpmPassport");
                            sbCookie.append("=");
                            sbCookie.append(URLEncoder.encode(session.getId(), "UTF-8"));
                            sbCookie.append(";path=");
                            sbCookie.append(FPMConfig.getContextPath());
                            if (FPMConfig.getHttpOnlyCookies()) {
                                sbCookie.append(";HttpOnly");
                            }
                            // The first five characters of the request URL, upper-cased, are
                            // "HTTPS" for https URLs and "HTTP:" for http URLs. The secure flag is
                            // added only for HTTPS and only when the configuration asks for it.
                            String protocol = httpReq.getRequestURL().substring(0, 5).toUpperCase();
                            if (protocol.startsWith("HTTPS") && FPMConfig.getSecureCookiesSSL()) {
                                sbCookie.append(";secure");
                            }
                            httpResponse.setHeader("SET-COOKIE", sbCookie.toString());
                        }
                        break;
                    }
                } catch (Exception e) {
                    // Need to catch the various TM1 exceptions here for server
                    // not found and invalid uid / password
                    // so have to parse the exception text for the
                    // value of the enumerations.
                    // Note that we may find the server but then the message
                    // credentials may not appear to satisfy the particular
                    // server
                    // if this is the case there may be more than one server
                    // with the same name so keep retrying.

                    int iPos = e.toString().indexOf("ServerNotFound");
                    // The failure is classified by its text. ServerNotFound leaves bFoundServer
                    // unchanged. Any other failure counts as the server being reached, and
                    // ExceedMaxLogon also sets bMaxAttempts. In every case the loop moves on to
                    // the next server.
                    if (iPos != -1) {
                        if (_logger.isInfoEnabled()) {
                            _logger.info("Could not find server: " + lServers.get(i));
                        }
                    } else {
                        bFoundServer = true;
                        iPos = e.toString().indexOf("ExceedMaxLogon");
                        if (iPos != -1) {
                            bMaxAttempts = true;
                            if (_logger.isInfoEnabled()) {
                                _logger.info("User has exceeded logon attempts on server: " + lServers.get(i));
                            }
                        }
                    }
                }
            }

            // The checks run in this order. With two servers, where the first fails with
            // ServerNotFound and the second with ExceedMaxLogon, a server counts as found, no
            // passport is set and max attempts is true, so MAX_ATTEMPTS is thrown. A passport set
            // by the CAM logon step also counts as a passport here.
            if (!bFoundServer) {
                throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVERS, getLocale((FPMSession) null));
            } else if ((strPassportId == null) && bMaxAttempts) {
                throw new FPMSVCException(PlanningServiceExceptionCode.MAX_ATTEMPTS, getLocale((FPMSession) null));
            } else if (strPassportId == null) {
                throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_IDENTITY, getLocale((FPMSession) null));
            }
            return strPassportId;
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("logon exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale((FPMSession) null), e);
        } catch (Throwable t) {
            _logger.error("logon error", t);
            throw t;
        } finally {
            _perfLogger.logEnd("logon");
            methodExit();
        }
    }

    /**
     * Failure to find a session is swallowed, so logging off without a valid session does nothing.
     * Only a failure while ending an existing session reaches the caller.
     */
    public void logoff() throws FPMSVCException {
        methodEnter("logoff");
        FPMSession session = null;
        try {
            try {
                session = getSession(true);
            } catch (FPMSVCException ft) {
            }
            if (session != null) {
                FPMSessionManager.endSession(session);
            }
        } catch (Exception e) {
            _logger.error("logoff exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * Reads the user name fixed at logon, after refreshing the session's access time.
     */
    public String getUserName() throws FPMSVCException {
        methodEnter("getUserName");
        FPMSession session = null;
        try {
            session = getSession(true);
            String strUserName = session.getUserName();
            return strUserName;
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("getUserName exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    public String getUserId() throws FPMSVCException, FPMSVCException {
        methodEnter("getUserId");
        FPMSession session = null;
        try {
            session = getSession(true);
            String strUserId = session.getUserId();
            return strUserId;
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("getUserId exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * Returns the credentials string the session holds. Failures to resolve the session pass
     * through unchanged.
     */
    public String getLogonCredentials() throws FPMSVCException {
        methodEnter("getLogonCredentials");
        _perfLogger.logStart("getLogonCredentials");
        FPMSession session = null;
        try {
            session = getSession(true);
            String strCredentials = session.getCredentials();
            return strCredentials;
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("getLogonCredentials exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            _perfLogger.logEnd("getLogonCredentials");
            methodExit();
        }
    }

    public boolean isAdministrator() throws FPMSVCException {
        methodEnter("isAdministrator");
        _perfLogger.logStart("isAdministrator");
        FPMSession session = null;
        try {
            session = getSession(true);
            // Only FULL admin level counts as an administrator here, even though disableServer
            // accepts DATA level.
            return session.isAdmin(false, AdminLevel.FULL);
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("isAdministrator exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            _perfLogger.logEnd("isAdministrator");
            methodExit();
        }
    }

    /**
     * Shares the "isAdministrator" label in its log context and timings, and reports the session's
     * admin level by its enum name.
     */
    public String getAdministratorType() throws FPMSVCException {
        methodEnter("isAdministrator");
        _perfLogger.logStart("isAdministrator");
        FPMSession session = null;
        try {
            session = getSession(true);
            return session.getAdminLevel().name();
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("isAdministrator exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            _perfLogger.logEnd("isAdministrator");
            methodExit();
        }
    }

    /**
     * The whole effect is the refresh done by getSession(true), which updates the session's last
     * access time. A missing session surfaces as the exception getSession raises.
     */
    public void keepSessionActive() throws FPMSVCException {
        methodEnter("keepSessionActive");
        FPMSession session = null;
        try {
            session = getSession(true);
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("keepSessionActive exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * Asks the session manager directly, with no session or admin check.
     */
    public boolean isUserActive(String strUserID) {
        return FPMSessionManager.isUserActive(strUserID);
    }

    /**
     * Applies name and value pairs to the session and then saves the user settings. Names match
     * without regard to case, and unknown names are ignored. Each entry is checked only when its
     * turn comes. For example, [("pgsize","50"), (null,"x")] sets a page size of 50 in the
     * session, then throws INVALID_PARAM, and nothing is saved.
     */
    public void setUserPreferences(PropertyValue[] preferences) throws Throwable {
        methodEnter("setUserPreferences");
        FPMSession session = null;
        try {
            session = getSession(true);
            try {
                CCLCheck.nonNull(preferences);
            } catch (Exception e) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("setUserPreferences called with an invalid parameter");
                }
                throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_PARAM, session.getProductLocale());
            }

            // A null element in the array fails on getName and is reported as EXCEPTION, not
            // INVALID_PARAM.
            for (PropertyValue pref : preferences) {
                String strName = pref.getName();
                try {
                    CCLCheck.nonNull(strName);
                    CCLCheck.nonNull(pref.getValue());
                } catch (Exception e) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("setUserPreferences called with a null property name");
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_PARAM, session.getProductLocale());
                }

                if (strName.compareToIgnoreCase("pgsize") == 0) {
                    // pgsize and cols must parse as long. A value such as "ten" raises
                    // NumberFormatException, which is reported as EXCEPTION.
                    session.setPageSize(Long.parseLong(pref.getValue()));
                } else if (strName.compareToIgnoreCase("sep") == 0) {
                    session.setListSeparator(pref.getValue());
                } else if (strName.compareToIgnoreCase("skin") == 0) {
                    session.setSkinName(pref.getValue());
                } else if (strName.compareToIgnoreCase("view") == 0) {
                    session.setDefaultView(pref.getValue());
                } else if (strName.compareToIgnoreCase("cols") == 0) {
                    session.setDetailViewCols(Long.parseLong(pref.getValue()));
                } else if (strName.compareToIgnoreCase("pLocale") == 0) {
                    session.setProductLocale(pref.getValue());
                } else if (strName.compareToIgnoreCase("cLocale") == 0) {
                    session.setContentLocale(pref.getValue());
                } else if (strName.compareToIgnoreCase("tz") == 0) {
                    session.setTimeZone(pref.getValue());
                }
            }
            session.saveUserSettings();
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("setUserPreferences exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } catch (Throwable t) {
            _logger.error("setUserPreferences error", t);
            throw t;
        } finally {
            methodExit();
        }
    }

    /**
     * Parses the stored settings string, in which entries are split on "|" and each name is split
     * from its value by "~". For example, "pgsize~50|tz~D", where D equals DEFAULT_DEFAULT, yields
     * pgsize=50 and tz set to the session's default time zone name.
     */
    public PropertyValue[] getUserPreferences() throws Throwable {
        methodEnter("getUserPreferences");
        FPMSession session = null;
        try {
            session = getSession(true);
            ArrayList<PropertyValue> lPrefs = new ArrayList<PropertyValue>();
            String strSettings = session.getUserSettings(true);
            String[] aSettings = strSettings.split("\\|");
            for (String strSetting : aSettings) {
                // Each entry needs a "~". Without one, aSetting has a single element, reading
                // aSetting[1] throws, and the whole call reports EXCEPTION.
                String[] aSetting = strSetting.split("\\~");
                // If the setting contains the product locale
                // and it is the same as the default
                // then return the session's product locale
                if ("pLocale".equals(aSetting[0]) && FPMSession.DEFAULT_DEFAULT.equals(aSetting[1])) {
                    lPrefs.add(new PropertyValue(aSetting[0], session.getProductLocale().toString()));
                }
                // If the setting contains the content locale
                // and it is the same as the default
                // then return the session's content locale
                else if ("cLocale".equals(aSetting[0]) && FPMSession.DEFAULT_DEFAULT.equals(aSetting[1])) {
                    lPrefs.add(new PropertyValue(aSetting[0], session.getContentLocale().toString()));
                }
                // If the setting contains the time zone
                // and it is the same as the default
                // then return the default time zone name
                else if ("tz".equals(aSetting[0]) && FPMSession.DEFAULT_DEFAULT.equals(aSetting[1])) {
                    lPrefs.add(new PropertyValue(aSetting[0], session.getDefaultTimeZoneName()));
                } else {
                    // Any other setting, or a locale or time zone set to something other than the
                    // default marker, is returned exactly as stored.
                    lPrefs.add(new PropertyValue(aSetting[0], aSetting[1]));
                }
            }
            return lPrefs.toArray(new PropertyValue[0]);
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("getUserPreferences exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } catch (Throwable t) {
            _logger.error("getUserPreferences error", t);
            throw t;
        } finally {
            methodExit();
        }
    }

    /**
     * Answers each requested property name in request order, matching names without regard to
     * case. Names that are not recognised get a null value, and repeated names are answered again.
     * The helper getters it calls do not use methodEnter, so the NDC context and activeMethodName
     * stay those of this call.
     */
    public PropertyValue[] getSessionProperties(String[] properties) throws Throwable {
        methodEnter("getSessionProperties");
        FPMSession session = null;
        try {
            session = getSession(true);
            try {
                CCLCheck.nonNull(properties);
            } catch (Exception e) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("getSessionProperties called with an invalid parameter");
                }
                throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_PARAM, session.getProductLocale());
            }

            ArrayList<PropertyValue> lProps = new ArrayList<PropertyValue>();
            String strValue = null;
            // A null entry stops the whole request with INVALID_PARAM, and no partial result is
            // returned.
            for (int i = 0; i < properties.length; i++) {

                try {
                    CCLCheck.nonNull(properties[i]);
                } catch (Exception e) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("getSessionProperties called with an invalid property");
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_PARAM, session.getProductLocale());
                }

                if ("Version".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = getVersion();
                } else if ("SecurityMode".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = getSecurityMode();
                } else if ("CAMGatewayURL".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = getCAMGatewayURL();
                } else if ("ProvisioningURI".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = getProvisioningURI();
                } else if ("EmailEnabled".equalsIgnoreCase(properties[i])) {
                    strValue = Boolean.toString(PMPSVCConfig.isEmailEnabled());
                }
                else if ("BusinessViewpointURI".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = getBusinessViewpointURI();
                } else if ("BusinessViewpointIntegrationEnabled".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = Boolean.toString(isBusinessViewpointIntegrationEnabled());
                } else if ("ScorecardingEnabled".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = Boolean.toString(isScorecardingEnabled());
                } else if ("UserName".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = session.getUserName();
                } else if ("UserId".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = session.getUserId();
                } else if ("LogonCredentials".compareToIgnoreCase(properties[i]) == 0) {
                    strValue = session.getCredentials();
                } else {
                    strValue = null;
                }
                lProps.add(new PropertyValue(properties[i], strValue));
            }
            return lProps.toArray(new PropertyValue[0]);
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("getSessionProperties exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } catch (Throwable t) {
            _logger.error("getSessionProperties error", t);
            throw t;
        } finally {
            methodExit();
        }
    }

    public void setApplicationSort(String applicationSort) throws Throwable {
        methodEnter("setApplicationSort");
        FPMSession session = null;
        try {
            session = getSession(true);
            session.setApplicationSort(applicationSort);
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("setApplicationSort exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } catch (Throwable t) {
            _logger.error("setApplicationSort error", t);
            throw t;
        } finally {
            methodExit();
        }
    }

    /**
     * Needs FULL admin level. It merges the user ids of every configured server that opens for
     * this session. A server whose application cannot be obtained is skipped without notice. The
     * HashSet keeps an id found on several servers only once, and the result order is not defined.
     */
    public String[] getUsers() throws Throwable {
        methodEnter("getUsers");
        FPMSession session = null;
        String[] userNames = null;
        try {
            session = getSession(true);
            if (!session.isAdmin(false, AdminLevel.FULL)) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("getUsers called by non admin - " + session.getUserName());
                }
                throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
            }
            HashSet<String> sUsers = new HashSet<String>();
            List<String> lServers = FPMConfig.getServers();
            for (String strServer : lServers) {
                IApplication app = null;
                try {
                    app = session.getApplication(strServer);
                } catch (Exception ex) {
                }
                if (app != null) {
                    List<User> userList = app.getWorkspace().getModelSecurity().getUsers();
                    for (User user : userList) {
                        sUsers.add(user.getUserID());
                    }
                }
            }
            userNames = sUsers.toArray(new String[0]);
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("getUsers exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } catch (Throwable t) {
            _logger.error("getUsers error", t);
            throw t;
        } finally {
            methodExit();
        }
        return userNames;
    }

    /**
     * Lists the servers behind an admin host, with no session check. The first element is
     * "<host>/<qualifiedHost>". Each matching server follows as "<mode>:<name>", and CAM servers
     * also get their URL-encoded CAM URLs. For example: ["h/h.q", "BASIC:s1",
     * "CAM:s2:http%3A%2F%2Fg%2Fx"].
     */
    public String[] listAdminHostServers(String AdminHost, String SecurityModeName) throws FPMSVCException {
        methodEnter("listAdminHostServers");
        try {
            List<String> lAdminServers = null; // List of servers on the admin
                                               // host

            // Apply default domain name if configured to do so.
            AdminHost = FPMConfig.getQualifiedHostName(AdminHost, FPMConfig.getForceQualifiedPaths());

            String strQualifiedAdminHost = FPMConfig.getQualifiedHostName(AdminHost, true);
            List<String> lServers = new ArrayList<String>();
            lServers.add(AdminHost + "/" + strQualifiedAdminHost);
            ModelManager modelMgr = null;
            // Use the qualified admin host since we need a
            // connection to the admin host to extract
            // the servers.
            try {
                // These try/finally pairs only bracket debug logging, and exceptions still
                // propagate to the outer catch.
                _logger.debug("listAdminHostServers:call openModel");
                modelMgr = PlanningFactory.getModelManager(strQualifiedAdminHost);
            } finally {
                _logger.debug("listAdminHostServers:done openModel");
            }
            try {
                _logger.debug("listAdminHostServers:call getServerNames");
                lAdminServers = modelMgr.getServerNames();
            } finally {
                _logger.debug("listAdminHostServers:done getServerNames");
            }
            SecurityMode secMode;
            // Null or empty means no filter, so servers of every mode are listed. Exactly "CAM"
            // keeps only CAM servers, and any other string, "MIXED" for instance, keeps only BASIC
            // servers.
            if (SecurityModeName == null || SecurityModeName.length() == 0) {
                // Setting security mode to unknown here
                // to make code below logically correct.
                secMode = SecurityMode.UNKNOWN;
            } else {
                if (SecurityModeName.equals("CAM")) {
                    secMode = SecurityMode.CAM;
                } else {
                    secMode = SecurityMode.BASIC;
                }
            }
            for (String strServer : lAdminServers) {
                SecurityMode curMode = null;
                try {
                    _logger.debug("listAdminHostServers:call getServerSecurityMode " + strServer);
                    curMode = modelMgr.getServerSecurityMode(strServer);
                } finally {
                    _logger.debug("listAdminHostServers:done getServerSecurityMode");
                }
                if ((secMode == SecurityMode.UNKNOWN) || (secMode == curMode)) {
                    String serverDefinition = curMode + ":" + strServer;
                    if (curMode.equals(SecurityMode.CAM)) {
                        String[] urls = modelMgr.getServerCAMURLS(strServer);
                        for (String url : urls) {
                            // URLEncoder turns ':' into %3A, so the colons in a definition still
                            // separate mode, name and each URL.
                            serverDefinition += ":" + URLEncoder.encode(url, "UTF-8");
                        }
                    }
                    _logger.debug("listAdminHostServers:add server definition:" + serverDefinition);
                    lServers.add(serverDefinition);
                }
            }
            return lServers.toArray(new String[0]);
        } catch (Throwable t) {
            // The MethodException constructor throws from inside itself. An FPMSVCException keeps
            // its code, and anything else is logged with the active method name and raised as
            // EXCEPTION.
            throw new MethodException(t);
        } finally {
            methodExit();
        }
    }

    /**
     * The admin check applies only once servers are configured and the setup is usable, meaning
     * the mode is not CAM or a gateway is set. Before that, anyone may call this method. The URI
     * is probed with HEAD, and only a 4xx status or an exception marks it invalid. For example,
     * 404 gives false, while 500 or 302 gives true.
     */
    public boolean validateClientURI(String strClientURI) throws FPMSVCException {
        boolean bValid = true;
        if ((FPMConfig.getServers().size() > 0)
                && ((FPMConfig.getSecurityMode(true) != SecurityMode.CAM) || (FPMConfig.getCAMGatewayURI() != null))) {
            FPMSession session = getSession(true);
            if (!session.isAdmin(false, AdminLevel.FULL)) {
                throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, getLocale(session));
            }
        }
        try {
            URL url = new URL(strClientURI);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("HEAD");
            int iCode = httpConnection.getResponseCode();
            if (iCode >= 400 && iCode < 500) {
                bValid = false;
            }
        } catch (Exception e) {
            bValid = false;
        }
        return bValid;
    }

    /**
     * Uses the same setup-time admin gate as validateClientURI, so the session stays null during
     * initial setup and errors take the request locale. The gateway is checked before the
     * dispatcher. A bad gateway stops the call before the dispatcher is checked, and each URI that
     * passes marks CAM as ready.
     */
    public void checkNorbeviaURIs(String GatewayURI, String DispatcherURI) throws FPMSVCException {
        methodEnter("checkNorbeviaURIs");
        FPMSession session = null;
        try {
            if ((FPMConfig.getServers().size() > 0)
                    && ((FPMConfig.getSecurityMode(true) != SecurityMode.CAM) || (FPMConfig.getCAMGatewayURI() != null))) {
                session = getSession(true);
                if (!session.isAdmin(false, AdminLevel.FULL)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("checkNorbeviaURIs called by non admin - " + session.getUserName());
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, getLocale(session));
                }
            }

            _logger.info("GatewayURI=" + GatewayURI);
            if ((GatewayURI != null) && (GatewayURI.length() > 0)) {
                if (!checkGatewayURI(GatewayURI)) {
                    throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_GATEWAYURI, getLocale(session));
                } else {
                    FPMConfig.setCAMReady();
                }
            }

            _logger.info("DispatcherURI=" + DispatcherURI);
            if ((DispatcherURI != null) && (DispatcherURI.length() > 0)) {
                if (!CAMDispatcherManager.checkDispatcherURI(DispatcherURI)) {
                    throw new FPMSVCException(PlanningServiceExceptionCode.INVALID_DISPATCHERURI, getLocale(session));
                } else {
                    FPMConfig.setCAMReady();
                }
            }
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("checkNorbeviaURIs exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
    }

    /**
     * Replaces the server list, gateway and dispatchers. Each entry in Servers ends in ":true" or
     * ":false", meaning disabled or enabled. The status message is "ValidationRequired" when no
     * servers existed yet, or when CAM has no gateway. In those cases no session or admin right is
     * required.
     */
    public StatusBean setServers(String[] Servers, String GatewayURI, String[] DispatcherURIs) throws FPMSVCException {
        methodEnter("setServers");
        FPMSession session = null;

        String statusMsg = "";
        try {
            List<String> existingServers = FPMConfig.getServers();
            int existingServersCount = existingServers.size();

            if ((existingServersCount > 0)
                    && ((FPMConfig.getSecurityMode(true) != SecurityMode.CAM) || (FPMConfig.getCAMGatewayURI() != null))) {
                session = getSession(true);
                if (!session.isAdmin(false, AdminLevel.FULL)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("addServers called by non admin - " + session.getUserName());
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
                }
            } else
            // No servers yet, get us in a position so that CAM can be checked
            // during construction of the CAM application.
            {
                statusMsg = "ValidationRequired";
            }

            ArrayList<String> enabledServerNames = new ArrayList<String>();
            ArrayList<String> disabledServerNames = new ArrayList<String>();

            // convert the server names to qualified versions if they are not
            // already. Use the enabled/disabled property of the server to find
            // the servers whose state changes. This is required for CAM
            // mode since at the end of this the CAM applications of newly
            // disabled servers are deactivated and those of newly enabled
            // servers are activated.
            for (String newServer : Servers) {
                int iDisabledIdx = newServer.lastIndexOf(":");
                boolean isDisabled = Boolean.parseBoolean(newServer.substring(iDisabledIdx + 1));
                String tm1Server = FPMConfig.getQualifiedHostName(newServer.substring(0, iDisabledIdx),
                        FPMConfig.getForceQualifiedPaths());

                // These comparisons read the disabled flags from configuration, so they must run
                // before setServers below stores the new ones.
                for (String existingServer : existingServers) {
                    if (tm1Server.equals(existingServer)) {
                        if (isDisabled && !FPMConfig.isServerDisabled(existingServer)) {
                            disabledServerNames.add(tm1Server);
                        } else if (!isDisabled && FPMConfig.isServerDisabled(existingServer)) {
                            enabledServerNames.add(tm1Server);
                        }
                        // either the server is enabled or disabled but in this
                        // case the current state of the server is unchanged.
                    }
                }
            }

            FPMConfig.setServers(Servers, GatewayURI, DispatcherURIs);
            // An empty gateway means BASIC and any gateway means CAM. When this differs from the
            // stored mode, the mode is reset to UNKNOWN and read again, and every session is
            // ended.
            SecurityMode newSecurityMode = ((GatewayURI == null) || (GatewayURI.length() == 0)) ? SecurityMode.BASIC
                    : SecurityMode.CAM;
            if (newSecurityMode != FPMConfig.getSecurityMode()) {
                // If the gateway has changed then close any open applications
                // All active users will need to log back on
                FPMConfig.setSecurityMode(SecurityMode.UNKNOWN);
                FPMConfig.getSecurityMode();
                FPMSessionManager.endAllSessions();
            } else if (existingServersCount > 0)
            // No gateway change, but this could indicate other functionality
            // changes to servers such as enable / disable servers. In this
            // case close applications but do not end sessions (apart from
            // those associated to the server which has been disabled)
            {
                try {
                    for (String strServer : Servers) {
                        // Entries flagged true have their applications closed, using the
                        // unqualified text before the flag as the server name. Failures here are
                        // swallowed.
                        if (strServer.endsWith(Boolean.TRUE.toString())) {
                            int iDisabledIdx = strServer.lastIndexOf(":");
                            strServer = strServer.substring(0, iDisabledIdx);
                            FPMSessionManager.closeAllApplications(strServer);
                        }
                    }
                } catch (Exception ex) {
                    // Eat it
                }
            }

            // For CAM mode update the server applications in CAM
            if ((FPMConfig.getSecurityMode() == SecurityMode.CAM) && (session != null)) {
                CAMApplicationHandler camHandler = new CAMApplicationHandler(session.getContentLocale(),
                        session.getCredentials());
                camHandler.deactivateAllServerApps(disabledServerNames, enabledServerNames);
            }

        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("addServers exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
        // A request that passes the checks returns an OK status carrying either an empty message
        // or "ValidationRequired".
        StatusBean status = new StatusBean(Status.createOk(statusMsg));
        return status;
    }

    /**
     * Needs FULL admin level and logs under the "setServers" label. The spec has the form
     * "host:name:flag". For "h:s1:false", the host "h" is qualified and compared exactly, while
     * "s1" is compared without regard to case. When a match is found, its applications are closed,
     * and the remaining servers are stored with their current flags, the existing gateway and the
     * existing dispatchers, so the security mode stays the same.
     */
    public StatusBean removeServer(String serverToBeRemoved) throws FPMSVCException {
        methodEnter("setServers");
        FPMSession session = null;

        String statusMsg = "";
        try {
            session = getSession(true);
            if (!session.isAdmin(false, AdminLevel.FULL)) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("addServers called by non admin - " + session.getUserName());
                }
                throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
            }

            int iDisabledIdx = serverToBeRemoved.lastIndexOf(":");
            // With no colon at all the spec is refused. A spec with only one colon, such as
            // "s1:true", leaves no host part, so the substring below throws and the call reports
            // EXCEPTION.
            if (iDisabledIdx < 0) {
                throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session),
                        new RuntimeException("Invalid server specification"));

            }
            serverToBeRemoved = serverToBeRemoved.substring(0, iDisabledIdx);

            int iNameIdx = serverToBeRemoved.lastIndexOf(":");
            String host = FPMConfig.getQualifiedHostName(serverToBeRemoved.substring(0, iNameIdx),
                    FPMConfig.getForceQualifiedPaths());
            String serverNameToBeRemoved = serverToBeRemoved.substring(iNameIdx + 1);

            // go through the list of existing servers looking for the one to be
            // deleted. After we find it, we can remove it and then close
            // any applications open on it.
            ArrayList<String> newServerList = new ArrayList<String>();
            boolean bFound = false;
            for (FPMConfig.TM1Server server : FPMConfig.getTM1Servers()) {
                if (server.getAdminHost().equals(host) && server.getServerName().equalsIgnoreCase(serverNameToBeRemoved)) {
                    serverToBeRemoved = server.getQualifiedServerName();
                    bFound = true;
                } else {
                    // The rebuilt entries use the same "name:flag" form that setServers parses.
                    newServerList.add(server.getQualifiedServerName() + ":"
                            + Boolean.toString(FPMConfig.isServerDisabled(server.getQualifiedServerName())));
                }
            }

            // When nothing matches, neither the configuration nor any session is touched, and the
            // call still returns OK.
            if (bFound) {
                // Now close off any applications for the current server

                FPMSessionManager.closeAllApplications(serverToBeRemoved);

                FPMConfig.setServers(newServerList.toArray(new String[0]), FPMConfig.getCAMGatewayURI(),
                        FPMConfig.getCAMDispatcherURIs());
            }
        } catch (FPMSVCException ft) {
            throw ft;
        } catch (Exception e) {
            _logger.error("removeServer exception", e);
            throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, getLocale(session), e);
        } finally {
            methodExit();
        }
        StatusBean status = new StatusBean(Status.createOk(statusMsg));
        return status;
    }

    /**
     * A gateway URI counts as valid only when a HEAD request returns exactly 405. Any other
     * status, 200 included, or any connection error makes it invalid.
     */
    private boolean checkGatewayURI(String strGatewayURI) {
        boolean bValid = true;
        try {
            URL url = new URL(strGatewayURI);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("HEAD");
            int iCode = httpConnection.getResponseCode();
            if (iCode != 405) {
                bValid = false;
            }
        } catch (Exception e) {
            bValid = false;
        }
        return bValid;
    }

    /**
     * @param tickleSession
     *            a boolean indicating whether to tickle the session to update
     *            its last access time
     */
    protected FPMSession getSession(boolean tickleSession) throws FPMSVCException {
        FPMSession session = null;
        try {
            _perfLogger.logStart("getSession");
            session = FPMRQHandler.getSession();
            if (tickleSession) {
                session.tickle(); // update last access time
            }
            return session;
        } finally {
            _perfLogger.logEnd("getSession", session == null ? "null" : session.getId());
        }
    }

    /**
     * Returns the URL-decoded value of the first cookie with this name. It returns null when there
     * is no request, the request has no cookies, or no cookie matches. A decode failure moves on
     * to the next cookie with the same name.
     */
    private String getCookie(String strCookie) {
        HttpServletRequest httpReq = FPMRQHandler.getServletRequest();
        if (httpReq != null) {
            Cookie[] cookies = httpReq.getCookies();
            if (cookies != null) {
                for (int i = 0; i < cookies.length; i++) {
                    if (cookies[i].getName().equals(strCookie)) {
                        try {
                            return URLDecoder.decode(cookies[i].getValue(), "UTF-8");
                        } catch (UnsupportedEncodingException ex) {
                            continue;
                        }
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("null")
    private Locale getLocale(FPMSession session) {
        if (session != null) {
            return session.getProductLocale();
        }
        Locale retLocale = getMsgLocale();
        // Fall back to the service locale when the request gives none
        if (retLocale == null) {
            retLocale = FPMConfig.getServiceLocale();
        }
        return retLocale;
    }

    private Locale getMsgLocale() {

        Locale retLocale;
        retLocale = null;
        HttpServletRequest httpReq = FPMRQHandler.getServletRequest();
        if (httpReq != null) {
            retLocale = httpReq.getLocale();
        }
        return retLocale;
    }

    /**
     * Needs no session and no method logging. It returns true unless the publish check reports a
     * failed status.
     */
    public boolean checkIsTM1CreationAvailable() throws Throwable {
        NorbeviaInsightPublishConfig publishProps = new NorbeviaInsightPublishConfig();
        StatusBean status = publishProps.publishIsAvailable(FPMRQHandler.getRequestSession());
        return !StatusBean.isStatusFailed(status);
    }

    /**
     * Logs under the "getUserInfo" label. It closes the session's application while holding the
     * same sync object as getAvailableServers, so a close cannot interleave with a probe of the
     * servers.
     */
    public void closeConnections() throws Throwable {
        methodEnter("getUserInfo");
        FPMSession session = null;
        try {
            session = getSession(true);
            if (session != null) {
                synchronized (session.getApplicationSynchObject()) {
                    session.closeApplication();
                }
            }
        } catch (Throwable t) {
            _logger.error("getUserInfo error", t);
            throw t;
        } finally {
            methodExit();
        }
    }

    /**
     * checkForAdmin is always true, so FULL admin level is always required. The lookup itself is
     * delegated to the session.
     */
    public UserInfo[] getUserInfo(String[] userTokens) throws Throwable {
        boolean checkForAdmin = true;
        methodEnter("getUserInfo");
        FPMSession session = null;
        UserInfo[] userInfo = null;
        try {
            session = getSession(true);
            if (checkForAdmin) {
                if (!session.isAdmin(false, AdminLevel.FULL)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("getUserInfo called by non admin - " + session.getUserName());
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
                }
            }
            userInfo = session.getUserInfo(userTokens);
        } catch (Throwable t) {
            _logger.error("getUserInfo error", t);
            throw t;
        } finally {
            methodExit();
        }
        return userInfo;
    }

    /**
     * Needs FULL admin level and logs under the "getUserInfo" label. The expansion then gets the
     * session again without refreshing its access time.
     */
    public UserInfo[] expandDistributionMembers(String[] userTokens) throws Throwable {
        boolean checkForAdmin = true;
        methodEnter("getUserInfo");
        FPMSession session = null;
        UserInfo[] userInfo = null;
        try {
            if (checkForAdmin) {
                session = getSession(true);
                if (!session.isAdmin(false, AdminLevel.FULL)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("expandMembers called by non admin - " + session.getUserName());
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
                }
            }
            userInfo = expandDistributionMembersImpl(userTokens);
        } catch (Throwable t) {
            _logger.error("expandMembers error", t);
            throw t;
        } finally {
            methodExit();
        }
        return userInfo;
    }

    /**
     * In CAM mode it sends one query per token, searching "expandDistributionMembers(<token>)" for
     * defaultName, email and notificationEMail, and all queries go in one batch. Otherwise only
     * the first token is used and copied into every field, so an empty token array makes the
     * userTokens[0] read throw.
     */
    private UserInfo[] expandDistributionMembersImpl(String[] userTokens) throws FPMSVCException {
        List<UserInfo> uib = new ArrayList<UserInfo>(userTokens.length);
        if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
            CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(), getSession(false).getCredentials());
            QueryRequest[] requests = new QueryRequest[userTokens.length];
            for (int i = 0; i < userTokens.length; i++) {
                requests[i] = new QueryRequest();
                requests[i].setSearch("expandDistributionMembers(" + userTokens[i] + ")");
                // Request the properties we want back
                requests[i].setProperties(new PropEnum[] { PropEnum.defaultName, PropEnum.email, PropEnum.notificationEMail });
            }
            QueryReply[] qrs = camUtil.queryMultipleCM(requests);
            populateUserInfo(qrs, uib, userTokens);
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.setClientName(userTokens[0]);
            userInfo.setEmail(userTokens[0]);
            userInfo.setGivenName(userTokens[0]);
            userInfo.setSurname(userTokens[0]);
            userInfo.setNotificationEMail(userTokens[0]);
            userInfo.setClientId(userTokens[0]);
            userInfo.setDefaultName(userTokens[0]);

            uib.add(userInfo);
        }
        // Through the one-element array, an empty result comes back as [null]. For example, CAM
        // queries that match nothing give a single null entry.
        return (uib.toArray(new UserInfo[] { null }));
    }

    /**
     * Relies on reply i answering token i. Each object found becomes one UserInfo whose client id
     * is the token it came from, so one token can yield several entries. Each object must carry a
     * default name, because it is read without a check. Emails are read only from Account objects,
     * and the notification email is unwrapped through two null-checked layers.
     */
    private void populateUserInfo(QueryReply[] qrs, List<UserInfo> uib, String[] userTokens) {
        CCLCheck.nonNull(qrs);
        for (int i = 0; i < qrs.length; i++) {
            BaseClass[] bca = qrs[i].getQueryResult();
            for (BaseClass bc : bca) {
                UserInfo userInfo = new UserInfo();
                userInfo.setClientId(userTokens[i]);
                userInfo.setClientName(bc.getDefaultName().getValue());
                userInfo.setDefaultName(bc.getDefaultName().getValue());

                if (bc instanceof Account) {
                    if (((Account) bc).getEmail() != null) {
                        userInfo.setEmail(((Account) bc).getEmail().getValue());
                    }

                    if ((((Account) bc).getNotificationEMail() != null)
                            && (((Account) bc).getNotificationEMail().getValue() != null)) {
                        userInfo.setNotificationEMail(((Account) bc).getNotificationEMail().getValue().getValue());
                    }
                }
                uib.add(userInfo);
            }
        }
    }

    /**
     * Each group string serves as id, default name and group name at once. Both email fields are
     * set to null.
     */
    private void populateGroupInfo(String[] userGroups, List<GroupInfo> gil) {
        for (int i = 0; i < userGroups.length; i++) {
            GroupInfo groupInfo = new GroupInfo();

            groupInfo.setGroupId(userGroups[i]);
            groupInfo.setDefaultName(userGroups[i]);
            groupInfo.setGroupName(userGroups[i]);
            groupInfo.setEmail(null);
            groupInfo.setNotificationEMail(null);
            gil.add(groupInfo);
        }
    }

    /**
     * Needs FULL admin level and logs under the "getUserInfo" label. The user's groups are looked
     * up through the session's cached PMPSVCSession.
     */
    public GroupInfo[] getGroups(String userToken) throws Throwable {
        boolean checkForAdmin = true;
        methodEnter("getUserInfo");
        FPMSession session = null;
        List<GroupInfo> groupList = new ArrayList<GroupInfo>();

        try {
            session = getSession(true);
            if (checkForAdmin) {
                if (!session.isAdmin(false, AdminLevel.FULL)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("getGroupInfo called by non admin - " + session.getUserName());
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
                }
            }
            PMPSVCSession pmpsvcSession = getPMPSVCSession(session);
            String[] groups = GroupsUtil.getUserGroups(pmpsvcSession, null, userToken);
            populateGroupInfo(groups, groupList);
        } catch (Throwable t) {
            _logger.error("getGroupInfo error", t);
            throw t;
        } finally {
            methodExit();
        }
        return groupList.toArray(new GroupInfo[0]);
    }

    /**
     * Needs FULL admin level. Group members whose names start with CAMID(" are expanded in one CAM
     * batch and come first in the result. The other members follow, each wrapped in a UserInfo
     * built from the name alone.
     */
    public UserInfo[] expandGroups(String groupToken) throws Throwable {
        boolean checkForAdmin = true;
        methodEnter("expandGroups");
        FPMSession session = null;
        List<UserInfo> uib = new ArrayList<UserInfo>();

        try {
            session = getSession(true);
            if (checkForAdmin) {
                if (!session.isAdmin(false, AdminLevel.FULL)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("expandGroups called by non admin - " + session.getUserName());
                    }
                    throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, session.getProductLocale());
                }
            }
            PMPSVCSession pmpsvcSession = getPMPSVCSession(session);
            String[] users = GroupsUtil.findUsersInGroup(pmpsvcSession, null, groupToken);

            List<String> camUsers = new ArrayList<String>();
            List<String> nonCamUsers = new ArrayList<String>();

            for (String userName : users) {
                String CAMID_PREFIX = "CAMID(\"";
                if (userName.startsWith(CAMID_PREFIX)) {
                    camUsers.add(userName);
                } else {
                    nonCamUsers.add(userName);
                }
            }
            if (!camUsers.isEmpty()) {
                // When the configured mode is not CAM, the helper turns only the first CAMID
                // member into a UserInfo. If the queries return no objects, the helper's single
                // null entry is added as well.
                uib.addAll(Arrays.asList(expandDistributionMembersImpl(camUsers.toArray(new String[0]))));
            }
            for (String nonCamUser : nonCamUsers) {
                UserInfo ui = new UserInfo(nonCamUser, nonCamUser, nonCamUser, null, null, null, null, null);
                uib.add(ui);
            }
        } catch (Throwable t) {
            _logger.error("expandGroups error", t);
            throw t;
        } finally {
            methodExit();
        }
        return uib.toArray(new UserInfo[0]);
    }

    /**
     * Creates at most one PMPSVCSession for each FPMSession and stores it as the session property
     * "PMPSVCSession". The lock is taken on the session object itself, so two requests on one
     * session cannot both find no cached value and create two.
     */
    private PMPSVCSession getPMPSVCSession(FPMSession session) throws FPMSVCException {
        PMPSVCSession pmpsvcSession = null;
        synchronized (session) {
            pmpsvcSession = (PMPSVCSession) session.getProperty("PMPSVCSession");
            if (pmpsvcSession == null) {
                pmpsvcSession = new PMPSVCSession(session);
                session.setProperty("PMPSVCSession", pmpsvcSession);
            }
        }
        return pmpsvcSession;
    }
}
