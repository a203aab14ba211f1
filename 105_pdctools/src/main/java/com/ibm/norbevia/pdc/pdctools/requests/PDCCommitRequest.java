package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.ibm.norbevia.pdc.pdctools.model.CompoundKey;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * PDC commit request. This is used by the PDCRequests::pdcCommit custom function.
 * This class allows chaining operations (such as PUT or REMOVE) inside of the same request.
 * The response is not parsed. Therefore the parse method is a no-op.
 * 
 * The request only commits operations to one grid.
 * To commit operations to multiple grids, create one request per grid.
 */
public class PDCCommitRequest extends CMRequest {
  /**
   * Collection of Operation objects added to this request
   */
  private List<Operation> operations;
  private String gridId;
  private static final String PUT = "put";
  private static final String REMOVE = "remove";
  
  /**
   * Inner class Operation represents a pdcCommit operation (PUT or REMOVE) with its arguments.
   */
  private class Operation {
    /**
     * Holds either PUT or REMOVE, and buildSoapBody compares it against PUT to decide whether a
     * value element is written.
     */
    String operation;
    String mapId;
    Object key;
    /**
     * Stays null for REMOVE operations and is only serialized for PUT.
     */
    String value;
    /**
     * This element is attached to the request document itself, not copied. dom4j refuses to add an
     * element that already has a parent, so callers should pass a detached element or a copy.
     */
    Element firstReadValue;
    
    Operation(String operation, String mapId, Object key, String value, Element firstReadValue) {
      super();
      this.operation = operation;
      this.mapId = mapId;
      this.key = key;
      this.value = value;
      this.firstReadValue = firstReadValue;
    } 
  }
  
  /**
   * Constructor for this request
   * 
   * @param gridId String
   */
  public PDCCommitRequest(String gridId) {
    this.gridId = gridId;
    this.operations = new ArrayList<Operation>();
  }
  
  /**
   * Add a new PUT operation to this request
   * 
   * @param mapId String
   * @param key the key object (a CompoundKey, otherwise the key is stringified)
   * @param value String value
   * @param firstReadValue  the value element first read for this map/key
   */
  public void addPut(String mapId, Object key, String value, Element firstReadValue) {
    // Operations are kept in insertion order, and that is the order in which they appear in the
    // request.
    operations.add(new Operation(PUT, mapId, key, value, firstReadValue));
  }
  
  /**
   * Add a new REMOVE operation to this request
   * 
   * @param mapId String
   * @param key the key object (a CompoundKey, otherwise the key is stringified)
   * @param firstReadValue  the value element first read for this map/key
   */
  public void addRemove(String mapId, Object key, Element firstReadValue) {
    operations.add(new Operation(REMOVE, mapId, key, null, firstReadValue));
  }
  
  /**
   * This method is generating the proper XML request into the <soapenv:Body> element for the
   * following steps:
   * <custom>
   *   <customFunction>PDCCustomFunction$PDCRequests</customFunction>
   *   <functionSteps>
   *     <functionStep id="1" name="pdcCommit">
   *       <gridID xsi:type="xsd:string">GRIDID</gridID>
   *       <operations>
   *         <!-- Multiple <operation> is allowed -->
   *         <operation>
   *           <name>put</name><!-- or lower case remove -->
   *           <arguments>
   *             <mapID>MAPID</mapID>
   *             <key><compoundKey><primaryKey>KEY</primaryKey><secondaryKey>KEY2</secondaryKey></compoundKey></key>
   *               <!-- or <key>KEY</key> -->
   *             <value>VALUE</value><!-- not provided if operation is remove --> 
   *             <firstReadValue />
   *           </arguments>
   *         </operation>
   *       </operations>  
   *     </functionStep> 
   *   </functionSteps>
   * </custom>
   * 
   * This is performing the following operations:
   * - call the PDCRequests custom function
   * - requests a pdcCommit operation (chain of PUTs or REMOVEs)
   * 
   * @param soapBody the body of the request document
   * @param biBusNS the current bibus namespace
   */
  public void buildSoapBody(Element soapBody, Namespace biBusNS) {
    Element custom = soapBody.addElement(new QName("custom", biBusNS));
    Element customFunction = custom.addElement("customFunction");
    customFunction.setText("PDCCustomFunction$PDCRequests");
    Element functionSteps = custom.addElement("functionSteps");
    Element functionStep = functionSteps.addElement("functionStep");
    functionStep.addAttribute("name", "pdcCommit");
    functionStep.addAttribute("id", "1");
    
    Element gridIdElement = functionStep.addElement("gridID");
    gridIdElement.addAttribute("xsi:type", "xsd:string");
    // The xsi prefix is written as part of the attribute name; this method declares no namespace
    // for it.
    gridIdElement.setText(gridId);

    // With no operations added, an empty operations element is still sent.
    Element operationsElement = functionStep.addElement("operations");
    for (Operation operation : operations) {
      Element operationElement = operationsElement.addElement("operation");
      operationElement.addElement("name").setText(operation.operation);
      Element argumentsElement = operationElement.addElement("arguments");
      argumentsElement.addElement("mapID").setText(operation.mapId);
      
      Element keyElement = argumentsElement.addElement("key");
      Object key = operation.key;
      
      // Key might be a CompoundKey or simply an Object holding the key data
      if (key instanceof CompoundKey) {
        CompoundKey compound = (CompoundKey) key;
        Element compoundKeyElement = keyElement.addElement("compoundKey");
        compoundKeyElement.addElement("primaryKey").addElement("string").setText(compound.getPrimaryKey());
        compoundKeyElement.addElement("secondaryKey").addElement("string").setText(compound.getSecondaryKey());
      }
      else {
        keyElement.addElement("string").setText(key.toString());
      }
      // REMOVE operations carry no value element, matching the layout in the method comment.
      if (operation.operation.equals(PUT)) {
        argumentsElement.addElement("value").addElement("string").setText(operation.value);
      }
      Element firstReadElement = argumentsElement.addElement("firstReadValue");
      // the first read value element is added as is
      firstReadElement.add(operation.firstReadValue);
    }
  }

  /**
   * Performs no parsing.
   * 
   * @param doc the document result from the request server
   */
  public void parse(Document doc) throws CMToolsException {
  }
}
