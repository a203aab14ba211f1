/*
 * Wraps calls to the content manager web service for one user session, holding a locale, a
 * per-instance service port and a passport string. Every service call first rebuilds the request
 * header through setServiceCAMPassport, which lazily obtains the port from getContentManager using
 * the dispatcher URI that CAMDispatcherManager picks and caches. The passport comes either from
 * the constructor's credential string or from logon, which posts a form to the gateway and reads
 * the passport cookie. getUserInfo refreshes the dispatcher's validated time on each success or
 * server fault and retries once on a new port after a connection failure.
 */
package com.ibm.norbevia.fpmsvc.util;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.AncestorInfo;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMException;
import com.norbevia.developer.schemas.bibus._3.CAMPassport;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_Port;
import com.norbevia.developer.schemas.bibus._3.CookieVar;
import com.norbevia.developer.schemas.bibus._3.HdrSession;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.fpmsvc.bean.UserInfo;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import javax.xml.rpc.ServiceException;

import org.apache.axis.encoding.Base64;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * helper class for basic functions using Norbevia SDK
 * 
 */
public class CAMUtil implements IUserUtils
{
	/**
	 * Namespace and element name under which the request header is attached to the stub in
	 * setServiceCAMPassport.
	 */
	private static final String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";
	private static final String BIBUS_HDR = "biBusHeader";
	private static ICCFPerformanceLogger perfLogger = 
		CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(CAMUtil.class.toString());

	/**
	 * Cached per instance and created on first use by getCMService; resetCMService sets it back to
	 * null so the next call builds a new port.
	 */
	private ContentManagerService_Port _cmService = null;
	private Logger _logger = Logger.getLogger(this.getClass());
	private Locale _locale;
	private String _strCAMPassport;

	/**
	 * Blocks the calling thread, polling every five seconds, until FPMConfig reports the SDK
	 * ready; interruptions during the sleep are swallowed and the loop keeps waiting.
	 */
	public CAMUtil(Locale locale, String strCredentials)
	{
		// Wait for Norbevia SDK to be loaded
		while (! FPMConfig.isCAMReady())
		{
			if (_logger.isDebugEnabled()) _logger.debug("Waiting for Norbevia SDK to load");
			try
			{
				Thread.sleep(5000);
			}
			catch (Exception ex) { }
		}
		_locale = locale;
		// compute CAM Passport from credentials
		// the credentials are usually "<Security Mode>" ":" "<CAM Passport>"
		if (strCredentials != null)
		{
			// Keeps everything after the first colon, so "CAM:abc" gives "abc"; with no colon
			// indexOf returns -1, the start index becomes 0 and the whole string is kept.
			_strCAMPassport = strCredentials.substring(strCredentials.indexOf(":") + 1);
		}
	}
	
	/**
	 * Leaves the passport unset, so a later logon must assign it before queries carry one.
	 */
	public CAMUtil(Locale locale)
	{
		_locale = locale;
	}

	public UserInfo getUserInfo()
			throws FPMSVCException
	{
		// Queries the search path "~" using this instance's passport.
		return getUserInfo("~");
	}

	/**
	 * A success refreshes the dispatcher's validated time so CAMDispatcherManager skips
	 * revalidation for the next five minutes. A fault whose message does not start with "CM" gets
	 * one retry on a fresh port; a failed retry always ends in CSDK_ERROR. Faults starting with
	 * "CM" go to the header check below, which maps camAuthUserRecoverable to EXPIRED_SESSION and
	 * everything else to CSDK_ERROR.
	 */
	@Override
	public UserInfo getUserInfo(String userToken)
			throws FPMSVCException
	{
		UserInfo userInfo = null;
		try
		{
			userInfo = doGetUserInfo(userToken);
			CAMDispatcherManager.updateLastValidatedTime();
			return userInfo;
		}
		catch (AxisFault ex)
		{
			if (!ex.getMessage().startsWith("CM"))
			{
				// if connection failed, reset and try once more
				resetCMService();
				try
				{
					userInfo = doGetUserInfo(userToken);
					CAMDispatcherManager.updateLastValidatedTime();
					return userInfo;
				}
				catch (Exception retryEx)
				{
					if (!ex.getMessage().startsWith("CM"))
					{
						String strErrorCode = getFaultDetailsField(ex
								.getFaultDetails(), "errorCode");
						_logger
								.error(
										"Axisfault raised by Norbevia SDK when attempting to get userInfo - errorCode: "
												+ strErrorCode, ex);
						throw new FPMSVCException(
								PlanningServiceExceptionCode.CSDK_ERROR,
								_locale, ex);
					}
				}
			}
			// Only a fault whose message starts with "CM" reaches here; the dispatcher did answer,
			// so it still counts as validated.
			CAMDispatcherManager.updateLastValidatedTime();
			// check if caused by unrecoverable/expired login session
			BiBusHeader biHeader = getBiBusHeader();
			if (biHeader != null)
			{
				CAM cam = biHeader.getCAM();
				if (cam != null)
				{
					CAMException camEx = cam.getException();
					if (camEx != null)
					{
						if (camEx.getErrorCodeString().equals(
								"camAuthUserRecoverable"))
						{
							if (_logger.isDebugEnabled())
								_logger.debug("Session expired", ex);
							throw new FPMSVCException(
									PlanningServiceExceptionCode.EXPIRED_SESSION,
									_locale, ex);
						}
					}

				}
			}
			String strErrorCode = getFaultDetailsField(ex.getFaultDetails(),
					"errorCode");
			_logger
					.error(
							"Axisfault raised by Norbevia SDK when attempting to get userInfo - errorCode: "
									+ strErrorCode, ex);
			throw new FPMSVCException(PlanningServiceExceptionCode.CSDK_ERROR,
					_locale, ex);
		}
		catch (Exception ex)
		{
			_logger.error(
					"Exception raised by Norbevia SDK when attempting to get userInfo",
					ex);
			throw new FPMSVCException(PlanningServiceExceptionCode.CSDK_ERROR,
					_locale, ex);
		}
	}

	/**
	 * Returns an empty UserInfo unless the query yields exactly one object; account-only fields
	 * are copied only for Account results and only when present.
	 */
	private UserInfo doGetUserInfo(String userToken)
		throws Exception, RemoteException
	{
		setServiceCAMPassport();

		UserInfo userInfo;
		// Ancestors are requested so the namespace title can be read from the ancestor chain
		// below.
		PropEnum[] properties = new PropEnum[] { PropEnum.searchPath,
				PropEnum.defaultName, PropEnum.email, PropEnum.userName,
				PropEnum.givenName, PropEnum.surname,
				PropEnum.notificationEMail, PropEnum.ancestors };

		SearchPathMultipleObject searchPath = new SearchPathMultipleObject();
		searchPath.setValue(userToken);

		BaseClass[] aBC = _cmService.query(searchPath, properties,
				new Sort[] {}, new QueryOptions());
		userInfo = new UserInfo();
		if (aBC.length == 1)
		{
			if (aBC[0] instanceof Account)
			{
				if (((Account) aBC[0]).getUserName() != null)
					userInfo
							.setClientName(((Account) aBC[0]).getUserName().getValue());
				if (((Account) aBC[0]).getEmail() != null)
					userInfo.setEmail(((Account) aBC[0]).getEmail().getValue());
				if (((Account) aBC[0]).getGivenName() != null)
					userInfo.setGivenName(((Account) aBC[0]).getGivenName()
							.getValue());
				if (((Account) aBC[0]).getSurname() != null)
					userInfo.setSurname(((Account) aBC[0]).getSurname()
							.getValue());
				if (((Account) aBC[0]).getNotificationEMail() != null
						&& ((Account) aBC[0]).getNotificationEMail().getValue() != null)
					userInfo
							.setNotificationEMail(((Account) aBC[0])
									.getNotificationEMail().getValue()
									.getValue());
			}
			userInfo.setClientId(aBC[0].getSearchPath().getValue().toString());
			userInfo.setDefaultName(aBC[0].getDefaultName().getValue());
			String ancestorTitle = "";

			AncestorInfo[] ancestors = aBC[0].getAncestors().getValue();
			// The title of the second ancestor becomes the namespace; with a chain of fewer than
			// two entries the namespace stays unset.
			if (ancestors.length >= 2)
			{
				ancestorTitle = ancestors[1].getTitle();
				userInfo.setUserNamespace(ancestorTitle);
			}
		}
		return userInfo;
	}

	/**
	 * check validity of the web content URI - if dispatcher URIs are configured, then
	 * check that dispatcher host and port matches web content host and port. This check has better performance
	 * than sending HEAD for the skin file.
	 * <p>
	 * Otherwise send a HEAD request to check the validity of the web content URI.
	 * 
	 * @param strWebContentURI - web content URI
	 * @param dispatcherURIs - configured dispatcher URIs
	 */
	public static boolean checkIsBIWebContentValid(String strWebContentURI, String[] dispatcherURIs)
	{
		if (dispatcherURIs != null && dispatcherURIs.length > 0)
		{
			// compare host and port of dispatcher and web contents URI
			// if they match return true otherwise as the dispatcher URI can point to cluster in this case send HEAD request to
			// Norbevia skins file as a backup check 
			try
			{
				if (dispatcherURIs != null && dispatcherURIs.length > 0)
				{
					URL url = new URL(strWebContentURI);
					URL urlDispatcher = new URL (dispatcherURIs[0]);
					if (url.getHost().equalsIgnoreCase(urlDispatcher.getHost()) && url.getPort() == urlDispatcher.getPort())
						return true;
				}
			}
			catch (MalformedURLException e)
			{
				// A malformed web content or dispatcher URI fails at once, without any HEAD
				// request.
				return false;
			}
		}
		// send HEAD request to check skins file
		boolean bValid = false;
		try
		{
			// Both skin files must answer 200 to a HEAD request; any other status or any
			// exception, including a malformed URI, gives false.
			URL url = new URL(strWebContentURI + "/skins/business/portal/images/action_go.gif");
		    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		    httpConnection.setRequestMethod("HEAD");
		    int iCode = httpConnection.getResponseCode();
		    if (iCode == HttpURLConnection.HTTP_OK)
		    {
		    	bValid = true;
		    }
			// if action_go.gif valid then check for default.css
		    if (bValid)
		    {
		    	// Reset so the result reflects only the second file once the first has passed.
		    	bValid = false;
		        url = new URL(strWebContentURI + "/skins/business/portal/default.css");
			    httpConnection = (HttpURLConnection) url.openConnection();
			    httpConnection.setRequestMethod("HEAD");
			    iCode = httpConnection.getResponseCode();
			    if (iCode == HttpURLConnection.HTTP_OK)
			    {
			    	bValid = true;
			    }
		    }	    
		    return bValid;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * check for the presence of c8 skins
	 * 
	 * @param strWebContentURI - web content URI
	 */
	public static boolean checkForC8Skins(String strWebContentURI)
	{
		// A 200 answer to a HEAD request for the branding image means true; any other status or
		// any exception leaves false.
		boolean bC8Skins = false;
		try
		{
			// check welcome.gif present for c8
			URL url = new URL(strWebContentURI + "/skins/business/branding/welcome.gif");
		    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		    httpConnection.setRequestMethod("HEAD");
		    int iCode = httpConnection.getResponseCode();
		    if (iCode == HttpURLConnection.HTTP_OK)
		    {
		    	bC8Skins = true;
		    }
		}
		catch (Exception ex)
		{}
		return bC8Skins;
	}

	/**
	 * check for the presence of C10_2 skins
	 * 
	 * @param strWebContentURI - web content URI
	 */
	public static boolean checkForC10_2Skins(String strWebContentURI)
	{
		// A 200 answer to a HEAD request for the pager stylesheet means true; any other status or
		// any exception leaves false.
		boolean bC10_2Skins = false;
		try
		{
			// check pager.css present for c10_2
			URL url = new URL(strWebContentURI + "/skins/business/portal/pager.css");
		    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		    httpConnection.setRequestMethod("HEAD");
		    int iCode = httpConnection.getResponseCode();
		    if (iCode == HttpURLConnection.HTTP_OK)
		    {
		    	bC10_2Skins = true;
		    }
		}
		catch (Exception ex) { }
		return bC10_2Skins;
	}

	/**
	 * Every service call in this class runs this first; clearing headers stops a header from an
	 * earlier call staying on the shared port, and a fresh header always carries the current
	 * passport.
	 */
	private void setServiceCAMPassport() throws Exception
	{
		getCMService();
		((Stub) _cmService).clearHeaders();
		BiBusHeader biHeader = new BiBusHeader();

		setBiBusHeaderPassport(biHeader);

		((Stub) _cmService).setHeader(BIBUS_NS, BIBUS_HDR, biHeader);
	}

	private void getCMService() throws ServiceException, MalformedURLException
	{
		// Start and end timings are paired through the finally block, so the end is logged even
		// when creating the port throws.
		perfLogger.logStart("setServiceCAMPassport", "locate ContentManagerService");
		try
		{
			if (_cmService == null)
			{
				_cmService = getContentManager();
			}
		}
		finally
		{
			perfLogger.logEnd("setServiceCAMPassport");
		}
	}

	/**
	 * The returned URI is ignored; the call is made for its side effect of refreshing
	 * CAMDispatcherManager's cached dispatcher and validated time.
	 */
	private void resetCMService()
	{
		_cmService = null;
		CAMDispatcherManager.getValidDispatcherURI();
	}

	/**
	 * Gets an instance of the ContentManagerService using the current CAM dispatcher URI.
	 * 
	 * @return a ContentManagerService object
	 * @throws ServiceException
	 * @throws MalformedURLException
	 */
	public static synchronized ContentManagerService_Port getContentManager()
			throws ServiceException, MalformedURLException
	{

		// Uses the shared locator and the cached dispatcher URI, revalidated after five minutes;
		// if no configured dispatcher answers, the URI is empty and new URL throws
		// MalformedURLException.
		ContentManagerService_Port cmService = CAMDispatcherManager.getContentManagerLocator()
				.getcontentManagerService(new URL(CAMDispatcherManager.getCAMDispatcherURI()));

		((Stub) cmService).setTimeout(0);

		return cmService;
	}

	/**
	 * Chooses where the passport travels: as a cam_passport cookie variable in the session header,
	 * or as the passport id in the CAM header.
	 */
	public void setBiBusHeaderPassport(BiBusHeader biHeader)
	{
		if (isPassportFromCookie())
			setPassportInCookieVars(biHeader);
		else
			setPassportInCAMHeader(biHeader);
	}

	private void setPassportInCookieVars(BiBusHeader biHeader)
	{
		HdrSession hdrSession = new HdrSession();
		CookieVar[] cookieVars = new CookieVar[] { new CookieVar() };
		cookieVars[0].setName("cam_passport");
		cookieVars[0].setValue(this._strCAMPassport);
		hdrSession.setCookieVars(cookieVars);
		biHeader.setHdrSession(hdrSession);
	}

	private void setPassportInCAMHeader(BiBusHeader biHeader)
	{
		CAM cam = new CAM();
		CAMPassport camPass = new CAMPassport();
		camPass.setId(this._strCAMPassport);
		cam.setCAMPassport(camPass);
		biHeader.setCAM(cam);
	}

	private boolean isPassportFromCookie()
	{
		if (CCLCheck.isBadString(this._strCAMPassport))
			return false;
		// A passport longer than four characters whose fourth character is not a colon is sent as
		// a cookie; "abc:xyz" goes in the CAM header instead.
		boolean bIsCookie = this._strCAMPassport.length() > 4
				&& this._strCAMPassport.charAt(3) != ':';
		return bIsCookie;
	}

	private String getFaultDetailsField(final Element[] aDetails,
			final String strFieldName)
	{
		// Scans only the first detail element's direct children and returns the text of the first
		// child node named strFieldName, for example "X" from an errorCode element holding X;
		// returns null when there are no details or no match.
		if (aDetails.length > 0)
		{
			NodeList childNodes = aDetails[0].getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++)
			{
				Node node = childNodes.item(i);
				if (strFieldName.equals(node.getNodeName()))
				{
					return node.getFirstChild().getNodeValue();
				}
			}
		}
		return null;
	}

	private BiBusHeader getBiBusHeader()
	{
		// Reads the header by name with an empty namespace, which relies on the port being the
		// generated BiBusStub type.
		BiBusHeader biHeader = (BiBusHeader) ((stubs.bibus.BiBusStub) _cmService)
				.getHeaderObject("", "biBusHeader");
		return biHeader;
	}
	
	@Override
	public String logon(String identity) throws FPMSVCException
	{
		// Expects "user:password:namespace" and uses the first three colon-separated parts; the
		// result is "CAM:" followed by the passport, the same form the first constructor strips,
		// and becomes "CAM:" alone if no passport cookie came back.
		String[] aIdentity = identity.split(":");
		this._strCAMPassport = logonUsingHTTPRequest(aIdentity[0], aIdentity[1], aIdentity[2]);
		
		identity = SecurityMode.CAM.name() + ":" + this._strCAMPassport;
		
		return identity; 
	}

	/**
	 * Failures are only logged; the passport is cleared in every case so later calls no longer
	 * send it.
	 */
	public void logoff()
	{
		try
		{
			setServiceCAMPassport();
			this._cmService.logoff();
		}
		catch (AxisFault ex)
		{
			String strErrorCode = getFaultDetailsField(ex
					.getFaultDetails(), "errorCode");
			_logger
					.error(
							"Axisfault raised by Norbevia SDK when attempting to query - errorCode: "
									+ strErrorCode, ex);
		}
		catch (Exception ex)
		{
			_logger.error(
					"Exception raised by Norbevia SDK when attempting to query ",
					ex);
		}	
		this._strCAMPassport = null;
	}
	
	/**
	 * Returns null after logging on any fault or exception, so callers must handle a null result.
	 */
	public QueryReply[] queryMultipleCM(QueryRequest[] requests)
	{
		try
		{
			setServiceCAMPassport();
			return this._cmService.queryMultiple(requests);
		}
		catch (AxisFault ex)
		{
			String strErrorCode = getFaultDetailsField(ex
					.getFaultDetails(), "errorCode");
			_logger
					.error(
							"Axisfault raised by Norbevia SDK when attempting to query - errorCode: "
									+ strErrorCode, ex);
			return null;
		}
		catch (Exception ex)
		{
			_logger.error(
					"Exception raised by Norbevia SDK when attempting to query ",
					ex);
			return null;
		}	
	}

	@Override
	public List<UserInfo> getUserInfos(String userToken) throws FPMSVCException
	{
		return null;
	}

	public String getCAMPassport()
	{
		// Null before any passport is set and after logoff.
		return _strCAMPassport;
	}
	
	/**
	 * logs on using HTTP request using the supplied identity and returns CAM passport
	 * 
	 * @param userName - user name
	 * @param password - user password
	 * @param nameSpace - CAM namespace
	 * @return the CAM passport, or an empty string if none was obtained
	 */
	private String logonUsingHTTPRequest(String userName, String password, String nameSpace)
	{
			String requestParamEncoding = "UTF-8";
	
			String passport = "";
			// A new HTTP client per logon, posting the credentials form-encoded to the configured
			// gateway URI.
			HttpClient client = new HttpClient();
			
			//	set client HTTP user-agent
			client.getParams().setParameter("http.useragent", "TM1 Applications");
	
			// crn portal post, with the user credential params form encoded in the request body
			PostMethod method = new PostMethod(FPMConfig.getCAMGatewayURI());
			method.getParams().setContentCharset(requestParamEncoding);
			method.addParameter("b_action", "xts.run");
			method.addParameter("encoding", "UTF-8");
			method.addParameter("m", "portal/main.xts");
			method.addParameter("CAMNamespace", nameSpace);
			method.addParameter("CAMUsername", userName);
			method.addParameter("CAMPassword", password);
			method.addParameter("h_CAM_action", "logonAs");
			try
			{
				client.executeMethod(method);
	
				// iterate through the response headers until the Set-Cookie header is found
				Header[] setCookies = method.getResponseHeaders("Set-Cookie");
				// Every Set-Cookie header is scanned, so when several carry cam_passport the last
				// one wins; with none the method returns the empty string.
				for (Header hdr : setCookies)
				{
					String hdrValue = hdr.getValue();
					if (CCLCheck.isValidString(hdrValue))
					{
						String passportSetCookie = "cam_passport=";
						// if the header value starts with cam_passport then retrieve the passport from the header
						if (hdrValue.startsWith(passportSetCookie))
						{
							// parse the cookie value from the header and base64 decode it
							int iEndPassport = hdrValue.indexOf(";");
							if (iEndPassport < 0)
							{
								iEndPassport = hdrValue.length();
							}
							// The cookie value runs from after "cam_passport=" up to the first
							// semicolon, or to the end of the header when there is none, and is
							// then Base64-decoded.
							String passportValue = hdrValue.substring(passportSetCookie.length(), iEndPassport);
							passportValue = new String(Base64.decode(passportValue));
	
							// split the decoded passport value by ;
							String[] passportComponents = passportValue.split(";");
							// if more than 1 element exists then passport is second element
							// otherwise it is passportValue
							if (passportComponents.length > 1)
							{
								// A decoded value such as "a;b;c" yields "b"; a value with no
								// semicolon is used whole.
								passport = passportComponents[1];
							}
							else
							{
								passport = passportValue;
							}
						}
					}
				}
			}
			catch (HttpException e)
			{
				_logger.error("Error retrieving performing user logon!", e);
			} 
			catch (IOException e)
			{
				_logger.error("Error retrieving performing user logon!", e);		 			
			}
			// Transport errors are logged rather than thrown, so a failed logon returns the empty
			// string.
			return passport;
	}	
}
