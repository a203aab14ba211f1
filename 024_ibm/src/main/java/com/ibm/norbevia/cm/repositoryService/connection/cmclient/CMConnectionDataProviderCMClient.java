/*
 * Fetches a data source's connection details from the content manager over HTTP, sending every
 * request through the caller's message context. getConnectionData first checks that the user's
 * capabilities include viewing repository content. It then calls the defaultRepositoryConnection
 * function and takes the single connection object and the optional signon object from the returned
 * JSON array. The signon credentials are decoded into a username and password, and the user's
 * tenant ID is added. A 401 reply to any request becomes a 401 ResourceException, and other
 * failures become RepositoryException.
 */
package com.ibm.norbevia.cm.repositoryService.connection.cmclient;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.cm.client.cmapi.HttpCommand;
import com.norbevia.cm.client.cmapi.HttpCommandFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.connection.CMConnectionDataProvider;
import com.ibm.norbevia.cm.repositoryService.connection.ConnectionData;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;
import com.ibm.norbevia.cm.repositoryService.service.CryptoHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class makes calls over HTTP to CM
 */
public class CMConnectionDataProviderCMClient implements CMConnectionDataProvider
{
  private final static Log log = LogFactory.getLog(CMConnectionDataProviderCMClient.class);

  /**
   * Path queried by getUserTenantID; a 200 reply is parsed as a JSON array whose first element is
   * taken as the tenant ID.
   */
  private static final String TENANT_REQUEST = "/1.0/objects/~~/tenantID";

  private final CryptoHelper cryptoHelper;

  private final HttpCommandFactory commandFactory;

  private final MessageContext mc;

  /**
   * Holds the ID passed to the latest getConnectionData call; callDataSourceSignon reads it for
   * the request and handleResponse reads it for the ambiguity message.
   */
  private String dataSourceID;

  public CMConnectionDataProviderCMClient(CryptoHelper cryptoHelper, HttpMethodFactory httpMethodFactory,
                                          MessageContext mc)
  {
    this.cryptoHelper = cryptoHelper;
    // One command factory is built per instance, and each request it creates is bound to the same
    // message context mc.
    this.commandFactory = new HttpCommandFactory(httpMethodFactory);
    this.mc = mc;
    
  }

  /**
   * Returns the connection data for the specified data source ID.
   * <p>
   * 
   * @param dataSourceID data source ID
   */
  @Override
  public ConnectionData getConnectionData(String dataSourceID) throws RepositoryException
  {
    // Must be stored before callDataSourceSignon runs, because the signon steps read the field
    // rather than a parameter.
    this.dataSourceID = dataSourceID;

    try
    {
      // The capability check runs before any connection data is requested, so a user without the
      // capability never triggers the signon query.
      checkCapabilities();
      ConnectionData data = callDataSourceSignon();
      return data;
    }
    catch (RepositoryException e)
    {
      // Rethrown as is so the caller keeps the original message.
      throw e;
    }
    catch (ResourceException e)
    {
      // Rethrown as is so its HTTP status (401 or 404) reaches the caller; checked exceptions such
      // as IOException and CAMCryptoException, and runtime errors such as a JSON parse failure,
      // fall through to the generic wrap below.
      throw e;
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    }
  }

  private void checkCapabilities() throws RepositoryException, IOException, CAMCryptoException
  {
    if (!hasRequiredUserCapability("canViewContentInRepository")) 
    {
      if (log.isErrorEnabled()) {
        log.error(new Message(RepositoryServiceErrors.REPS_CM.repositoryNoCapability).format(Locale.getDefault()));
      }
      // The log records a missing capability, but the caller receives a 404 "object not found"
      // response.
      throw new ResourceException(404, new Message(RepositoryServiceErrors.REPS_CM.repositoryObjectNotFound));
    }
  }

  private boolean hasRequiredUserCapability(String capability) throws RepositoryException, IOException, CAMCryptoException 
  {
    HttpCommand command = commandFactory.getCommand(mc, "/1.0/objects/~~/userCapabilities");
    int httpCode = command.execute();
    // 401 is raised as unauthorized, but any other non-200 code simply reports the capability as
    // absent, which checkCapabilities turns into a 404.
    if (401 == httpCode) 
    {
      throw newUnauthorizedResourceException();
    } 
    else if (200 != httpCode) 
    {
      return false;
    }

    String httpResponse = command.getResponseBody();
    // The reply is expected to be a JSON array of capability names.
    JSONArray objArray = JSONArray.parse(httpResponse);

    for (Iterator<String> iter = objArray.iterator(); iter.hasNext();) 
    {
      String item = iter.next();

      // Exact, case-sensitive match; an empty array or no match returns false.
      if (capability.equals(item)) 
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Gets the current logged in user's tenant id.
   * 
   * @throws RepositoryException If there is an error when: creating command for the
   *           resource or executing the command
   */
  @Override
  public String getUserTenantID() throws RepositoryException 
  {
    try 
    {
      HttpCommand command = commandFactory.getCommand(mc, TENANT_REQUEST);
      int responseCode = command.execute();
      if (200 == responseCode) 
      {
        JSONArray response = JSONArray.parse(command.getResponseBody());
        // A 200 reply with an empty array falls through to the query-failure error, which then
        // reports responseCode "200".
        if (response.size() > 0) 
        {
          // Only the first element is used; any further elements are ignored.
          return response.get(0).toString();
        }

      } 
      else if (401 == responseCode) 
      {
        throw newUnauthorizedResourceException();
      }

      // Reached for any code other than 200 or 401, and for a 200 reply with no elements.
      Message msg = (new Message(RepositoryServiceErrors.REPS_CM.repositoryFailCMQuery)).param("responseCode",
          String.valueOf(responseCode)).param("property", "tenantID");
      throw new RepositoryException(msg);
    } 
    catch (IOException e) 
    {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    } 
    catch (CAMCryptoException e) 
    {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    }
  }

  /**
   * Gets the search path of the specified object.
   * 
   * @param storeID object id
   * @throws RepositoryException If there is an error when: creating command for the
   *           resource or executing the command
   */
  @Override
  public String getSearchPath(String storeID) throws RepositoryException 
  {
    try 
    {
      // storeID is placed into the path by this method exactly as given.
      String requestURI = "/1.0/objects/" + storeID + "/searchPath";
      HttpCommand command = commandFactory.getCommand(mc, requestURI);

      int responseCode = command.execute();
      if (200 != responseCode) 
      {
        if (401 == responseCode) 
        { // unauthorized
          throw newUnauthorizedResourceException();
        }

        Message msg = (new Message(RepositoryServiceErrors.REPS_CM.repositoryFailCMQuery)).param("responseCode",
            String.valueOf(responseCode)).param("property", "searchPath");
        throw new RepositoryException(msg);
      }

      // Unlike the tenant ID, the body is returned as raw text without JSON parsing.
      String searchPath = command.getResponseBody();
      return searchPath;
    } 
    catch (IOException e) 
    {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    } 
    catch (CAMCryptoException e) 
    {
      throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
    }
  }

  private ConnectionData callDataSourceSignon() throws Exception
  {
    JSONArray jsonArray = httpDataSourceSignon(dataSourceID);
    ConnectionData data = handleResponse(jsonArray);

    // A second request; a 401 or query failure here aborts the whole lookup even though the
    // connection data was already built.
    data.setUserTenantID(getUserTenantID());
    return data;
  }

  private ConnectionData handleResponse(JSONArray jsonArray) throws Exception
  {
    JSONObject connection = null;
    JSONObject signon = null;

    // Elements are classified by their objectClass property. A second connection object throws an
    // ambiguity error. With several signon objects the last one wins: for connection, signonA,
    // signonB the result uses signonB. Other classes are ignored.
    for (Iterator<JSONObject> iter = jsonArray.iterator(); iter.hasNext();)
    {
      JSONObject obj = iter.next();
      String objectClass = getPropAsString(obj, "objectClass");
      if ("dataSourceConnection".equals(objectClass))
      {
        if (connection == null)
        {
          connection = obj;
        }
        else
        {
          Message msg = new Message(RepositoryServiceErrors.REPS_CM.repositoryAmbiguousConnection);
          msg.param("id", dataSourceID);
          throw new RepositoryException(msg);
        }
      }
      else if ("dataSourceSignon".equals(objectClass))
      {
        signon = obj;
      }
    }
    return getConnectionData(connection, signon);
  }

  private ConnectionData getConnectionData(JSONObject connection, JSONObject signon) throws Exception
  {
    // A missing connection object means the data source is unavailable, even when a signon object
    // was returned.
    if (connection == null)
    {
      Message msg = new Message(RepositoryServiceErrors.REPS_CM.repositoryDataSourceUnavailable);
      throw new RepositoryException(msg);
    }

    ConnectionData data = new ConnectionData();
    data.setConnectionString(getPropAsString(connection, "connectionString"));
    // Absent properties come back as null from getPropAsString and are stored as null.
    data.setConnectionTenantID(getPropAsString(connection, "tenantID"));

    // Without a signon object, username and password are left unset on the returned data.
    if (signon != null)
    {
      String credentials = getPropAsString(signon, "credentials");
      // The credentials helper turns the stored credentials value into a pair: index 0 is the
      // username and index 1 is the password.
      String[] credsPair = (cryptoHelper.getCredentialsHelper()).createCredentialsPropertiesFromPropertyValue(credentials);
      data.setUsername(credsPair[0]);
      data.setPassword(credsPair[1]);
    }

    return data;
  }

  private String getPropAsString(JSONObject obj, String propName)
  {
    Object value = obj.get(propName);
    // Missing keys and JSON null both map to null; any other value is converted with toString.
    return (value == null) ? null : value.toString();
  }

  private JSONArray httpDataSourceSignon(String dataSourceID) throws RepositoryException, IOException, CAMCryptoException
  {
    HttpCommand command = commandFactory.getCommand(mc, "/1.0/functions/defaultRepositoryConnection");

    // The repeated "property" pairs name each property the reply should include; objectClass is
    // needed so handleResponse can tell the connection from the signon.
    NameValuePair[] nvPairs =
    {
        new NameValuePair("id", dataSourceID), new NameValuePair("property", "objectClass"),
        new NameValuePair("property", "connectionString"), new NameValuePair("property", "credentials"),
        new NameValuePair("property", "tenantID") };

    command.setQueryString(nvPairs);
    
    int httpCode = command.execute();
    // 401 is tested before the general non-200 check so it becomes an unauthorized
    // ResourceException and not a data-source-unavailable error.
    if (httpCode == 401)
    { // unauthorized
      throw newUnauthorizedResourceException();
    }

    if (httpCode != 200)
    {
      throw newHttpException(command);
    }

    String httpResponse = command.getResponseBody();
    if (log.isDebugEnabled())
    {
      // the response body holds credentials, so it is not logged
      log.debug(command.getURL() + " returned a response");
    }

    return JSONArray.parse(httpResponse);
  }

  /**
   * Logs the message and the URL, status code and status line, then returns the exception so the
   * caller throws it.
   */
  private RepositoryException newHttpException(HttpCommand command)
  {
    Message msg = new Message(RepositoryServiceErrors.REPS_CM.repositoryDataSourceUnavailable);
    if (log.isErrorEnabled())
    {
      log.error(msg.format(Locale.getDefault()));
      log.error(command.getURL() + " returned " + command.getStatusCode() + ": " + command.getStatusLine());
    }
    return new RepositoryException(msg);
  }

  private ResourceException newUnauthorizedResourceException()
  {
    // Shared by every request in this class to report a 401 reply with the missing-passport
    // message.
    return new ResourceException(401, new Message(RepositoryServiceErrors.REPS_REP.repositoryMissingPassport));
  }

}
