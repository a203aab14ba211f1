package com.ibm.norbevia.aurora.api.util;

import org.dom4j.Element;

/**
 * IXMLEncodable provides a callback interface to allow Objects to
 * efficiently encode themselves in a dom4j Graph.
 * 
 */
public interface IXMLEncodable {

  /**
   * Encode the object into the provided dom4j Element.
   * @param element
   * @param encoderContext
   */
  void encodeElement(Element element, EncoderContext encoderContext);
  /**
   * Decode the object from the provided Element
   * @param element
   * @param encoderContext
   */
  void decodeElement(Element element, EncoderContext encoderContext);

}
