/*
 * Reads the required "diagnostics" element of a custom function step at construction time and
 * turns it into selections that concrete steps report on when run. The constructor calls
 * initialize() and then parses, in this order, the optional "global" counters, the optional
 * "grids" and the optional "options". Global counters and grids are resolved against the shared
 * server diagnostics registry, and ids it doesn't know are dropped. Map counter ids are only
 * collected as strings. Subclasses supply runFunctionStep and read the protected fields that
 * parsing fills.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.request.customFunctions.CustomFunctionStep;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.ibm.norbevia.pdc.cm.server.PDCServerDiagnostics;
import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.diagnostics.DiagnosticGrid;
import com.ibm.norbevia.pdc.core.diagnostics.DiagnosticMap;
import com.ibm.norbevia.pdc.core.diagnostics.PDCDiagnostics;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.xml.sax.SAXException;

/**
 * All selections are made once, in the constructor, so runFunctionStep only reads these fields and
 * never re-parses the step specification.
 */
public abstract class AbstractDiagnosticsFunctionStep extends CustomFunctionStep {

    /**
     * Exposes addMap so that a grid holding only the requested maps can be built.
     */
    protected static class WriteableDiagnosticGrid extends DiagnosticGrid {

        /**
         * The id passed in is the registered grid's id, so a filtered copy reports under the same
         * id as the grid it was taken from.
         */
        public WriteableDiagnosticGrid(String id) {
            super(id);
        }

        @Override
        public void addMap(DiagnosticMap map) {
            super.addMap(map);
        }
    }

    /**
     * Static, so every instance and subclass resolves ids against the same server-wide registry.
     */
    protected static PDCDiagnostics diagnostics = PDCServerDiagnostics.DIAGNOSTICS;
    /**
     * Holds resolved counter objects, not ids; it stays empty when there is no global/counters
     * element.
     */
    protected List<ICounter> globalCounters = new ArrayList<ICounter>();

    /**
     * Holds raw ids from options/counters, never checked against the registry; it stays empty when
     * all="true" is given.
     */
    protected List<String> mapCounters;

    /**
     * True only when options/counters carries all="true" (compared ignoring case); when it is set,
     * subclasses should use it in place of mapCounters.
     */
    protected boolean allMapCounters;

    /**
     * Grids in document order; a grid is either the registry's own instance (all maps) or a
     * filtered WriteableDiagnosticGrid.
     */
    protected List<DiagnosticGrid> grids = new ArrayList<DiagnosticGrid>();

    /**
     *
     * @param _name
     * @param _id
     * @param _plugin
     * @param stepSpecification
     * @throws CMException
     * @see com.norbevia.cm.request.customFunctions.CustomFunctionStep#CustomFunctionStep(String,
     *      String, CustomFunctionPlugin)
     */
    public AbstractDiagnosticsFunctionStep(String _name, String _id, CustomFunctionPlugin _plugin, XMLElement stepSpecification) throws CMException {
        super(_name, _id, _plugin);
        // Assigned before parse because parseOptions appends to this list and would fail on null.
        mapCounters = new ArrayList<String>();
        // Runs before parse so an overriding hook can prepare state that overridden parse methods
        // rely on. A subclass field initializer runs only after this constructor returns and would
        // overwrite anything the hook set on that field.
        initialize();
        parse(stepSpecification);
    }

    /**
     * Empty hook for subclasses; it runs after the superclass constructor and before any parsing.
     */
    protected void initialize() {

    }

    /**
     * A missing "diagnostics" element is logged at WARNING and thrown. Every other section is
     * optional, and an absent section leaves its field at its default.
     */
    private void parse(XMLElement stepSpecification) throws CMException {
        XMLElement diagnosticsElement = stepSpecification.getChildWithName("diagnostics");
        if (diagnosticsElement == null) {
            throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, new CMException("Error parsing customFunction step. Missing required element 'diagnostics'."));
        }

        parseGlobalElement(diagnosticsElement);
        parseGrids(diagnosticsElement);
        XMLElement optionsElement = diagnosticsElement.getOptionalChildWithName("options");
        if (optionsElement != null) {
            parseOptions(optionsElement);
        }
    }

    protected void parseOptions(XMLElement optionsElement) throws CMException {
        XMLElement countersElement = optionsElement.getOptionalChildWithName("counters");
        if (countersElement != null) {
            String allCountersString = countersElement.getAttribute("all");
            // Any value other than "true" (in any case), or no attribute at all, leaves
            // allMapCounters false, so the listed counter children are read instead.
            allMapCounters = allCountersString != null && Boolean.parseBoolean(allCountersString);
            if (!allMapCounters) {
                List<XMLElement> counters = countersElement.getChildrenAllShouldBe("counter");
                if (counters != null) {
                    for (XMLElement counter : counters) {
                        mapCounters.add(getId(counter));
                    }
                }
            }
        }
    }

    /**
     * Receives the "diagnostics" element and adds each parsed grid to grids, skipping any id that
     * parseGrid could not resolve.
     */
    private void parseGrids(XMLElement countersElement) throws CMException {
        XMLElement gridsElement = countersElement.getOptionalChildWithName("grids");
        if (gridsElement != null) {
            List<XMLElement> gridElements = gridsElement.getChildrenAllShouldBe("grid");
            if (gridElements != null) {
                for (XMLElement gridElement : gridElements) {
                    DiagnosticGrid grid = parseGrid(gridElement);
                    if (grid != null) {
                        grids.add(grid);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an unknown grid id. With maps all="true" it returns the registered grid
     * unchanged, and otherwise it returns a new grid holding only the listed maps.
     */
    protected DiagnosticGrid parseGrid(XMLElement gridElement) throws CMException {
        String gridId = getId(gridElement);
        DiagnosticGrid grid = diagnostics.getDiagnosticGrid(gridId);
        if (grid == null) {
            return null;
        }
        XMLElement mapsElement = gridElement.getChildWithName("maps");

        String allMapsString = mapsElement.getAttribute("all");
        // For example, a registered grid with maps a, b and c and a request for maps a and x
        // yields a new grid with only map a, since x is not found and is skipped.
        if (allMapsString == null || !Boolean.parseBoolean(allMapsString)) {
            WriteableDiagnosticGrid writeableGrid = new WriteableDiagnosticGrid(grid.getId());
            List<XMLElement> mapElements = mapsElement.getChildrenAllShouldBe("map");
            if (mapElements != null) {
                for (XMLElement mapElement : mapElements) {
                    DiagnosticMap map = parseMap(mapElement, grid);
                    if (map != null) {
                        writeableGrid.addMap(map);
                    }
                }
            }
            grid = writeableGrid;
        }
        return grid;
    }

    /**
     * Returns null when the parent grid has no map with that id; parseGrid then leaves it out.
     */
    protected DiagnosticMap parseMap(XMLElement mapElement, DiagnosticGrid parentGrid) throws CMException {
        String mapId = getId(mapElement);
        DiagnosticMap map = parentGrid.getMap(mapId);
        return map;
    }

    private void parseGlobalElement(XMLElement rootElement) throws CMException {
        XMLElement globalElement = rootElement.getOptionalChildWithName("global");
        if (globalElement != null) {
            parseGlobalCounters(globalElement);
        }
    }

    private void parseGlobalCounters(XMLElement globalElement) throws CMException {
        XMLElement countersElement = globalElement.getOptionalChildWithName("counters");
        if (countersElement != null) {
            String allAttribute = countersElement.getAttribute("all");
            // all="true" copies every registered global counter and ignores any listed children.
            if (allAttribute != null && Boolean.parseBoolean(allAttribute)) {
                globalCounters.addAll(diagnostics.getGlobalCounters());
            } else {
                List<XMLElement> counterElements = countersElement.getChildrenAllShouldBe("counter");
                if (counterElements != null) {
                    for (XMLElement counterElement : counterElements) {
                        String counterId = getId(counterElement);
                        ICounter globalCounter = diagnostics.getGlobalCounter(counterId);
                        // Unknown counter ids are dropped without error, while a counter element
                        // lacking an id still throws from getId.
                        if (globalCounter != null) {
                            globalCounters.add(globalCounter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by every parse method, so a missing "id" attribute anywhere is logged at WARNING and
     * aborts construction with a CMException naming the element.
     */
    protected String getId(XMLElement element) throws CMException {
        String id = element.getAttribute("id");
        if (id == null) {
            throw PDCLogging.logAndReturnException(PDCLogging.PDC_ERROR, Level.WARNING, new CMException("cmExpectedAttributeMissing", new CMException.Parm[] { new CMException.Parm("Name", "id"), new CMException.Parm("Element", element.name_) }));
        }
        return id;
    }

    /**
     * @param outputStream
     * @throws SAXException
     * @throws CMException
     * @see com.norbevia.cm.request.customFunctions.CustomFunctionStep#runFunctionStep(OutputStream)
     */
    public abstract void runFunctionStep(OutputStream outputStream) throws SAXException, CMException;
}
