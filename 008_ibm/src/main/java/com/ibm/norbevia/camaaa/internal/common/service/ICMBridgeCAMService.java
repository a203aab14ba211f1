package com.ibm.norbevia.camaaa.internal.common.service;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Describes the minimal invoke of the CAM/AAA service implementation.
 */
public interface ICMBridgeCAMService
{

   /**
    * A method which execute the CAM Bridge logic to verify 
    * or lookup the provided credentials.
    * @param rdo the request document
    * @param srvcName the name of the CAMService invoking it 
    * @return the appropriate CAM/AAA authentication or lookup results.
    */
   public Element invokeImpl(Document rdo, String srvcName);

}
