package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.ibm.norbevia.pdc.pdctools.model.CompoundKey;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * PDC get request. This is used by the PDCRequests::pdcGet custom function.
 * The value read from the response is retrieved using the getValue method.
 */
public class PDCGetRequest extends CMRequest {
  private String gridId;
  private String mapId;
  
  /**
   * Either a CompoundKey, which is sent as primary and secondary strings, or any object, which is
   * sent through toString().
   */
  private Object key;
  
  private Element value;
  
  /**
   * Creates a get request object
   */
  public PDCGetRequest(String gridId, String mapId, Object key) {
    super();
    this.gridId = gridId;
    this.mapId = mapId;
    this.key = key;
  }

  /**
   * This method is generating the proper XML request into the <soapenv:Body> element for the
   * following steps:
   * <custom>
   *   <customFunction>PDCCustomFunction$PDCRequests</customFunction>
   *   <functionSteps>
   *     <functionStep id="1" name="pdcGet">
   *       <gridID xsi:type="xsd:string">GRIDID</gridID>
   *       <mapID xsi:type="xsd:string">MAPID</mapID>
   *       <key><compoundKey><primaryKey>KEY</primaryKey><secondaryKey>KEY2</secondaryKey></compoundKey></key>
   *         <!-- or <key>KEY</key> -->
   *     </functionStep> 
   *   </functionSteps>
   * </custom>
   * 
   * This is performing the following operations:
   * - call the PDCRequests custom function
   * - requests a pdcGet operation
   * 
   * @param soapBody the body of the request document
   * @param biBusNS the current bibus namespace
   */
  public void buildSoapBody(Element soapBody, Namespace biBusNS) {
    // Build request
    Element custom = soapBody.addElement(new QName("custom", biBusNS));
    Element customFunction = custom.addElement("customFunction");
    customFunction.setText("PDCCustomFunction$PDCRequests");
    Element functionSteps = custom.addElement("functionSteps");
    Element functionStep = functionSteps.addElement("functionStep");
    functionStep.addAttribute("name", "pdcGet");
    functionStep.addAttribute("id", "1");
    Element gridIdElement = functionStep.addElement("gridID");
    gridIdElement.addAttribute("xsi:type", "xsd:string");
    gridIdElement.setText(gridId);
    Element mapIdElement = functionStep.addElement("mapID");
    mapIdElement.addAttribute("xsi:type", "xsd:string");
    mapIdElement.setText(mapId);
    Element keyElement = functionStep.addElement("key");
    
    if (key instanceof CompoundKey) {
      CompoundKey compoundKey = (CompoundKey) key;
      Element compoundKeyEle = keyElement.addElement("compoundKey");
      compoundKeyEle.addElement("primaryKey").addElement("string").setText(compoundKey.getPrimaryKey());
      compoundKeyEle.addElement("secondaryKey").addElement("string").setText(compoundKey.getSecondaryKey());
    }
    else {
      Element stringElement = keyElement.addElement("string");
      stringElement.setText(key.toString());
    }
  }

  /**
   * Reads the value from the server response: a copy of the first child element of the result.
   * 
   * @param doc Document of the PDC response
   */
  public void parse(Document doc) throws CMToolsException {
    // Only the first child element of result is taken; any further children are ignored. Unlike
    // the other requests, the path matches any response id.
    Element element = (Element) doc.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Body']/"
        + "*[local-name()='customResponse']/responses/response/result/*[1]");
    
    if (element == null) {
      throw new ParsingException(
          "Executing GET request on PDC failed. Could not retrieve value from the server response");
    }
    
    // The element is copied so the value stays usable independently of the response document.
    value = element.createCopy();
  }
  
  /**
   * returns the Element value associated to the key in the PDC. This value might be uninitialized
   * if the request did not succeed.
   * 
   * @return the Element associated to the key in PDC
   */
  public Element getValue() {
    // Null until parse succeeds.
    return value;
  }
}
