/*
 * Writes the stored contents of selected grids and maps as an XML result, optionally limited to
 * given keys. Construction parses the specification into a table from grid id to map ids and a
 * list of deserialized key values. runFunctionStep then builds a single
 * ResponseGeneratingGridVisitor over the output stream with both of them. Each resolvable grid's
 * backend accepts that visitor, which writes the per-grid output between the result tags.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.request.customFunctions.CustomFunctionStep;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.cm.SerializationException;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.cm.server.ResponseGeneratingGridVisitor;
import com.ibm.norbevia.pdc.cm.server.ServerDeserializer;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.xml.sax.SAXException;

public class ViewDataFunctionStep extends CustomFunctionStep {
  private CMPDCGridManager gridManager;
  /**
   * Static, so one instance is shared by every step; it is used only to turn key filter elements
   * into values.
   */
  private static ServerDeserializer deserializer = new ServerDeserializer();

  /**
   * Maps each grid id to the map ids requested for it, and a grid with no map children gets an
   * empty set. A repeated grid id replaces the earlier entry because put overwrites. This is a
   * HashMap, so grids are visited in no fixed order.
   */
  private Map<String, Set<String>> grid2Maps = new HashMap<String, Set<String>>();
  /**
   * Stays null when filterBy is absent or has no children. Otherwise it holds one value per key
   * child, and it is empty when no child is named key.
   */
  private List<Object> keyFilters;

  public ViewDataFunctionStep(String standardId, String friendlyId, CustomFunctionPlugin plugin, XMLElement stepSpecification)
      throws CMException {
    this(standardId, friendlyId, plugin, stepSpecification, null);
  }

  protected ViewDataFunctionStep(String standardId, String friendlyId, CustomFunctionPlugin plugin, XMLElement stepSpecification,
      CMPDCGridManager manager) throws CMException {
    super(standardId, friendlyId, plugin);
    this.gridManager = manager == null ? CMPDCGridManager.get() : manager;
    this.parse(stepSpecification);
  }

  /**
   * Grids are parsed before filters, so a grid or map without an id fails before any key is
   * deserialized.
   */
  private void parse(XMLElement stepSpecification) throws CMException {
    this.parseViewData(stepSpecification);
    this.parseFilters(stepSpecification);
  }

  private void parseViewData(XMLElement stepSpecification) throws CMException {
    XMLElement gridsElement = stepSpecification.getChildWithName("grids");
    List<XMLElement> grids = gridsElement.getChildren();
    for (XMLElement grid : grids) {
      if (!grid.nameIs("grid")) {
        continue;
      }
      String gridId = grid.getAttribute("id");
      if (gridId == null) {
        throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING,
            new CMException("cmExpectedAttributeMissing", new CMException.Parm[]{new CMException.Parm("Name", "id"), new CMException.Parm("Element", "grid")}));
      }
      Set<String> maps = new HashSet<String>();
      // Map ids go into a set, so duplicates collapse into one entry.
      if (grid.hasChildren()) {
        List<XMLElement> mapIds = grid.getChildren();
        for (XMLElement mapElement : mapIds) {
          if (!mapElement.nameIs("map")) {
            continue;
          }
          String mapId = mapElement.getAttribute("id");
          if (mapId == null) {
            throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING,
                new CMException("cmExpectedAttributeMissing", new CMException.Parm[]{new CMException.Parm("Name", "id"), new CMException.Parm("Element", "map")}));
          }
          maps.add(mapId);
        }
      }
      this.grid2Maps.put(gridId, maps);
    }
  }

  private void parseFilters(XMLElement stepSpecification) throws CMException {
    XMLElement filterBy = stepSpecification.getOptionalChildWithName("filterBy");
    if ((filterBy != null) && filterBy.hasChildren()) {
      this.keyFilters = new ArrayList<Object>();
      List<XMLElement> filters = filterBy.getChildren();
      for (XMLElement filter : filters) {
        if (!filter.nameIs("key")) {
          continue;
        }
        try {
          this.keyFilters.add(ViewDataFunctionStep.deserializer.deserializeValueElement(filter));
        } catch (SerializationException e) {
          // A failed deserialization is logged and wrapped in a CMException, so construction stops
          // at the first bad key.
          throw new CMException(PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, e));
        }
      }
    }
  }

  public void runFunctionStep(OutputStream out) throws SAXException, CMException {
    CMIndentedPrintStream stream = new CMIndentedPrintStream(out);
    // The one visitor is given the whole grid-to-maps table and the filter list rather than
    // per-grid pieces, and it is reused for every grid.
    ResponseGeneratingGridVisitor visitor = new ResponseGeneratingGridVisitor(stream, this.keyFilters, this.grid2Maps);
    stream.println();
    stream.indent();
    stream.println("<result>");
    stream.indent();
    for (Map.Entry<String, Set<String>> gridEntry : this.grid2Maps.entrySet()) {
      String gridId = gridEntry.getKey();
      BackendGrid grid = this.gridManager.getBackendForGrid(gridId);
      // Grids the manager cannot resolve are skipped with no output.
      if (grid == null) {
        continue;
      }
      grid.acceptVisitor(visitor);
    }
    stream.unindent();
    stream.println("</result>");
    stream.unindent();
  }
}
