/*
 * Holds one user's service state: identity and credentials, display preferences saved to a
 * per-user file, the locales and time zone used for output, at most one open planning application,
 * and a map of named properties. A caller creates the session, calls initializeSession once the
 * login is validated, calls tickle on use and startRunningARequest/stopRunningARequest around each
 * request, and polls isExpired. endSession disposes property objects, closes the application and
 * writes the settings back. Preferences round-trip through getUserSettings and loadUserSettings as
 * "key~value|key~value" text. The open application is tied to the content locale, and in CAM
 * security mode the expiry checks also ping CAM with the session credentials.
 */
package com.ibm.norbevia.fpmsvc.session;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.ccl4j.util.CCLFileUtils;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.ibm.norbevia.fpmsvc.bean.UserInfo;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.presentation.TimeZoneValues;
import com.ibm.norbevia.fpmsvc.util.CAMUtil;
import com.ibm.norbevia.fpmsvc.util.TM1UserUtils;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.tm1.Server;
import com.ibm.norbevia.tm1.TM1Exception;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.TimeZone;

import java.io.File;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FPMSession
{
	private static Logger _logger = Logger.getLogger(FPMSession.class);
	private static ICCFPerformanceLogger _perfLogger = 
			CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(FPMSession.class.toString()); 

	/**
	 * Session ids take the form "FPM:" followed by a random UUID, built in the constructor.
	 */
	private static final String ID_PREFIX = "FPM:";
	
	// User settings
	public static final String PROPERTY_NAME         = "FPMSession";
	public static final String SETTING_SEPARATOR     = "|";
	/**
	 * The _RE forms escape the delimiters because String.split takes a regular expression, where a
	 * bare "|" matches the empty string and would split between every character.
	 */
	public static final String SETTING_SEPARATOR_RE  = "\\|";
	public static final String SETTING_TERMINATOR    = "~";
	public static final String SETTING_TERMINATOR_RE = "\\~";
	public static final String USER_SETTING          = "user";
	public static final String USER_ID_SETTING       = "id";
	public static final String PAGESIZE_SETTING      = "pgsize";
	public static final String TIMEZONE_SETTING      = "tz";
	public static final String SKINNAME_SETTING	     = "skin";
	public static final String PRODUCTLOCALE_SETTING = "pLocale";
	public static final String CONTENTLOCALE_SETTING = "cLocale";
	public static final String LISTSEPARATOR_SETTING = "sep";
	public static final String DEFAULTVIEW_SETTING   = "view";
	public static final String DEFVIEWCOLS_SETTING   = "cols"; 
	
	/**
	 * One hour; MINIMUM_EXPIRY_MILLIS (30 seconds) is the floor setExpiry applies, and the CAM
	 * ping default is 2*60*1000 = 120000 ms.
	 */
	public final static int DEFAULT_EXPIRY_MILLIS = 3600000; 
	public final static int MINIMUM_EXPIRY_MILLIS = 30000;
	public final static int DEFAULT_CLIENTPINGCAMPASSPORT = 2*60*1000;
	
	/**
	 * Idle milliseconds after which isExpired reports true; Long.MAX_VALUE means the session never
	 * expires.
	 */
	private long _lExpiry = DEFAULT_EXPIRY_MILLIS;
	/**
	 * Minimum gap between CAM pings; the one-argument constructor leaves it at 0, so in CAM mode a
	 * ping is attempted whenever the clock has moved past the last successful ping.
	 */
	private long _lClientPingCAMPassport;
	/**
	 * 0 means no ping has succeeded yet, so the first CAM check pings.
	 */
	private long _lLastCAMPingTime = 0;

	private ServletContext _servletContext = null;
	private String _strId = null;
	private String _strUserId = null;
	private String _strUserName = null;
	private String _userNamespaceTitle = null;
	private String _strCredentials = null;
	private String _strServerName = null;
	private String _strCAMGatewayURI = null;
	/**
	 * Set by initializeSession from the given application's groups and raised by isAdmin(true,
	 * ...).
	 */
	private AdminLevel _iIsAdmin = AdminLevel.NONE;
	/**
	 * The single open application; _strServerName names its server whenever this is non-null,
	 * which closeApplication(String) relies on.
	 */
	private IApplication _curApp = null;

	private static long DEFAULT_PAGE_SIZE	           = 15;
	private static long DEFAULT_NUM_DETAILCOLS	       = 3;
	private static String DEFAULT_LIST_SEPARATOR     = "none";
	private static String DEFAULT_SKIN_NAME          = "corporate";
	private static String DEFAULT_VIEW 	             = "list";
	private static String DEFAULT_APP_SORT           = "";
	
	/**
	 * Stored value meaning "use the session default": _strDefLocale for the locales, the service
	 * time zone for the time zone.
	 */
	public static String DEFAULT_DEFAULT             = "default";
	
	private String _strSkinName               = DEFAULT_SKIN_NAME;
	private long   _lPageSize     	          = DEFAULT_PAGE_SIZE;
	private String _strListSeparator          = DEFAULT_LIST_SEPARATOR;
	private String _strDefaultView 					  = DEFAULT_VIEW;
	private long   _lDetailViewCols           = DEFAULT_NUM_DETAILCOLS;
	
	/**
	 * Locale name in language or language-country form, such as "en-US", from the request or else
	 * the service locale.
	 */
	private String _strDefLocale       				= null;
	/**
	 * Each setting keeps its stored name (possibly "default") beside the resolved object; only the
	 * names are saved, and the setters rebuild the objects when settings load.
	 */
	private String   _strProductLocale        = DEFAULT_DEFAULT;
	private Locale _productLocale                	  ;
	private String   _strContentLocale        = DEFAULT_DEFAULT;
	private Locale _contentLocale                 	  ;
	private String   _strTimeZone             = DEFAULT_DEFAULT;
	private TimeZone _timeZone                   	  ;
	/**
	 * Not written by getUserSettings, so it lasts only for this session.
	 */
	private String   _strApplicationSort      = DEFAULT_APP_SORT;
	private long 	 _lLastAccessTime    ;
	/**
	 * Values that are SessionObject instances also receive signalEvent calls and are disposed by
	 * endSession.
	 */
	private HashMap<String,Object> _mProperties = null;
	
	///////////////////////////////////////////////////////////////////////////////////

	public FPMSession(HttpServletRequest httpRequest)
	{
		if (httpRequest != null)
		{
			_servletContext = httpRequest.getSession().getServletContext();
			_strDefLocale   = FPMSession.getLocaleString(httpRequest.getLocale());
		}
		// With no request, or a request without a locale, the service locale supplies the default.
		if (_strDefLocale == null)
		{
			_strDefLocale   = FPMSession.getLocaleString(FPMConfig.getServiceLocale());
		}
		
		_strId = ID_PREFIX + UUID.randomUUID().toString();
		_lLastAccessTime = System.currentTimeMillis();		
		// Both names start as "default", so these resolve through _strDefLocale, which must be set
		// above; setContentLocale also calls closeApplication, which does nothing here because no
		// application is open yet.
		setProductLocale(_strProductLocale); 
		setContentLocale(_strContentLocale);
		_timeZone = FPMConfig.getServiceTimeZone();
		_mProperties = new HashMap<String,Object>();
	}

	
	public FPMSession(HttpServletRequest httpRequest,long lExpiry,long lClientPingCAMPassport)
	{
		this(httpRequest);
		// Unlike setExpiry, the given expiry is stored as is, without the MINIMUM_EXPIRY_MILLIS
		// floor.
		_lExpiry = lExpiry;
		_lClientPingCAMPassport = lClientPingCAMPassport;
	}
			
	/**
	 * Records the time this session was last used and, in CAM mode,
	 * pings CAM once the passport ping interval has passed.
	 */
	public void tickle()
	{
		_lLastAccessTime = System.currentTimeMillis();		
	  if (FPMConfig.getSecurityMode() == SecurityMode.CAM)
	  {
	  	// Example: with a 120000 ms interval and the last ping at time T, any call after T+120000
	  	// pings; a failed ping leaves _lLastCAMPingTime unchanged, so the next call tries again.
	  	if (_lLastAccessTime > _lLastCAMPingTime + _lClientPingCAMPassport)
	  	{
		    try {
		      CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(),getCredentials());
		      camUtil.getUserInfo();
		      _lLastCAMPingTime = System.currentTimeMillis();		      
		    }
		    catch (Exception ex)	{}
	  	}
	  } 
	}

	public void setExpiry(long lExpiry, long lClientPingCAMPassport)
	{
		// Example: setExpiry(5000, p) stores 30000, while Long.MAX_VALUE passes through and keeps
		// the no-expiry marker.
		_lExpiry = Math.max(lExpiry, MINIMUM_EXPIRY_MILLIS);
		_lClientPingCAMPassport = lClientPingCAMPassport;
	}

	/**
	 * @return 		true if the session has not been used within its expiry time
	 */ 
	public boolean isExpired()
	{
		long currentTimeMillis= System.currentTimeMillis();
		// The MAX_VALUE test comes first so the sum, which would overflow to a negative number and
		// make the session look expired, is never computed for a non-expiring session.
		boolean bExpired= (  (_lExpiry != Long.MAX_VALUE) && ( (currentTimeMillis) > _lLastAccessTime+_lExpiry) );

		//In CAM mode keep the session alive while a request is running
		if (FPMConfig.getSecurityMode() == SecurityMode.CAM && runningARequest())
		{
			// A running request alone does not keep the session: a successful ping does and also
			// refreshes the access time, while a failed ping marks it expired even within its
			// expiry time; between pings the time-based result stands.
			if (currentTimeMillis > _lLastCAMPingTime + _lClientPingCAMPassport)
			{
			  try {
		      CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(), getCredentials());
		      camUtil.getUserInfo();
		      bExpired = false;
		      _lLastCAMPingTime = System.currentTimeMillis();
		      _lLastAccessTime=System.currentTimeMillis();
			  }
			  catch (Exception ex)	{	bExpired = true; }
			}
		}
		return bExpired;
	}
	
	/**
	 * Count of requests in progress, read by isExpired through runningARequest; each
	 * startRunningARequest must be matched by exactly one stopRunningARequest.
	 */
	long lCurrentlyRunningRequests = 0;
	public long startRunningARequest() { return ++lCurrentlyRunningRequests; }
	public long stopRunningARequest() 
	{
		// An unmatched stop resets the count to 0 and throws rather than letting it go negative.
		if(lCurrentlyRunningRequests <= 0)
		{
			lCurrentlyRunningRequests = 0;
			throw new IllegalStateException("Bad request processing");
		}
		return --lCurrentlyRunningRequests; 
	}
	public boolean runningARequest()
	{
		return lCurrentlyRunningRequests > 0;
	}
	
	public boolean isExpiredCAMCheck()
	{
		// Uses a fixed one-second idle limit instead of _lExpiry, so outside CAM mode any session
		// idle for more than a second counts as expired unless its expiry is Long.MAX_VALUE.
		boolean bExpired = ( (_lExpiry != Long.MAX_VALUE) && ( (System.currentTimeMillis()) > _lLastAccessTime+1000) );
		
		if (bExpired)
		{
			//In CAM mode a successful ping keeps the session alive
			if (FPMConfig.getSecurityMode() == SecurityMode.CAM)
		  {
			  try {
		      CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(), getCredentials());
		      camUtil.getUserInfo();
		      // A successful ping clears the result and records the ping time but, unlike
		      // isExpired, leaves the access time alone; a failed ping keeps the expired result.
		      bExpired = false;
		      _lLastCAMPingTime = System.currentTimeMillis();
			  }
			  catch (Exception ex)	{	} 
			}
		}
		return bExpired;
	}
	
	/**
	 * Call this method after the user and password are validated to set up the
	 * session information.
	 * @param strUserId					String - User id
	 * @param strUserName				String - User name
	 * @param strCredentials		String - Credentials for the server
	 * @param strServerName			String - Server name
	 * @param strNamespaceTitle	String - namespace title  
	 * @param tm1App						Reusing current application
	 * @return always true
	 */
	public boolean initializeSession(String strUserId,String strUserName,String strCredentials,
			                             String strServerName,String strNamespaceTitle,IApplication tm1App)
	{
		_strUserId = strUserId;
		_strUserName = strUserName;
		_strCredentials = strCredentials;
		_userNamespaceTitle = strNamespaceTitle;
		// Settings load before the application check because they may change the content locale it
		// is compared with; a content locale change here also closes any application already held.
		loadUserSettings();
    if (tm1App != null)
    {
    	// The admin level comes from this application's groups even when the application is
    	// disposed just below.
    	_iIsAdmin = AdminLevel.calculateLevel(tm1App.getWorkspace().getModelSecurity().getUserAdminGroups());
    	Server tm1Server = ((Application)tm1App).getServer();
    	try {
  			Locale tm1Locale = tm1Server.getLocale();
  			// An application whose server locale differs from the user's content locale is
  			// disposed, not kept, so the next getApplication reopens it in that locale; if the
  			// server locale cannot be read the application is kept.
  			if (!_contentLocale.equals(tm1Locale))
  			{
  				tm1App.dispose();
  				tm1App = null;
  			}
  		} catch (TM1Exception ex) {}
    }
    _curApp = tm1App;
    // The server name is recorded only when the application was kept, keeping the name paired with
    // _curApp.
    if (tm1App != null) _strServerName = strServerName;
    tickle();
    return true;
	}
		
	/**
	 * End this session
	 */
	public void endSession()
	{
		for (Object oProperty : _mProperties.values())
		{
      if (SessionObject.class.isInstance(oProperty)) 
      { 
      	// Dispose failures are ignored so one property cannot stop the rest; the objects remain in
      	// the map afterwards.
      	try {((SessionObject)oProperty).dispose();} catch (Exception ex){}
      }
		}
    closeApplication();
    // Settings are written last, after the application is closed; saveUserSettings swallows any
    // write failure.
    saveUserSettings();
	}
	
	public void camLogoff()
	{
		SecurityMode securityMode = FPMConfig.getSecurityMode();
    if (securityMode == SecurityMode.CAM)
    {
      CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(),getCredentials());
      camUtil.logoff();
    }
	}

	public void signalEvent(String event, Object data)
	{
		for (Object oProperty : _mProperties.values())
		{
      // Unlike endSession, an exception from one handler propagates and skips the properties not
      // yet visited, in the map's unspecified order.
      if (SessionObject.class.isInstance(oProperty)) 
      { 
      	((SessionObject)oProperty).signalEvent(event, data);
      }
		}
	}
	

	public Object getApplicationSynchObject()
	{
		// Returning the session itself means refreshApplication and any caller locking this
		// session share one monitor.
		return this;
	}
	
	private void loadUserSettings()
	{
		if (_strUserId != null)
		{
			// Any failure, such as a missing file, a key with no value or a non-numeric page size,
			// ends parsing; settings applied before it stay and the rest keep their current
			// values.
			try
			{
				// Reads the file named by the user id in the users directory, in the form
				// getUserSettings(false) writes. Example: "pgsize~20|skin~ibm" sets page size 20
				// and skin "corporate"; unknown keys are skipped.
				String strUserData = CCLFileUtils.getStringData(FPMConfig.getUsersPath()+ File.separator + _strUserId);
		    String aSettings[] = strUserData.split(SETTING_SEPARATOR_RE);
		    for (int i = 0; i < aSettings.length; i++)
		    {
		    	String aSetting[] = aSettings[i].split(SETTING_TERMINATOR_RE);
		      if (aSetting[0].equals(PAGESIZE_SETTING))
		      {
		        setPageSize(Long.parseLong(aSetting[1]));
		      }
		      else if (aSetting[0].equals(LISTSEPARATOR_SETTING))
		      {
		      	setListSeparator(aSetting[1]);
		      }
		      else if (aSetting[0].equals(SKINNAME_SETTING))
		      {
		        setSkinName(aSetting[1]);
		      }
		      else if (aSetting[0].equals(DEFAULTVIEW_SETTING))
		      {
		      	setDefaultView(aSetting[1]);
		      }
		      else if (aSetting[0].equals(DEFVIEWCOLS_SETTING))
		      {
		        setDetailViewCols(Long.parseLong(aSetting[1]));
		      }
		      else if (aSetting[0].equals(PRODUCTLOCALE_SETTING))
		      {
		        setProductLocale(aSetting[1]);
		      }
		      else if (aSetting[0].equals(CONTENTLOCALE_SETTING))
		      {
		        setContentLocale(aSetting[1]);
		      }
		      else if (aSetting[0].equals(TIMEZONE_SETTING))
		      {
		        setTimeZone(aSetting[1]);
		      }
		    }
			}
			catch (Exception ex)
			{
				//Cant do much
			}
		}
	}
	
	public void saveUserSettings()
	{
		if (_strUserId != null)
		{
			try
			{
				String strUsersDir = FPMConfig.getUsersPath();
				File fUsersDir = new File(strUsersDir);
				if (!fUsersDir.exists())
				{
					// The users directory is created on first save if it is absent.
					fUsersDir.mkdirs();
				}
				CCLFileUtils.check(strUsersDir, 1);
				// Writes the same format loadUserSettings reads, without the user name and id; the
				// application sort is not included.
				CCLFileUtils.write(strUsersDir + File.separator + _strUserId, getUserSettings(false));
			}
			catch (Exception ex)
			{
				// Give up
			}
		}
	}
	
	//
	// Public interface
	//

	public String getId()
	{
		return _strId;
	}

	public Date getLastAccessedTime()
	{
		return new Date(_lLastAccessTime);
	}
	
	public String getUserId()
	{
		return _strUserId;
	}
	
	public String getUserName()
	{
		return _strUserName;
	}
	
	public String getCredentials()
	{
		return _strCredentials;
	}

	public String getUserSettings(boolean bIncludeUser)
	{
		StringBuffer sbSettings = new StringBuffer(1024);
		// User name and id are URL-encoded, so they cannot contain the | or ~ delimiters; if
		// encoding throws, for example on a null value, the key is written with an empty value.
		if (bIncludeUser)
		{
			sbSettings.append(USER_SETTING);
			sbSettings.append(SETTING_TERMINATOR);
			try	{sbSettings.append(URLEncoder.encode(_strUserName,"UTF-8")); } catch (Exception ex) {}
			sbSettings.append(SETTING_SEPARATOR);
			sbSettings.append(USER_ID_SETTING);
			sbSettings.append(SETTING_TERMINATOR);
			try	{sbSettings.append(URLEncoder.encode(_strUserId,"UTF-8")); } catch (Exception ex) {}
			sbSettings.append(SETTING_SEPARATOR);
		}
		// The remaining values are written raw, so they must not contain | or ~ to read back. With
		// all defaults the result is
		// "pgsize~15|sep~none|skin~corporate|view~list|cols~3|pLocale~default|cLocale~default|tz~default",
		// with no separator after the last pair.
		sbSettings.append(PAGESIZE_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_lPageSize);
		sbSettings.append(SETTING_SEPARATOR);
		sbSettings.append(LISTSEPARATOR_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_strListSeparator);
		sbSettings.append(SETTING_SEPARATOR);
		sbSettings.append(SKINNAME_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_strSkinName);
		sbSettings.append(SETTING_SEPARATOR);
		sbSettings.append(DEFAULTVIEW_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_strDefaultView);
		sbSettings.append(SETTING_SEPARATOR);
		sbSettings.append(DEFVIEWCOLS_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_lDetailViewCols);
		sbSettings.append(SETTING_SEPARATOR);
		sbSettings.append(PRODUCTLOCALE_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_strProductLocale);
		sbSettings.append(SETTING_SEPARATOR);
		sbSettings.append(CONTENTLOCALE_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_strContentLocale);
		sbSettings.append(SETTING_SEPARATOR);
		sbSettings.append(TIMEZONE_SETTING);
		sbSettings.append(SETTING_TERMINATOR);
		sbSettings.append(_strTimeZone);
		return sbSettings.toString();
	}
	
	public String getServerName()
	{
		return _strServerName;
	}
	
	public void setSkinName(String strSkinName)
	{
		// "ibm" and "corporate" select the same stored skin.
		if ("ibm".equals(strSkinName)) _strSkinName = "corporate";
		else                           _strSkinName = strSkinName;
	}
	
	public String getSkinName()
	{
		return _strSkinName;
	}
	
	public void setPageSize(long lPageSize)
	{
		_lPageSize = lPageSize;
	}
	
	public long getPageSize()
	{
		return _lPageSize;
	}
	
	public void setListSeparator(String strListSeparator)
	{
		_strListSeparator = strListSeparator;
	}
	
	public String getListSeparator()
	{
		return _strListSeparator;
	}
	
	public void setDefaultView(String strDefaultView)
	{
		_strDefaultView = strDefaultView;
	}
	
	public String getDefaultView()
	{
		return _strDefaultView;
	}
	
	public void setDetailViewCols(long lDetailViewCols)
	{
		_lDetailViewCols = lDetailViewCols;
	}
	
	public long getDetailViewCols()
	{
		return _lDetailViewCols;
	}
	
	public void setApplicationSort(String strApplicationSort)
	{
		_strApplicationSort = strApplicationSort;
	}
	
	public String getApplicationSort()
	{
		return _strApplicationSort;
	}

	public void setDefaultLocale(Locale locale)
	{
		_strDefLocale = getLocaleString(locale);
		// Only settings still named "default" follow the new locale; unlike setContentLocale this
		// does not close the open application.
		if (DEFAULT_DEFAULT.equals(_strProductLocale)) _productLocale = locale;
		if (DEFAULT_DEFAULT.equals(_strContentLocale)) _contentLocale = locale; 
	}
	
	public String getDefaultLocaleName()
	{
		return _strDefLocale;
	}
	
	public void setProductLocale(String strProductLocale)
	{
		_strProductLocale = strProductLocale;
		if (DEFAULT_DEFAULT.equals(strProductLocale))
		{
			_productLocale = FPMConfig.newLocale(_strDefLocale);
		}
		else
		{
			_productLocale = FPMConfig.newLocale(strProductLocale);
		}
	}
	
	public Locale getProductLocale()
	{
		return _productLocale;
	}
	
	public String getProductLocaleName()
	{
		return _strProductLocale;
	}

	public void setContentLocale(String strContentLocale)
	{
		Locale newLocale = null;
		_strContentLocale = strContentLocale;
		if (DEFAULT_DEFAULT.equals(strContentLocale))
		{
			newLocale = FPMConfig.newLocale(_strDefLocale);
		}
		else
		{
			newLocale = FPMConfig.newLocale(strContentLocale);
		}
    // The open application was opened in the previous content locale (getApplication passes
    // getContentLocale()), so any change closes it; on the first call _contentLocale is null and
    // the comparison is unequal.
    if (!newLocale.equals(_contentLocale))
    {
    	closeApplication();
    }
    _contentLocale = newLocale;
	}
	
	public Locale getContentLocale()
	{
		// Before any content locale is set, the JVM default locale is returned.
		if (_contentLocale == null)
		{
			return Locale.getDefault();
		}
		return _contentLocale;
	}
	
	public String getContentLocaleName()
	{
		return _strContentLocale;
	}
	
	public void setTimeZone(String strTimeZone)
	{
		_strTimeZone = strTimeZone;
		// "default" takes the service time zone as it is at the time of this call.
		if (DEFAULT_DEFAULT.equals(strTimeZone))
		{
			_timeZone = FPMConfig.getServiceTimeZone();
		}
		else
		{
			_timeZone = TimeZone.getTimeZone(strTimeZone);
		}
	}
	
	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public String getTimeZoneName()
	{
		return _strTimeZone;
	}

	public String getDefaultTimeZoneName()
	{
		return TimeZoneValues.findTimeZoneID(FPMConfig.getServiceTimeZone().getID());
	}

	public DateFormat getDateFormatter()
	{
		// A new formatter on each call: long date and medium time, in the content locale and the
		// session time zone.
		DateFormat dtFmt = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.MEDIUM,getContentLocale());
		dtFmt.setTimeZone(getTimeZone());
		return dtFmt;
	}


	public static String getLocaleString(Locale locale)
	{
		// Example: Locale("en","US") gives "en-US", Locale("fr") gives "fr", and null gives null.
		if (locale == null) return null;
		StringBuffer sbLocaleName = new StringBuffer();
		sbLocaleName.append(locale.getLanguage());
		String sCountry = locale.getCountry();
		if (CCLCheck.isValidString(sCountry))
		{
			sbLocaleName.append("-");
			sbLocaleName.append(sCountry);
		}
		return sbLocaleName.toString();
	}
	
	public void setCAMGatewayURI(String strCAMGatewayURI)
	{
		_strCAMGatewayURI = strCAMGatewayURI;
	}
	
	public String getCAMGatewayURI()
	{
		// A session-specific gateway overrides the configured one.
		if (_strCAMGatewayURI != null) return _strCAMGatewayURI;
		return FPMConfig.getCAMGatewayURI();
	}
	
	public boolean isAdmin(boolean checkCurrent)
	{
	  // Requires exactly AdminLevel.FULL.
	  return isAdmin(checkCurrent, AdminLevel.FULL);
	}
	
	/* When checkCurrent is set, the level in the current application is checked
	*  and the session's highest known level is raised from it.
	*/
	public boolean isAdmin(boolean checkCurrent, AdminLevel adminLevelRequired) 
	{
	  // With checkCurrent the answer comes from the open application's groups alone, and as a side
	  // effect the stored level is raised from them unless it is already FULL; otherwise the
	  // stored level is used. Both compare for equality, so only that exact level matches.
	  if (checkCurrent)
	  {
	    // With no open application this is false whatever the stored level.
	    if (_curApp == null) return false;
	    List<String> userAdminGroups = _curApp.getWorkspace().getModelSecurity().getUserAdminGroups();
	    AdminLevel adminlevel = AdminLevel.calculateLevel(userAdminGroups);
	    
	    if (!AdminLevel.FULL.equals(_iIsAdmin)) {
	      _iIsAdmin = AdminLevel.calculateHighestLevel(_iIsAdmin, userAdminGroups);
	    }
	    
	    return  adminLevelRequired.equals(adminlevel);
	    
	  }
	  
	  return adminLevelRequired.equals(_iIsAdmin);
	}

	public AdminLevel getAdminLevel()
	{
		return _iIsAdmin;
	}
	
	public AdminLevel getAdminLevelCurrent()
	{
		if (_curApp == null) return AdminLevel.NONE;
    List<String> userAdminGroups = _curApp.getWorkspace().getModelSecurity().getUserAdminGroups();
    return AdminLevel.calculateLevel(userAdminGroups);
	}
	
	public CCLResource getResource()
	{
		// Resources follow the product locale, not the content locale.
		return FPMConfig.getResourceManager().getResourceForLocale(_productLocale);
	}

	public String getBranding()
	{
		return FPMConfig.getBranding();
	}
	
	public ServletContext getServletContext()
	{
		return _servletContext;
	}

	public void closeApplication()
	{
		if (_curApp != null)
		{
			_curApp.dispose();
			_curApp = null;
			// Clearing the name with the application keeps the pair consistent.
			_strServerName = null;
		}
	}
	
	public void closeApplication(String strServerName)
	{
		// Closes only when the named server is the current one; relies on _strServerName being set
		// whenever _curApp is.
		if (_curApp != null && _strServerName.equals(strServerName))
		{
			_curApp.dispose();
			_curApp = null;
			_strServerName = null;
		}
	}
	
	public boolean isCurrentApplicationServer(String strServerName)
	{
		//If no server name is provided then test if we have any server	
		if (strServerName == null) return _curApp != null;
		//If we do have a server name then test if it matches the current server we have	
		return strServerName.equals(_strServerName) && _curApp != null;
	}
	
	/**
	 * @param strServerName - If null then getting current application (if any)
	 * @return the application for the server
	 * @throws FPMSVCException if the server cannot be opened
	 */
	public IApplication getApplication(String strServerName) throws FPMSVCException
	{
		//If no server name is provided then assume they want the one we are using
		if (strServerName == null) return _curApp;
		// An application already open on the requested server is reused without reconnecting.
		if (strServerName.equals(_strServerName) && _curApp != null) return _curApp;
		
		if( FPMConfig.isServerDisabled(strServerName))
		{
			throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER_DISABLED, getProductLocale());
		}
		
		// A server where this session's password was rejected earlier is refused without another
		// connection attempt.
		if (isIdentityInvalidOnServer(strServerName))
		{
		  if( _logger.isInfoEnabled())
		  {
		    _logger.info("This users pwd is invalid on the server: " + strServerName);
		  }
      
		  throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER, getProductLocale());
		}

		//Else we need to open new application
		closeApplication();
		// Only one application is held, so the current one is closed first; the name is set before
		// opening, so after a failed open it names the new server while _curApp is null.
		_strServerName = strServerName;
		_perfLogger.logStart("getApplication");
		try
		{
		  ModelManager modelManager = PlanningFactory.getModelManager(); 
		  _curApp = modelManager.openModel(_strCredentials, _strServerName, null,getContentLocale());
		  // Called only to raise the stored admin level from the new application; its result is
		  // ignored.
		  isAdmin(true, AdminLevel.FULL);
		}
		catch (Exception ex)
		{
			// Errors are classified by searching the exception's text: the client connection limit
			// and an unknown server each map to their own code.
			int iPos = ex.toString().indexOf("ClientMaximumPortsExceeded");
			if (iPos != -1)
			{
			  if( _logger.isInfoEnabled())
			  {
			    _logger.info("Client " + _strUserName + " has reached connection limit on server: " + _strServerName);
			  }

			  throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER_CONNECTION_LIMIT, getProductLocale());
			}

			iPos = ex.toString().indexOf("ServerNotFound");
			if (iPos != -1)
			{
			  if( _logger.isInfoEnabled())
			  {
			  	_logger.info("Could not find server: " + _strServerName);
			  }
			  throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER,getProductLocale());
			}
			
			iPos = ex.toString().indexOf("SystemServerClientPasswordInvalid");
			if (iPos != -1)
			{
			  // A rejected password is remembered so later calls for this server fail fast; the
			  // error then falls through to the generic code.
			  addInvalidServerForIdentity(strServerName);
			}
						
			_logger.info("An exception occurred while opening TM1 server: " + _strServerName,ex);
			throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER, getProductLocale(), ex);
		}
		finally
		{
			// The end entry is logged in finally so failed opens are timed too.
			_perfLogger.logEnd("getApplication");
		}
		
		return _curApp;
	}
	
  /**
   * Checks for available servers for the current session
   * 
   * @return                    true, if user has servers available
   * @throws FPMSVCException 
   */
  public boolean userHasAvailableServers() throws FPMSVCException 
  {
    try 
    {
      List<String> lServers = FPMConfig.getServers();

      // Already holding an application on a configured server is enough.
      if (_curApp != null && lServers.contains(_strServerName)) return true;
      
      // Otherwise each configured server is tried in order; the first that opens stays open as the
      // session's current application and ends the search.
      for (String strServerName : lServers)
      {
      	boolean bLostConnection = false;
      	do
        {
      		bLostConnection = false;
      		try
      		{
            getApplication(strServerName);
            return true;
          }
      		catch (ServerConnectionLostException ex) 
          {
      			// A lost connection closes the application and retries the same server for as long
      			// as that error repeats; other open errors move on to the next server.
      			_logger.error("listAvailableServerNames connection lost exception raised.", ex);
      			closeApplication();
      			bLostConnection = true;
          }
            catch (FPMSVCException ex) 
            {
              _logger.error("listAvailableServerNames open application exception raised.", ex);
            }
      	} while (bLostConnection);
      }
    } catch (Exception ex) 
    {
      _logger.error("listAvailableServerNames exception", ex);
      // Any other failure, including reading the server list, is wrapped with the EXCEPTION code.
      throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION,getProductLocale(), ex);
    } 
    // Reached when no configured server opens; after a failed attempt _strServerName may still
    // name that server.
    return false;
  }

  /**
   * Servers where this identity's password was rejected, filled by getApplication; nothing here
   * removes entries, so they last for the session.
   */
  HashSet<String> _invalidServers = new HashSet<String>();	
  
  public void addInvalidServerForIdentity(String strServerName) 
  {
  	_invalidServers.add(strServerName);	
  }	
	
	public boolean isIdentityInvalidOnServer(String strServerName) 
	{
		return _invalidServers.contains(strServerName);	
	}	
	
	public void refreshApplication(String strServerName)
	{
		// Locks the session so the refresh does not overlap other code holding the same monitor.
		synchronized (getApplicationSynchObject())
		{
			if (_curApp != null && strServerName.equals(_strServerName))
			{
				_curApp.refresh();
			}
		}
	}
	
	public void setProperty(String strPropName, Object oPropValue)
	{
		_mProperties.put(strPropName, oPropValue);
	}
  
  public Object getProperty(String strPropName)
  {
  	return _mProperties.get(strPropName);
  }
    
  /**
   * 
   * @param userTokens array of user names or ids
   * @return the user info found for the tokens
   */
  public UserInfo[] getUserInfo(String[] userTokens)
  {
  	List<UserInfo> uib = new  ArrayList<UserInfo>(userTokens.length);
  	// In CAM mode each token is looked up in turn; the first failure ends the loop and keeps the
  	// results found so far.
  	if (FPMConfig.getSecurityMode() == SecurityMode.CAM)
    {
      try {
            CAMUtil camUtil = new CAMUtil(FPMConfig.getServiceLocale(),getCredentials());
            //Get user info for each userID token
            for(String userToken : userTokens)
            {
              uib.add(camUtil.getUserInfo(userToken));
            }
      } catch (Exception ex) 
      {
      	// Do nothing
      }
    }
    else
    {
      // Outside CAM mode only the first token is looked up.
      TM1UserUtils basicUserUtil = new TM1UserUtils();
      try
      {
      	uib.add(basicUserUtil.getUserInfo(userTokens[0]));
      } 
      catch (Exception e)
      {
      	//Ignore exception
      }
    }
  	// toArray returns a new array when anything was found; when nothing was, it returns the given
  	// one-element array with its slot set to null, so callers get [null] rather than an empty
  	// array.
  	return uib.toArray(new UserInfo[]{null});
  }
  
  /**
   * Reads only the saved content locale, without needing a session; "default" or any read failure
   * leaves the request locale, or the service locale when the request has none.
   */
  public static Locale getUserLocale(String strUserId, HttpServletRequest httpRequest)
  {
  	Locale userLocale = null;
  	if (httpRequest != null) userLocale = httpRequest.getLocale();
    if (userLocale == null) userLocale = FPMConfig.getServiceLocale();
  	if (strUserId != null)
		{
			try
			{
				String strUserData = CCLFileUtils.getStringData(FPMConfig.getUsersPath()+ File.separator + strUserId);
		    String aSettings[] = strUserData.split(SETTING_SEPARATOR_RE);
		    for (int i = 0; i < aSettings.length; i++)
		    {
		    	String aSetting[] = aSettings[i].split(SETTING_TERMINATOR_RE);
		      if (aSetting[0].equals(CONTENTLOCALE_SETTING))
		      {
		      	if (!DEFAULT_DEFAULT.equals(aSetting[1])) userLocale = FPMConfig.newLocale(aSetting[1]);
		      }
		    }
			}
			catch (Exception ex)
			{
				//Cant do much
			}
		}
  	return userLocale;
  }
  
	public String getUserNamespaceTitle()
	{
		return _userNamespaceTitle;
	}
  
  /**
   * Column names are matched ignoring case, and an unknown column makes every pair compare equal;
   * only "Descending", in any case, reverses the order.
   */
  public static final class SessionComparator implements Comparator<FPMSession>
	{
	  private String _sortColumn = null;
	  private String _sortDirection = null;
	  private Collator _strCollator = null;

		public SessionComparator(Locale locale,String SortColumn, String SortDirection)
		{
    	_sortColumn = SortColumn;
    	_sortDirection = SortDirection;
    	// Names are compared with a collator for the given locale rather than by raw character
    	// codes.
    	_strCollator = Collator.getInstance(locale);
		}

    @Override
    public int compare(FPMSession session1,FPMSession session2)
    {
    	int result = 0;

    	if ( "Id".compareToIgnoreCase(_sortColumn) == 0 )
      {
    		// Ids are compared by plain string order.
    		result = session1.getId().compareTo(session2.getId());
      }
    	else if ( "UserName".compareToIgnoreCase(_sortColumn) == 0 )
      {
        result = _strCollator.compare(session1.getUserName(), session2.getUserName());
      }
    	else if ( "UserId".compareToIgnoreCase(_sortColumn) == 0 )
      {
        result = _strCollator.compare(session1.getUserId(), session2.getUserId());      
      }
    	else if ( "ServerName".compareToIgnoreCase(_sortColumn) == 0)
      {
    		String strServer1 = session1.getServerName();
    		String strServer2 = session2.getServerName();
    		// Sessions without an open application have a null server name, compared here as an
    		// empty string.
    		result = _strCollator.compare(strServer1 == null ? "" : strServer1, strServer2 == null ? "" : strServer2);
      }
    	else if ( "LastAccess".compareToIgnoreCase(_sortColumn) == 0)
      {
    		// Compares the last access times held by each session.
    		result = session1.getLastAccessedTime().compareTo(session2.getLastAccessedTime());
      }
      
      if ( "Descending".compareToIgnoreCase(_sortDirection) == 0)
    	{
    		result *= -1;
    	}

    	return result;
    }
	}
}
