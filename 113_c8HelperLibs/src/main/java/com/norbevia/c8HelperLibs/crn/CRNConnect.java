package com.norbevia.c8HelperLibs.crn;

import com.norbevia.developer.schemas.bibus._2.NorbeviaReportNetPortType;
import com.norbevia.developer.schemas.bibus._2.NorbeviaReportNetServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Holds a service locator and the SOAP port made from it for one server URL.
 */
public class CRNConnect
{
  private NorbeviaReportNetServiceLocator crnServiceLocator = null;
  private NorbeviaReportNetPortType crnService = null;
  private String _cmUrl = null;

  /**
   * Default constructor
   */
  public CRNConnect()
  {
    ;
  }

  @Override
  public String toString()
  {
    StringBuffer resultBuf = new StringBuffer();
    
    resultBuf.append("CRNConnect[");
    if(_cmUrl == null)
    {
      resultBuf.append("No URL");
    }
    else
    {
      resultBuf.append(_cmUrl);
    }
    resultBuf.append("]");
    
    return(resultBuf.toString());
  }
  
  /**
   * Kill connection prior to destruction
   */
  public void destroy()
  {
    crnService        = null;
    crnServiceLocator = null;
  }

  /**
   * This method is used to get connected to the
   * Norbevia server.
   * @param cmUrl
   * @return
   */
  public NorbeviaReportNetPortType connectToNorbeviaServer(String cmUrl)
  {
    // A malformed URL or service error is not thrown; it returns null and leaves any earlier port
    // and URL in place. Callers ignore the return value, so a failure shows up only later as a
    // NullPointerException when the service is used.
    crnServiceLocator = new NorbeviaReportNetServiceLocator();

    try
    {
      URL serverURL = new URL(cmUrl);
      crnService = crnServiceLocator.getNorbeviaReportNetPort(serverURL); 
      _cmUrl = cmUrl;
      return crnService;
    }
    catch (MalformedURLException e)
    {
      return null;
    }
    catch (ServiceException e)
    {
      return null;
    }
  }

  /**
   * Requires connectToNorbeviaServer to have run first: the locator is null otherwise, giving a
   * NullPointerException that is not caught here.
   */
  public NorbeviaReportNetPortType connectionChange(String endPoint)
  {
    try
    {
      URL endPointURL = new URL(endPoint);
      crnService = crnServiceLocator.getNorbeviaReportNetPort(endPointURL);
      _cmUrl = endPoint;
      return crnService;
    }
    catch (MalformedURLException eMalformed)
    {
      return null;
    }
    catch (ServiceException eService)
    {
      return null;
    }      
  }
  /**
   * Function to return pointer to CRN Service
   * 
   * @return Pointer to CRN Service
   */
  public NorbeviaReportNetPortType getCRNService()
  {
    return crnService;
  }

  /**
   * @return the _cmUrl
   */
  public String getCmUrl()
  {
    return _cmUrl;
  }
}
