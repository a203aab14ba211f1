package com.ibm.norbevia.camaaa.internal.LPS.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import org.dom4j.Element;

/**
 * This interface defines an implementation of parsing a XML Exception Element into a
 * SoapFaultException.
 */
public interface ExceptionElementParser
{
  /**
   * This method parses a XML Exception Element into a corresponding SoapFaultException
   * 
   * @param exceptionElement The element representing the exception.
   * 
   * @return SoapFaultException corresponding to parsed Exception.
   * 
   * @throws SoapFaultException Thrown when an Exception is encountered while parsing the
   *           exception element.
   */
  public SoapFaultException parseExceptionElement(Element exceptionElement)
    throws SoapFaultException;
  
}
