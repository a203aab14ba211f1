package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.cm.server.ServerSerializer;
import com.ibm.norbevia.pdc.core.PDCBackendException;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Level;

import org.xml.sax.SAXException;

/**
 * Clears one map of one grid; a backend failure is written to the response as a serialized
 * exception instead of being thrown.
 */
public class ClearFunctionStep extends InPDCServerMeasuringFunctionStep {

    private static ServerSerializer serializer = new ServerSerializer();

    private CMPDCGridManager gridManager;

    private String gridID_;
    private String mapID_;

    /**
     * Kept as is and parsed only when the step runs, so a malformed specification fails the run,
     * not the constructor.
     */
    private XMLElement stepSpecification;

    /**
     * Constructor
     *
     * @param name
     * @param id
     * @param pdcClear
     * @param stepSpecification
     */
    public ClearFunctionStep(String name, String id, CustomFunctionPlugin pdcClear, XMLElement stepSpecification) {
        this(name, id, pdcClear, stepSpecification, null);
    }

    /**
     * Constructor taking the grid manager to use; the default manager is used when it is null.
     *
     * @param name
     * @param id
     * @param pdcClear
     * @param stepSpecification
     * @param manager
     */
    protected ClearFunctionStep(String name, String id, CustomFunctionPlugin pdcClear, XMLElement stepSpecification, CMPDCGridManager manager) {
        super(name, id, pdcClear);
        this.stepSpecification = stepSpecification;
        gridManager = manager == null ? CMPDCGridManager.get() : manager;
    }

    /**
     * Do the parsing of the step elements and preload member for use during the run of the step.
     *
     * @throws CMException
     */
    protected void parse() throws CMException {
        // get grid ID
        gridID_ = stepSpecification.getChildValueWithName("gridID");
        // get map ID
        mapID_ = stepSpecification.getChildValueWithName("mapID");
    }

    /**
     * Perform the work of the step.
     *
     * @param os
     */
    @Override
    public void runFunctionStepImpl(OutputStream os) throws SAXException, CMException {
        // do parsing and validation
        parse();
        // The grid id comes from parse() on the line above; if the backend lookup returns null,
        // the next line throws.
        BackendGrid backend = gridManager.getBackendForGrid(getGridID());
        try {
            backend.clear(getMapID());
        } catch (PDCBackendException e) {
            // On failure the response body is the serialized exception, and the error is also
            // logged at WARNING.
            serializer.serialize(new PrintStream(os), e);
            PDCLogging.PDC_ERROR.log(Level.WARNING, e.getLocalizedMessage(), e);
        }
    }

    /**
     * @return the gridID_
     */
    public String getGridID() {
        return gridID_;
    }

    /**
     * @return the mapID_
     */
    public String getMapID() {
        return mapID_;
    }
}
