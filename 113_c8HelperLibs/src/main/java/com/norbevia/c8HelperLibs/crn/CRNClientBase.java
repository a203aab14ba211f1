/*
 * Keeps one connection to a report service endpoint plus the login state that goes with it, and
 * wraps queries on that connection so failures come back as empty results instead of exceptions.
 * One of the init overloads must run first: it builds a new CRNConnect, points it at the URL, then
 * either applies a ready-made passport through LogonTools.setPassport or logs into each namespace
 * through LogonTools.quickLogon. Only after that succeeds are the passport and init flag stored.
 * The query helpers, validity checks, logoff, setTimeout and destroy all act on that same stored
 * connection.
 */
package com.norbevia.c8HelperLibs.crn;

import com.norbevia.c8HelperLibs.c8.C8ConnectionException;
import com.norbevia.c8HelperLibs.c8.NamespaceLogin;
import com.norbevia.developer.schemas.bibus._2.BaseClass;
import com.norbevia.developer.schemas.bibus._2.BiBusHeader;
import com.norbevia.developer.schemas.bibus._2.CAM;
import com.norbevia.developer.schemas.bibus._2.CAMException;
import com.norbevia.developer.schemas.bibus._2.PropEnum;
import com.norbevia.developer.schemas.bibus._2.QueryOptions;
import com.norbevia.developer.schemas.bibus._2.Sort;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CRNClientBase
{
  /**
   * Starts as an empty array and is reset to one after a failed logon, so
   * getAuthenticatedNamespaces does not return null.
   */
  private NamespaceLogin[] _authenticatedNamespaces = new NamespaceLogin[0];
  private final Log _logger = LogFactory.getLog(CRNClientBase.class);
  /**
   * _isDebug is read once in the constructor, so later changes to the logger level are not picked
   * up by this instance.
   */
  private boolean _isDebug, _isInit;
  private CRNConnect _connection;
  private String _camPassport = null;
  private String _crnUrl = null;

  /**
   * Default constructor
   */
  public CRNClientBase()
  {
    _isInit = false;
    _isDebug = _logger.isDebugEnabled();
    if (_isDebug)
    {
      _logger.debug("CVS ID: $Id: CRNClientBase.java,v 1.2 2007/10/25 12:39:10 DEVUSER Exp $");
      String javaVersion = System.getProperty("java.version");
      _logger.debug("Java version: " + javaVersion);
    }
  }
  
  /**
   * Validates the URL, connects, and applies the passport only when it is non-empty; setPassport
   * runs a test query and throws C8ConnectionException if the service rejects it. With a null or
   * empty passport the connection has no credentials, yet _isInit still becomes true and the given
   * value is returned unchanged.
   */
  public String init(String camPassport, String crnUrl) throws Exception
  {
    if (_isDebug)
    {
      _logger.debug("Method init called using passport");
    }
    
    if( (crnUrl == null) || (crnUrl.length() == 0) )
    {
      _logger.error("Missing or invalid CRN URL - cannot init");
      // Every bad-argument rejection in this class throws C8ConnectionException with code 2.
      C8ConnectionException authEx = new C8ConnectionException(2);
      throw authEx;
    }
    else
    {
      try
      {
        _connection = new CRNConnect();  // Get a connection object
        // connectToNorbeviaServer returns null instead of throwing for a malformed URL or a
        // service error, and that result is not checked here. Such a URL only shows up once the
        // service is first used.
        _connection.connectToNorbeviaServer(crnUrl); // Connect to the URL
        // Set login credentials if given
        if( (camPassport!= null) && (camPassport.length() > 0) )
        {
          LogonTools.setPassport(_connection, camPassport);
        }
      }
      catch (C8ConnectionException e)
      {
        // Specific authentication exception. Use getter methods to get detailed info
        _logger.info("Caught CRNAuthenticationException");
        Exception assocEx = e.getAssociatedException();
        if (assocEx != null)
        {
          _logger.info("Source exception was: " + assocEx.getMessage(), assocEx);
        }
        // By this point _connection has already been replaced by the new object, while _isInit and
        // _camPassport keep their earlier values.
        throw e;
        
      }
      catch (Exception e)
      {
        // Generic catchall
        _logger.error("Caught Exception during init()", e);
        throw e;
      }
      
      _camPassport = camPassport;
      _isInit = true;
      
      return(camPassport);
    }
  }
  
  /**
   * Initialise using C8 credentials
   * 
   * @param namespaceId
   * @param userId
   * @param password
   * @param c8Url
   * @throws Exception 
   */
  public String init(String namespaceId, String userId, String password, String c8Url) throws Exception
  {
    if (_isDebug)
    {
      _logger.debug("Method init called using username and password");
    }
    // Wraps the single credential triple so the work is done by the array overload.
    NamespaceLogin nsLogin = new NamespaceLogin(namespaceId, userId, password);
    
    return init(new NamespaceLogin[] {nsLogin}, c8Url);
  }
  
  /**
   * Initialise using a single NamespaceLogin 
   * 
   * @param namespaceLogin
   * @param c8Url
   * @throws Exception
   */
  public String init(NamespaceLogin namespaceLogin, String c8Url) throws Exception
  {
    if (_isDebug)
    {
      _logger.debug("Method init called using single NamespaceLogin");
    }
    
    // Rejecting null here gives code 2; the array overload would otherwise fail with a
    // NullPointerException on getNamespaceId.
    if(namespaceLogin == null)
    {
      _logger.error("Passed bad (null) namespace login - cannot init");
      C8ConnectionException authEx = new C8ConnectionException(2);
      throw authEx;
    }
    
    return init(new NamespaceLogin[] {namespaceLogin}, c8Url);
  }

  /**
   * Logs into every supplied namespace over one new connection. The returned passport comes from
   * the last logon in the array.
   */
  public String init(NamespaceLogin[] namespaces, String crnUrl) throws Exception
  {
    String camPassport = null;
    
    if (_isDebug)
    {
      _logger.debug("Method init called using namespaces overload");
    }
    
    // An empty list means no logon is attempted, so the passport stays null; init still succeeds,
    // sets _isInit and returns null.
    if( (namespaces == null) || (namespaces.length == 0) )
    {
      // empty credentials is ok, but log it
      _logger.debug("No login namespaces supplied");
      if(namespaces == null)
      {
        // Replacing null with an empty array lets the array allocation and the loop below run
        // without special cases.
        namespaces = new NamespaceLogin[0];
      }
    }
    
    if( (crnUrl == null) || (crnUrl.length() == 0) )
    {
      _logger.error("Missing or invalid CM URL - cannot init");
      C8ConnectionException authEx = new C8ConnectionException(2);
      throw authEx;
    }
    else
    {
      try
      {
        _connection = new CRNConnect();  // Get a connection object
        _connection.connectToNorbeviaServer(crnUrl); // Connect to the URL
        // Set login credentials if given
        
        _authenticatedNamespaces = new NamespaceLogin[namespaces.length];
        // camPassport is overwritten on each pass. For example, with two logins the passport
        // returned and stored is the one from the second logon.
        for(int i = 0; i < namespaces.length; i++)
        {
          NamespaceLogin thisNs = namespaces[i];
          // Each entry is recorded before its logon is attempted, which is why both catch blocks
          // reset the whole array on failure.
          _authenticatedNamespaces[i] = thisNs;  // Assume they are logged on OK :-)
          
          String nsId = thisNs.getNamespaceId();
          String nsUser = thisNs.getNamespaceUser();
          String nsPassword = thisNs.getNamespacePassword();
          
          _logger.debug("Logging into namespace: " + nsId);
          // quickLogon returns null only for a null connection, which cannot happen here because
          // the connection was created just above.
          camPassport = LogonTools.quickLogon(_connection, nsId, nsUser, nsPassword);
          _logger.debug("Got passport");
        }
      }
      catch (C8ConnectionException e)
      {
        // Specific authentication exception. Use getter methods to get detailed info
        _logger.info("Caught C8ConnectionException");
        Exception assocEx = e.getAssociatedException();
        if (assocEx != null)
        {
          _logger.info("Source exception was: " + assocEx.getMessage(), assocEx);
        }
        // Login failed - clear anything from successful logons so far
        _authenticatedNamespaces = new NamespaceLogin[0];
        throw e;
      }
      catch (Exception e)
      {
        // Generic catchall
        _logger.error("Caught Exception during init()", e);
        // Login failed - clear anything from successful logons so far
        _authenticatedNamespaces = new NamespaceLogin[0];
        throw e;
      }
      
      // These fields are set only after every logon in the loop has succeeded.
      _isInit = true;
      _camPassport = camPassport;
      _crnUrl = crnUrl;
      
      return(camPassport);
    }
  }
  
  public boolean isInit()
  {
    return(_isInit);
  }

  /**
   * Close connection down prior to destruction
   * 
   */
  public void destroy()
  {
    // Errors from closing are ignored. _isInit is not cleared here, which is why isConnectionValid
    // also tests _connection for null.
    if (_connection != null)
    {
      try
      {
        _connection.destroy();
      }
      catch (Exception e)
      {
        ; // don't care if we couldn't kill the connection
      }
      _connection = null;
    }
  }
  
  /**
   * Get full list of NamespaceLogon objects related to successful logons
   * 
   * @return NamespaceLogon array
   */
  public NamespaceLogin[] getAuthenticatedNamespaces()
  {
    return(_authenticatedNamespaces);
  }
  
  /**
   * Attempt to re-query a single item - return it if successful
   * @param item
   * @return
   */
  protected BaseClass reQuery(BaseClass item)
  {
    // A null property list makes queryItem fall back to searchPath and defaultName.
    return(reQuery(item, null));
  }
  
  /**
   * Attempt to re-query a single item - return it if successful
   * @param item
   * @return
   */
  protected BaseClass reQuery(BaseClass item, PropEnum[] queryProps)
  {
    // Fetches a fresh copy of an item by querying its own search path; returns null for a null
    // item, a null path or no match.
    String itemPath = null;
    
    if(item == null)
    {
      _logger.error("Item is null!");
      return(null);
    }
    
    if( item.getSearchPath() != null )
    {
      itemPath = item.getSearchPath().getValue();
      
      if(_isDebug)
      {
        _logger.debug("Method reQuery called for item '" + itemPath + "'");
      }
      
      // queryItem never returns null, so the length check is enough.
      BaseClass[] results = queryItem(itemPath, queryProps);
      if(results.length == 0)
      {
        _logger.warn("Got NO results from reQuery call on item: " + itemPath);
        return(null);
      }
      
      if(results.length != 1)
      {
        _logger.warn("Got unexpected number of results from reQuery call: " + results.length);
      }
      
      // When several objects match, only the first is kept, after the warning above.
      return(results[0]);
    }
    else
    {
      _logger.error("Item search path null!");
      return(null);
    }
  }
  
  protected BaseClass[] queryItem(String itemSp)
  {
    return(queryItem(itemSp, null, null, null));
  }
  
  protected BaseClass[] queryItem(String itemSp, PropEnum[] queryProps)
  {
    return(queryItem(itemSp, queryProps, null, null));
  }
  
  /**
   * Null arguments are replaced by defaults: searchPath and defaultName properties, no sort, and a
   * new QueryOptions. An empty path, no match and any exception all give an empty array, so
   * callers cannot tell a failure from an empty result.
   */
  protected BaseClass[] queryItem(String itemSp, PropEnum[] queryProps, Sort[] sort, QueryOptions queryOptions)
  {
    if(_isDebug)
    {
      _logger.debug("Method queryItem called for item '" + itemSp + "'");
    }
    
    if( (itemSp == null) || (itemSp.length() == 0) )
    {
      _logger.error("Item search path null or empty!");
      return(new BaseClass[0]);
    }
    
    try
    {
      PropEnum[] queryPropsUse;
      if(queryProps == null)
      {
        if(_isDebug)
        {
          _logger.debug("Generating default queryProps");
        }
        queryPropsUse = new PropEnum[] { PropEnum.searchPath, PropEnum.defaultName };
      }
      else
      {
        queryPropsUse = queryProps;
      }
      
      Sort[] sortUse;
      if(sort == null)
      {
        sortUse = new Sort[0];
      }
      else
      {
        sortUse = sort;
      }
      
      QueryOptions queryOptionsUse;
      if(queryOptions == null)
      {
        queryOptionsUse = new QueryOptions();
      }
      else
      {
        queryOptionsUse = queryOptions;
      }
      
      // If init has not run or destroy has cleared _connection, this throws a
      // NullPointerException, which the catch below turns into an empty array.
      BaseClass[] queryResult = _connection.getCRNService().query(itemSp, queryPropsUse, sortUse, queryOptionsUse);
      if( (queryResult == null) || (queryResult.length == 0) )
      {
        _logger.debug("Attempt to query item produced no results.");
        return(new BaseClass[0]);
      }
      return(queryResult);
    }
    catch (Exception e)
    {
      _logger.error("Exception in query item()", e);
      return(new BaseClass[0]);
    }
  }
  
  
  
  
  /**
   * Return the default name of the given item
   * @param itemSp
   * @return
   */
  public String getItemDefaultName(String itemSp)
  {
    String defaultName;

    if(_isDebug)
    {
      _logger.debug("Method getItemDefaultName() called for item: " + itemSp);
    }
    
    if( (itemSp == null) || (itemSp.length() == 0) )
    {
      _logger.debug("Bad (empty) item search path provided to getItemDefaultName()");
      return(null);
    }
    else
    {
      try
      {
        // Only defaultName is requested, so the result carries no search path.
        PropEnum[] queryProps = new PropEnum[] { PropEnum.defaultName };
        BaseClass[] resultBcArr = queryItem(itemSp, queryProps);
        if( (resultBcArr == null) || (resultBcArr.length == 0) )
        {
          if(_isDebug)
          {
            _logger.debug("No items returned in getItemDefaultName() for path: " + itemSp);
          }
          return(null);
        }
        else
        {
          if(resultBcArr.length > 1)
          {
            _logger.warn("Method getItemDefaultName() passed a path that returns multiple objects - only using first.  Path was: " + itemSp);
          }
        }
        
        // If the first result has no defaultName, the resulting exception is caught below and null
        // is returned.
        defaultName = resultBcArr[0].getDefaultName().getValue();
        
        if(_isDebug)
        {
          _logger.debug("Returning: " + defaultName);
        }
        return(defaultName);
      }
      catch(Exception e)
      {
        _logger.error("Exception in getItemDefaultName() for item: " + itemSp, e);
        return(null);
      }
    }
  }
  
  
  public boolean isSdkEndpointValid(String url)
  {
    if(_isDebug)
    {
      _logger.debug("Method isSdkEndpointValid called");
    }
    
    if( (url != null) && (url.length() >= 8) )
    {
      // The length check above guarantees the four-character substring exists.
      if(url.substring(0, "http".length()).toLowerCase().equals("http"))
      {
        CRNConnect connection = new CRNConnect();
        
        try
        {
          // Create connection object
          connection.connectToNorbeviaServer(url);
          
          String item = "/";
          PropEnum[] queryProps = new PropEnum[] { };
          Sort[] sort = new Sort[] { }; // None
          QueryOptions queryOptions = new QueryOptions();
          
          // If this succeeds without a fault, control falls through to the true result after the
          // catch blocks.
          connection.getCRNService().query(item, queryProps, sort, queryOptions);
        }
        catch(AxisFault e)
        {
          // Extract BNI header from fault
          BiBusHeader bibusHeader = (BiBusHeader) ((stubs.bibus.BiBusStub) connection.getCRNService()).getHeaderObject("", "biBusHeader");
          // After the fault the response header is read back from the stub; a missing header means
          // the endpoint did not answer like this service.
          if(bibusHeader == null)
          {
            _logger.debug("Valid URL test FAILED (null bibusHeader)", e);
            return(false);
          }
          else
          {
            CAM returnCam = bibusHeader.getCAM();
            String camError;
            CAMException camEx = (returnCam == null) ? null : returnCam.getException();
            camError = "";
            if(camEx != null)
            {
              camError = camEx.getErrorCodeString();
            }
            
            // These codes mean the server asked for credentials, which is enough to show it is the
            // expected service.
            if( (camError.equals("camAuthUserRecoverable")) || (camError.equals("camAuthSystemRecoverable")) || (camError.equals("camAuthUnRecoverable")) )
            {
              // Good - apparently got a CAMException for an endpoint that looks correct
              _logger.debug("Valid URL test OK");
              return(true);
            }
            else
            {
              _logger.debug("Valid URL test FAILED (other camError)", e);
              return(false);
            }
          }
        }
        catch(Exception e)
        {
          // This also covers a URL that connectToNorbeviaServer rejected, since the null service
          // makes the query throw.
          _logger.debug("Valid endpoint URL test FAILED", e);
          return(false);
        }
        
        _logger.debug("Valid endpoint URL test OK");
        return(true);
      }
      else
      {
        return(false);
      }
    }
    else
    {
      _logger.debug("Valid URL test FAILED");
      return(false);
    }
  }
  
  /**
   * Find out if the connection object is usable
   * 
   * @return
   */
  public boolean isConnectionValid()
  {
    // Valid only after a successful init, with a live connection that can complete a root query
    // round trip.
    if(isInit() == false)
    {
      _logger.debug("Connection valid test FAILED");
      return(false);
    }
    else
    {
      if(_connection == null)
      {
        _logger.debug("Connection valid test FAILED");
        return(false);
      }
      else
      {
        // Just run a query on the root
        try
        {
          // The result is ignored; only whether the call throws matters.
          _connection.getCRNService().query("/", new PropEnum[] { }, new Sort[] { new Sort() }, new QueryOptions());
        }
        catch(Exception e)
        {
          _logger.debug("Connection valid test FAILED");
          return(false);
        }
        
        _logger.debug("Connection valid test OK");
        return(true);
      }
    }
  }
  
  
  
  /**
   * Close the C8 session that has been obtained for this client
   */
  public void logoff()
  {
    // The connection is kept but _isInit is cleared even if logoff fails, so the client must be
    // initialised again before isConnectionValid can report true.
    try
    {
      if(_connection != null)
      {
        _connection.getCRNService().logoff();
      }
    }
    catch(Exception e)
    {
      _logger.warn("Exception in logoff():" + e.getMessage());
      _logger.debug("Full details:", e);
    }
    
    _isInit = false;
  }
  
  /**
   * Attempt to set the timeout (milliseconds) on the currently initialised SDK.
   * 
   * @param timeout
   */
  public void setTimeout(int timeout)
  {
    // Applies to the current service stub only; each init creates a new connection, so the timeout
    // must be set again after it. A null service makes the call throw, and the error is only
    // logged.
    try
    {
      if(_connection != null)
      {
        ((Stub)_connection.getCRNService()).setTimeout(timeout);
      }
    }
    catch(Exception e)
    {
      _logger.error("Exception in setTimeout():" + e.getMessage());
      _logger.debug("Full details:", e);
    }
  }

  /**
   * @return the camPassport
   */
  public String getCamPassport()
  {
    // Null until an init succeeds; the passport overload stores the caller's value as given.
    return _camPassport;
  }

  /**
   * @return the crnUrl
   */
  public String getCrnUrl()
  {
    // Set only by the namespace-array overload and the overloads that delegate to it, so after a
    // passport init this keeps its earlier value or null.
    return _crnUrl;
  }

  /**
   * @return the connection
   */
  public CRNConnect getConnection()
  {
    // Returns the live connection, so callers share it with this client, and destroy or a later
    // init affects them too.
    return _connection;
  }

}
