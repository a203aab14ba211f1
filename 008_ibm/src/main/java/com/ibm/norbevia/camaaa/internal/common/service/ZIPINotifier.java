/*
 * Records the logged-on user on the current ZIPI timer. Logon events with a non-empty user ID set
 * the timer's username and passport, and the three logoff and expiry callbacks do nothing.
 * makeHandlerInfo packages one instance as a built-in namespace listener for the authentication
 * handler.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.CAM_AAA.authentication.IAuthenticationListener;
import com.norbevia.CAM_AAA.authentication.IBiBusHeader;
import com.norbevia.pogo.util.StringUtils;
import com.ibm.norbevia.camaaa.internal.auth.handler.ProcessAuthenticationEvent;
import com.ibm.norbevia.camaaa.internal.common.HandlerInfoImpl;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.pogo.zipi.ZipiFactory;

class ZIPINotifier
    implements IAuthenticationListener
{

  /**
   * Builds handler info whose built-in listeners entry is a one-element array holding a new
   * notifier.
   */
  static HandlerInfo makeHandlerInfo(){
    HandlerInfo additionalHandlerInfo = new HandlerInfoImpl();
    IAuthenticationListener[] listeners = new ZIPINotifier[]{new ZIPINotifier()};
    additionalHandlerInfo.put(ProcessAuthenticationEvent.BUILT_IN_NAMESPACE_LISTENERS, listeners);
    return additionalHandlerInfo;
  }

    public void logoff(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader)
    {
    }

    public void forcedLogoff(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader)
    {
    }

    public void logonExpired(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader)
    {
    }

    public void logon(String passportID, String namespaceID, String userID, IBiBusHeader theBiBusHeader)
    {
        // Saves the caller's context class loader so the finally block can restore it even if a
        // timer call throws.
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        try
        {
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            // An empty user ID leaves the timer unchanged.
            if(StringUtils.isNotEmpty(userID))
            {
                ZipiFactory.getCurrentTimer().setUsername(userID);
                ZipiFactory.getCurrentTimer().setPassport(passportID);
            }
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
        }
    }

    /**
     * Any instance equals any object, and every instance shares one hash code.
     */
    public boolean equals(Object o)
    {
        return true;
    }

    public int hashCode()
    {
        int hashCode = 1234567890;
        return hashCode;
    }

}
