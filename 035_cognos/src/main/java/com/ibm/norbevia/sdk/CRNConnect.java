package com.ibm.norbevia.sdk;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.CookieVar;
import com.norbevia.developer.schemas.bibus._3.HdrSession;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.axis.client.Stub;

/**
 * The connection of one request to the BI server's content manager: the service port of the
 * server's dispatcher (CM_URL + /servlet/dispatch) carrying the caller's identity.
 * <p>
 * CM_URL is the one given (such as http://host:9300/p2pd), else the one of CRNConnect.properties;
 * a CM_URL starting with "/" lies in the web application that serves the request. The identity is
 * the request's cam_passport cookie (single sign-on) or, when nosso is given with a user, a logon
 * with that user and password in the namespace CAMNamespace of CRNConnect.properties.
 * <p>
 * Messages go to the request's log buffer (the MemoryHandler given).
 */
public class CRNConnect {

	static final String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";
	static final String DISPATCH = "/servlet/dispatch";

	private static Properties settings;

	private final Logger logger;
	private ContentManagerService_PortType cmService;
	private String dispatcherUrl;

	/** Reads the settings (once) and logs the server that requests connect to. */
	public CRNConnect(MemoryHandler handler) {
		// This constructor makes no port, so getCMService returns null on it.
		logger = logger(handler);
		logger.info("CRNConnect: requests connect to " + settings().getProperty("CM_URL") + DISPATCH);
	}

	/** Connects to the configured server with the request's single sign-on passport. */
	public CRNConnect(HttpServletRequest request, MemoryHandler handler) {
		this(null, null, null, null, request, handler);
	}

	public CRNConnect(String cmUrl, String nosso, String user, String password, HttpServletRequest request, MemoryHandler handler) {
		logger = logger(handler);
		String base = (cmUrl == null || cmUrl.isEmpty()) ? settings().getProperty("CM_URL") : cmUrl;
		if (base.startsWith("/") && request != null) {
			base = request.getScheme() + "://localhost:" + request.getLocalPort() + request.getContextPath() + base;
		}
		dispatcherUrl = base + DISPATCH;
		try {
			cmService = new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(dispatcherUrl));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "CRNConnect: no connection to " + dispatcherUrl, e);
			// cmService stays null, and callers such as ViewPackages check for that.
			return;
		}
		// Any non-empty nosso with a user takes precedence over the passport cookie.
		if (nosso != null && !nosso.isEmpty() && user != null) {
			try {
				cmService.logon(new XmlEncodedXML(credential(settings().getProperty("CAMNamespace"), user, password)), new SearchPathSingleObject[0]);
				logger.info("CRNConnect: " + user + " logged on to " + dispatcherUrl);
			} catch (RemoteException e) {
				logger.log(Level.SEVERE, "CRNConnect: logon of " + user + " to " + dispatcherUrl + " failed", e);
				// A failed logon leaves no port at all rather than an anonymous connection.
				cmService = null;
			}
		} else if (request != null && request.getCookies() != null) {
			// Each cam_passport cookie sets a biBusHeader carrying that passport.
			for (Cookie c : request.getCookies()) {
				if ("cam_passport".equals(c.getName())) {
					BiBusHeader header = new BiBusHeader();
					HdrSession session = new HdrSession();
					session.setCookieVars(new CookieVar[] {new CookieVar("cam_passport", c.getValue())});
					header.setHdrSession(session);
					((Stub) cmService).setHeader(BIBUS_NS, "biBusHeader", header);
				}
			}
		}
	}

	/** The content manager's port, or null when no connection could be made. */
	public ContentManagerService_PortType getCMService() {
		return cmService;
	}

	/** The dispatcher URL that the services of this connection are called at. */
	public String getDispatcherUrl() {
		return dispatcherUrl;
	}

	Logger getLogger() {
		return logger;
	}

	/**
	 * Synchronized so that concurrent requests read the file only once. A missing file gives empty
	 * settings, but a read error throws.
	 */
	private static synchronized Properties settings() {
		if (settings == null) {
			Properties p = new Properties();
			try (InputStream in = CRNConnect.class.getResourceAsStream("CRNConnect.properties")) {
				if (in != null) {
					p.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read CRNConnect.properties", e);
			}
			settings = p;
		}
		return settings;
	}

	private static Logger logger(MemoryHandler handler) {
		Logger l = Logger.getAnonymousLogger();
		// Messages go only to the given handler. With no handler they are dropped instead of
		// reaching parent handlers.
		l.setUseParentHandlers(false);
		if (handler != null) {
			l.addHandler(handler);
		}
		return l;
	}

	private static String credential(String namespace, String user, String password) {
		return "<credential><namespace>" + escape(namespace) + "</namespace><username>" + escape(user)
				+ "</username><password>" + escape(password) + "</password></credential>";
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		// The ampersand is replaced first so that the entities added afterwards are not escaped
		// again. For example, "a<b&c" becomes "a&lt;b&amp;c". A null value gives an empty element.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
