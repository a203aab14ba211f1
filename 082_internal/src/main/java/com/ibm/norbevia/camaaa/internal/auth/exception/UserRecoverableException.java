/*
 * Defines the authentication fault for errors the user can recover from. It is built like the
 * unrecoverable fault but with error code -36 and "camAuthUserRecoverable". It also holds an
 * ordered list of DisplayObjects. Callers add them one at a time with addDisplayObject and read
 * them back as an array.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.util.ArrayList;

public class UserRecoverableException extends AuthenticationException
{
  private static final long serialVersionUID = 5372632559934886308L;

  public static final Integer ERROR_CODE = new Integer(-36);
  public static final String ERROR_CODE_STRING = "camAuthUserRecoverable";

  /**
   * Raw and unsynchronized list that keeps insertion order and accepts duplicates and nulls; it
   * starts empty, not null.
   */
  private final ArrayList displayObjects = new ArrayList();

  public UserRecoverableException(String theFaultActor, LocalizableMessage theCaption, LocalizableMessage theMessage)
  {
    super("Client",
          SoapFaultException.CLIENT_FAULT_STRING, 
          theFaultActor, 
          ERROR_CODE, 
          ERROR_CODE_STRING,
          theCaption, 
          theMessage);
            
  }
  
  public UserRecoverableException(String theFaultActor, LocalizableMessage theCaption, LocalizableMessage theMessage, Exception theCause)
  {
    super("Client",
          SoapFaultException.CLIENT_FAULT_STRING, 
          theFaultActor, 
          ERROR_CODE, 
          ERROR_CODE_STRING,
          theCaption, 
          theMessage, 
          theCause);
  }
  
  public void addDisplayObject(DisplayObject theDisplayObject)
  {
    displayObjects.add(theDisplayObject);
  }
  
  public DisplayObject[] getDisplayObjects()
  {
  	// Each call builds a new array of exactly the current size, so with no objects added it
  	// returns an empty array; writing into the returned array leaves the list unchanged.
  	DisplayObject[] array = new DisplayObject[displayObjects.size()];
    // The cast is needed because toArray on a raw ArrayList returns Object[]; the presized array
    // is filled and returned itself.
    return (DisplayObject[])displayObjects.toArray(array);
  }  
}
