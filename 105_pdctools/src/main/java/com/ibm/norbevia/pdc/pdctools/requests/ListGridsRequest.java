package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.ParsingException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.ibm.norbevia.pdc.pdctools.model.Grid;
import com.ibm.norbevia.pdc.pdctools.model.PDC;
import com.ibm.norbevia.pdc.pdctools.model.PDCMap;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * The ListGridsRequest class is a request to the PDCBrowseGridData customFunction that requests
 * the list of grids that exist in PDC.  The result of the request (i.e. the list of grids)
 * is retrieved using the getPDC method.  The list of grids in the PDC is represented by a PDC object
 */
public class ListGridsRequest extends CMRequest {
  private PDC pdc;
  
  /**
   * This method is generating the proper XML request into the <soapenv:Body> element for the
   * following steps:
   * <custom>
   *   <customFunction>PDCCustomFunction$PDCBrowseGridData</customFunction>
   *   <functionSteps>
   *     <functionStep id="1" name="listGrids">
   *     </functionStep>
   *   </functionSteps>
   * </custom>
   * 
   * This is performing the following operations:
   * - call the PDCBrowseGridData custom function
   * - request the list of grids
   */
  public void buildSoapBody(Element soapBody, Namespace biBusNS) {
    /* For reference, we are building the following structure:
     * <soapenv:Body>
         <custom>
           <customFunction>PDCCustomFunction$PDCBrowseGridData</customFunction>
           <functionSteps>
             <functionStep name="listGrids" id="1" />
           </functionSteps>
         </custom>
       </soapenv:Body>
     */
    Element custom = soapBody.addElement(new QName("custom", biBusNS));
    Element customFunction = custom.addElement("customFunction");
    customFunction.setText("PDCCustomFunction$PDCBrowseGridData");
    Element functionSteps = custom.addElement("functionSteps");
    Element step = functionSteps.addElement("functionStep");
    step.addAttribute("name", "listGrids");
    step.addAttribute("id", "1");
  }
  
  /**
   * Returns the PDC built from the server response. This is null until a response
   * has been parsed successfully; if the response is invalid the parse method throws an exception.
   * 
   * @return the PDC
   */
  public PDC getPDC() {
    return pdc;
  }  
  
  /**
   * For reference, we are expecting the following kind of response from the server:
   * <soapenv:Body>
   *   <customResponse>
   *     <responses>
   *       <response id="1">
   *         <result>
   *           <grid id="grid1id">
   *             <map id="map1id" />
   *             <map id="map2id" />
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
    // The XPath matches the envelope, body and customResponse by local name only, so any namespace
    // prefix is accepted, but responses, response and result must be unqualified and the response
    // must carry id 1.
    if (result == null) {
      throw new ParsingException(
          "Missing expected SOAP Body element customResponse/responses/response/result");
    }
    
    // A new PDC replaces any earlier result only after the result element is found, so a missing
    // result leaves the previous PDC in place.
    pdc = new PDC();
    
    // An empty result yields an empty PDC rather than an error.
    List<Element> gridElements = result.elements("grid");
    for (Element gridElement : gridElements) {
      // Grid element must always have an id
      String gridId = gridElement.attributeValue("id");
      // A grid without an id aborts the whole parse by throwing. Grids read before it stay in the
      // PDC that getPDC already returns, so a failed parse can leave a partial result.
      if (gridId == null) {
        throw new ParsingException(
            "Grid element is missing required attribute 'id'.");
      }
      
      // The grid is linked to the PDC through its constructor; this loop never adds it to the PDC
      // itself.
      Grid grid = new Grid(gridId, pdc);

      List<Element> mapElements = gridElement.elements("map");
      for (Element mapElement : mapElements) {
        // Map element must always have an id
        String mapId = mapElement.attributeValue("id");
        // A map without an id aborts the parse in the same way, after earlier maps of this grid
        // were already added.
        if (mapId == null) {
          throw new ParsingException(
              "Map element is missing required attribute 'id'.");
        }
        
        // The map gets its parent grid through the constructor, and the grid also receives it
        // through addMap, so both sides of the link are set.
        PDCMap map = new PDCMap(grid, mapId);
        grid.addMap(map);
      }
    }
  }
}
