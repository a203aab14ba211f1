package com.norbevia.cogHelperLibs.c10;

import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Holds a service locator and the content manager port made from it for one server URL.
 */
public class C10Connect {
	private ContentManagerService_ServiceLocator cmServiceLocator = null;
	private ContentManagerService_PortType cmService = null;
	private String _cmUrl = null;

	public C10Connect() {
	}

	@Override
	public String toString() {
		return "C10Connect[" + (_cmUrl == null ? "No URL" : _cmUrl) + "]";
	}

	/**
	 * Kill connection prior to destruction
	 */
	public void destroy() {
		// Drops the references only; _cmUrl is kept, so toString still names the last server.
		cmService = null;
		cmServiceLocator = null;
	}

	/**
	 * Connects to the content manager at the URL. A malformed URL or service error returns null and
	 * leaves any earlier port and URL in place.
	 */
	public ContentManagerService_PortType connectToNorbeviaServer(String cmUrl) {
		// A fresh locator on every call; only a successful lookup replaces the port and the URL.
		cmServiceLocator = new ContentManagerService_ServiceLocator();
		try {
			cmService = cmServiceLocator.getcontentManagerService(new URL(cmUrl));
			// Set only after the port is obtained, so a failed connect keeps the URL of the port
			// still held.
			_cmUrl = cmUrl;
			return cmService;
		} catch (MalformedURLException e) {
			return null;
		} catch (ServiceException e) {
			return null;
		}
	}

	public ContentManagerService_PortType getCMService() {
		return cmService;
	}

	public String getCmUrl() {
		return _cmUrl;
	}
}
