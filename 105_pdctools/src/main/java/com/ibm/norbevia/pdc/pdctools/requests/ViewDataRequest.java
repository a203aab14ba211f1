package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.ibm.norbevia.pdc.pdctools.model.PDCMapContent;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * The ViewDataRequest class is a request to the PDCBrowseGridData custom function that requests the list of
 * data stored in a map. The data retrieved can be huge, so retrieving big maps may cause
 * the system to run out of memory.
 * The result of the request is retrieved using the getMapContent method and is represented
 * by a PDCMapContent object.
 */
public class ViewDataRequest extends CMRequest {
  private String mapId;
  private String gridId;
  
  private PDCMapContent content;
  
  /**
   * Create a new View Data request for a given grid/map.
   * 
   * @param gridId String identifier for the grid to browse
   * @param mapId String identifier for the map to browse
   */
  public ViewDataRequest(String gridId, String mapId) {
    super();
    this.gridId = gridId;
    this.mapId = mapId;
  }
  
  /**
   * This method is generating the proper XML request into the <soapenv:Body> element for the
   * following steps:
   * <custom>
   *   <customFunction>PDCCustomFunction$PDCBrowseGridData</customFunction>
   *   <functionSteps>
   *     <functionStep id="1" name="viewData">
   *       <grids>
   *         <grid id="gridId">
   *           <map id="mapId" />
   *         </grid>
   *       </grids>
   *     </functionStep>
   *   </functionSteps>
   * </custom>
   * 
   * This is performing the following operations:
   * - call the PDCBrowseGridData custom function
   * - view the data associated to one map
   * 
   * @param soapBody the body of the request document
   * @param biBusNS the current bibus namespace
   */
  public void buildSoapBody(Element soapBody, Namespace biBusNS) {
    Element custom = soapBody.addElement(new QName("custom", biBusNS));
    Element customFunction = custom.addElement("customFunction");
    customFunction.setText("PDCCustomFunction$PDCBrowseGridData");
    Element functionSteps = custom.addElement("functionSteps");
    Element step = functionSteps.addElement("functionStep");
    step.addAttribute("name", "viewData");
    step.addAttribute("id", "1");
    
    Element grid = step.addElement("grids").addElement("grid");
    // gridId and mapId are written as attributes, and parse later looks them up with the same ids.
    grid.addAttribute("id", gridId);
    
    Element map = grid.addElement("map");
    map.addAttribute("id", mapId);
  }
  
  /**
   * Returns the content of the map.
   * As mentioned earlier, the content of a map can be very big.
   * 
   * @return the map content
   */
  public PDCMapContent getMapContent() {
    return content;
  }  

  /**
   * For reference, we are expecting the following kind of response from the server:
   * <soapenv:Body>
   *   <customResponse>
   *     <responses>
   *       <response id="1">
   *         <result>
   *           <grid id="grid1id">
   *             <map id="map1id">
   *               <entry><key>key_1</key><value>value_1</value></entry>
   *               ...
   *               <entry><key>key_n</key><value>value_n</value></entry>
   *             </map>
   *           </grid>
   *         </result>
   *       </response>
   *     </responses>
   *   </customResponse>
   * </soapenv:Body>
   * 
   * @param doc the document result from the request server
   */
  public void parse(Document doc) throws CMToolsException {
    // the result element should exist
    Element result = (Element) doc.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Body']/*"
        + "[local-name()='customResponse']/responses/response[@id='1']/result");
    if (result == null) {
      throw new ParsingException(
          "Missing expected SOAP Body element customResponse/responses/response/result");
    }
    
    // The ids are concatenated straight into the XPath, so an id containing an apostrophe breaks
    // the expression.
    Element map = (Element) result.selectSingleNode("grid[@id='" + gridId + "']/map[@id='" + mapId + "']");
    if (map == null) {
      throw new ParsingException(
          "Unable to locate grid/map in response");      
    }
    
    // Content is only replaced after the grid and map are found. A map with no entries gives empty
    // content.
    content = new PDCMapContent();
    
    List<Element> entries = map.elements("entry");
    for (Element entry : entries) {
      // Only the first child element of key and of value is used.
      Element keyValue = (Element) entry.selectSingleNode("key/*[1]");
      if (keyValue == null) {
        throw new ParsingException(
            "entry is missing required element 'key'");        
      }
      
      Element valueValue = (Element) entry.selectSingleNode("value/*[1]");
      if (valueValue == null) {
        throw new ParsingException(
            "entry is missing required element 'value'");        
      }

      // Rows keep the raw XML of the key and value elements, including their tags. A bad entry
      // throws partway through, leaving the rows already added in content.
      content.addRow(keyValue.asXML(), valueValue.asXML());
    }
  }
  
}
