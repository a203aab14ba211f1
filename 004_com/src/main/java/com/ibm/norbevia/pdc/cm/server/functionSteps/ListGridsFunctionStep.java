package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.request.customFunctions.CustomFunctionStep;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.OutputStream;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 
 * ListGridsFunctionStep is a custom function step that returns a list of the grids it holds. 
 * Each grid is listed with the maps it holds.
 *
 */
public class ListGridsFunctionStep extends CustomFunctionStep {

    /**
     * Defaults to the shared manager when none is injected.
     */
    private CMPDCGridManager gridManager;

    /**
     * Constructor
     * 
     * @param name
     * @param id
     * @param plugin
     * @param stepSpecification
     */
    public ListGridsFunctionStep(String name, String id, CustomFunctionPlugin plugin, XMLElement stepSpecification) {
        this(name, id, plugin, stepSpecification, null);
    }

    /**
     * Constructor taking the grid manager to use; the default manager is used when it is null.
     * 
     * @param name
     * @param id
     * @param plugin
     * @param stepSpecification
     * @param manager
     */
    protected ListGridsFunctionStep(String name, String id, CustomFunctionPlugin plugin, XMLElement stepSpecification, CMPDCGridManager manager) {
        super(name, id, plugin);
        gridManager = manager == null ? CMPDCGridManager.get() : manager;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.norbevia.cm.request.customFunctions.CustomFunctionStep#runFunctionStep(java.io.OutputStream
     * )
     */
    public void runFunctionStep(OutputStream out) throws SAXException, CMException {

        // Output is result, then one grid element per grid with empty map elements; ids are
        // written without escaping.
        CMIndentedPrintStream stream = new CMIndentedPrintStream(out);
        stream.println();
        stream.indent();

        stream.println("<result>");
        stream.indent();

        // Run time is not added to the in-PDC-server counter, since this class extends
        // CustomFunctionStep directly.
        List<String> grids = gridManager.getGridIds();
        for (String gridId : grids) {
            stream.println("<grid id=\"" + gridId + "\">");
            stream.indent();
            BackendGrid grid = gridManager.getBackendForGrid(gridId);
            // Assumes every listed grid id has a backend; if a lookup returns null, this line
            // throws.
            List<String> maps = grid.getMapNames();
            for (String mapId : maps) {
                stream.print("<map id=\"" + mapId + "\" />");
            }
            stream.unindent();
            stream.println("</grid>");
        }
        stream.unindent();
        stream.println("</result>");
        // Undoes the first indent so the stream ends at the level where it started.
        stream.unindent();
    }
}
