package com.norbevia.c8HelperLibs.crn;

import com.norbevia.c8HelperLibs.c8.C8ConnectionException;
import com.norbevia.developer.schemas.bibus._2.Account;
import com.norbevia.developer.schemas.bibus._2.BaseClass;
import com.norbevia.developer.schemas.bibus._2.BiBusHeader;
import com.norbevia.developer.schemas.bibus._2.CAM;
import com.norbevia.developer.schemas.bibus._2.CAMException;
import com.norbevia.developer.schemas.bibus._2.CAMPassport;
import com.norbevia.developer.schemas.bibus._2.NorbeviaReportNetPortType;
import com.norbevia.developer.schemas.bibus._2.DisplayObject;
import com.norbevia.developer.schemas.bibus._2.PromptOption;
import com.norbevia.developer.schemas.bibus._2.PropEnum;
import com.norbevia.developer.schemas.bibus._2.QueryOptions;
import com.norbevia.developer.schemas.bibus._2.Sort;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for CAM logon, logoff and session checks on a CRNConnect.
 */
public class LogonTools
{
  /**
   * Set up connection for the provided passport
   * 
   * @param connection
   * @param camPassport
   * @throws C8ConnectionException
   */
  public static void setPassport(CRNConnect connection, String camPassport) throws C8ConnectionException
  {
    Log logger = LogFactory.getLog(LogonTools.class);
    
    if(connection == null)
    {
      logger.error("Bad (null) connection passed to setPassport()");
      throw(new C8ConnectionException(1));
    }
    
    // Need to manually pick the passport up during a query
    if( (camPassport == null) || (camPassport.length() == 0) )
    {
      logger.error("Bad (empty) passport passed to setPassport()");
      throw(new C8ConnectionException(102));
    }
    else
    {
      BiBusHeader bibus = new BiBusHeader();
      CAM cam = new CAM();
      CAMPassport camPass = new CAMPassport();
      camPass.setId(camPassport);
      cam.setCAMPassport(camPass);
      bibus.setCAM(cam);
      ((Stub)connection.getCRNService()).setHeader("", "biBusHeader", bibus);
      
      try
      {
        // Test the connection with a fast query
        connection.getCRNService().query("/", new PropEnum[] { }, new Sort[] { new Sort() }, new QueryOptions());
      }
      catch(AxisFault e)
      {
        // Extract BNI header from fault
        BiBusHeader bibusHeader = (BiBusHeader) ((stubs.bibus.BiBusStub) connection.getCRNService()).getHeaderObject("", "biBusHeader");
        CAM returnCam = (bibusHeader == null) ? null : bibusHeader.getCAM();
        String camError;
        CAMException camEx = (returnCam == null) ? null : returnCam.getException();
        camError = "";
        if(camEx != null)
        {
          camError = camEx.getErrorCodeString();
        }
        
        // Only camAuthUserRecoverable is reported as a bad passport (102); any other fault is code
        // 0 with the fault chained.
        if(camError.equals("camAuthUserRecoverable"))
        {
          // Pass straight up the chain
          throw( new C8ConnectionException(102) );
        }
        else
        {
          // Other AxisFault cause, so indicate as such in chained exception
          C8ConnectionException authEx = new C8ConnectionException(0);
          authEx.setAssociatedException(e);
          throw authEx;
        }
      }
      catch(NullPointerException e)
      {
        // Other exception, so indicate generic as such in chained exception
        C8ConnectionException authEx = new C8ConnectionException(1);
        authEx.setAssociatedException(e);
        throw authEx;
      }
      catch(Exception e)
      {
      // Other exception, so indicate generic as such in chained exception
        C8ConnectionException authEx = new C8ConnectionException(1);
        authEx.setAssociatedException(e);
        throw authEx;
      }
    }
  }

  /**
   * This function is used to log on using norbevia 8 security
   * It only returns null if the initial connection is bad
   * It will throw exceptions for all other cases to indicate the cause of failure
   * 
   * @param connection
   * @param namespace
   * @param uid
   * @param pwd
   * @return
   * @throws Exception
   */
  public static String quickLogon(CRNConnect connection, String namespace, String uid, String pwd) throws Exception
  {
    Log logger = LogFactory.getLog(LogonTools.class);
    
    if(connection == null)
    {
      logger.error("Bad (null) connection passed to quickLogon()");
      return(null);
    }
    
    try
    {
      String camPassport = null;
      StringBuffer credentialXML = new StringBuffer();
      // Create credentials_xml
      credentialXML.append("<credential>");
      credentialXML.append("<namespace>");
      // Values are escaped because they are put into the XML text; a null namespace is left out as
      // text and appended as "null".
      credentialXML.append(escapeXml(namespace));
      credentialXML.append("</namespace>");
      // A null user or password leaves its element out entirely, so a namespace-only credential is
      // sent.
      if (uid != null)
      {
        credentialXML.append("<username>");
        credentialXML.append(escapeXml(uid));
        credentialXML.append("</username>");
      }
      if (pwd != null)
      {
        credentialXML.append("<password>");
        credentialXML.append(escapeXml(pwd));
        credentialXML.append("</password>");
      }
      credentialXML.append("</credential>");
      String credentialsXmlString = credentialXML.toString();
      
      try
      {
        NorbeviaReportNetPortType cmService = connection.getCRNService();
        cmService.logon(credentialsXmlString, new String[0]);
        
        // The server returns the new passport in the response header, not in the logon result.
        BiBusHeader bibusHeader = (BiBusHeader) ((stubs.bibus.BiBusStub) cmService).getHeaderObject("", "biBusHeader");
        CAM returnCam = bibusHeader.getCAM();
        camPassport = returnCam.getCAMPassport().getId();
        
        return camPassport;
      }
      catch(Exception e)
      {
        // Generic
        C8ConnectionException authEx = new C8ConnectionException(104);
        authEx.setAssociatedException(e);
        throw authEx;
      }
      
    }
    catch (Exception e)
    {
      logger.error("Unhandled exception in quickLogon() for connection: " +  connection, e);
      throw e;
    }
  }
  
  /**
   * Escape XML markup characters in a credential value
   */
  private static String escapeXml(String value)
  {
    if(value == null)
    {
      return(null);
    }
    // & must be replaced first; otherwise the & in the other entities would be escaped a second
    // time.
    return(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }
  
  
  /**
   * This method is used to log off
   * @param connection
   * @throws Exception
   */
  public static void logoff(CRNConnect  connection) throws Exception
  {
    Log logger = LogFactory.getLog(LogonTools.class);
    
    if(connection == null)
    {
      logger.error("Bad (null) connection passed to logoff()");
      return;
    }
    
    try
    {
      connection.getCRNService().logoff();
    }
    catch (Exception e)
    {
      logger.error("Unhandled exception in logoff() for connection: " +  connection, e);
      throw e;
    }
  }
  
  
  
  
  /**
   * This function performs a test query to see if the connection is anonymous or not
   * @param connection
   * @return True = the query returned results / False = no results or query failed
   * 
   * 
   * @throws Exception
   */
  public static boolean doTestForAnonymous(CRNConnect connection) throws Exception
  {
    Log logger = LogFactory.getLog(LogonTools.class);
    
    if(connection == null)
    {
      logger.error("Bad (null) connection passed to doTestForAnonymous()");
      return(false);
    }
    
    try
    {
      boolean doTestForAnonymous = false;
      
      
      try
      {
        BaseClass[] bc = connection.getCRNService().query("/", new PropEnum[] {  }, new Sort[] {  }, new QueryOptions());
        // Returns true for any non-null result, including an empty array.
        if(bc != null)
        {
          // Got results :-)
          doTestForAnonymous = true;
        }
        else
        {
          // No results :-(
          doTestForAnonymous = false;
        }
      }
      catch (RemoteException remoteEx)
      {
        // Simple interpretation is FAIL - log at caller level
        doTestForAnonymous = false;
      }
      
      return(doTestForAnonymous);
    }
    catch (Exception e)
    {
      logger.error("Unhandled exception in doTestForAnonymous() for connection: " +  connection, e);
      throw e;
    }

  }
  
  /**
   * This method is used to get the logged on account
   * @param connection
   */
  public static Account getLogonAccount(CRNConnect connection)
  {
    Log logger = LogFactory.getLog(LogonTools.class);
    
    if(connection == null)
    {
      logger.error("Bad (null) connection passed to getLogonAccount()");
      return(null);
    }
    
    try
    {
      PropEnum[] props = { PropEnum.searchPath, PropEnum.defaultName, PropEnum.policies };
      Account myAccount = null;
      
      if (connection.getCRNService() == null)
      {
        System.out.println("Invalid parameter passed to function logon.");
        return myAccount;
      }
      
      try
      {
        BaseClass[] bc = connection.getCRNService().query("~", props, new Sort[] {  }, new QueryOptions());
        // The loop keeps only the last element; a result that is not an Account throws
        // ClassCastException and gives null.
        if (bc != null && bc.length > 0)
        {
          // Only your account should be returned
          for ( int i = 0; i < bc.length; i++ )
          {
            myAccount = (Account)bc[i];
          }
        }
      }
      catch (RemoteException remoteEx)
      {
        // Generic way to handle SOAP comms faults
        myAccount = null;
      }
      
      return(myAccount);
    }
    catch (Exception e)
    {
      logger.error("Unhandled exception in getLogonAccount() for connection: " +  connection, e);
      return(null);
    }
  }
  
  /**
   * This method is used to show possible namespaces
   * @param connection
   * @return
   */
  public static String[] getNamespaces(CRNConnect connection)
  {
    Log logger = LogFactory.getLog(LogonTools.class);
    
    try
    {
      if(connection == null)
      {
        logger.error("Bad (null) connection passed to getNamespaces()");
        return(null);
      }
      
      
      if(logger.isDebugEnabled())
      {
        logger.debug("Method call: getNamespaces(" + connection.getCmUrl() + ")");
      }
      
      try
      {
        // An anonymous query is expected to fail; the CAM exception in the header then lists the
        // namespaces to log on to.
        connection.getCRNService().query("/", new PropEnum[] {  }, new Sort[] {  }, new QueryOptions());
        
      }
      catch (RemoteException remoteEx)
      {
        ;// do nothing - the namespaces are read from the returned header
      }
      
      BiBusHeader bibus = (BiBusHeader) ((stubs.bibus.BiBusStub) connection.getCRNService()).getHeaderObject("", "biBusHeader");
      String[] namespaces = new String[] { };
      
      try
      {
        // Any missing piece along this chain, as when the query succeeded with no prompt, gives
        // null as the result rather than an empty array.
        DisplayObject[] dob = bibus.getCAM().getException().getPromptInfo().getDisplayObjects();
  
        for (int i = 0; i < dob.length; i++)
        {
          if (dob[i].getName().equalsIgnoreCase("CAMNamespace"))
          {
            PromptOption[] pop = dob[i].getPromptOptions();
            if (pop != null)
            {
              namespaces = new String[pop.length];
              for(int j = 0; j < pop.length; j++)
              {
                namespaces[j] = pop[j].getId();
              }
            }
            else
            {
              namespaces = new String[1];
              namespaces[0] = dob[i].getValue();
            }
          }
        }
      }
      catch(NullPointerException npe)
      {
        namespaces = null;
      }
      
      // Clear down current headers 
      ((Stub)connection.getCRNService()).clearHeaders();
      
      return (namespaces);
    }
    catch (Exception e)
    {
      logger.error("Unable to get namespaces for connection: " +  connection, e);
      return(new String[] {});
    }    
    
  }
}
