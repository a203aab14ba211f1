package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.cm.SerializationException;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.cm.server.ServerDeserializer;
import com.ibm.norbevia.pdc.cm.server.ServerSerializer;
import com.ibm.norbevia.pdc.core.PDCBackendException;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.OutputStream;
import java.util.logging.Level;

import org.xml.sax.SAXException;

/**
 * Reads one value by grid, map and key and writes it inside a result element, or writes the
 * serialized backend exception instead.
 */
public class GetFunctionStep extends InPDCServerMeasuringFunctionStep {

    private static ServerSerializer serializer = new ServerSerializer();
    private static ServerDeserializer deserializer = new ServerDeserializer();

    private CMPDCGridManager gridManager;

    private String gridID_;
    private String mapID_;
    private Object key_;

    private CMIndentedPrintStream out;

    private XMLElement stepSpecification;

    /**
     * Constructor
     *
     * @param name
     * @param id
     * @param plugin
     * @param stepSpecification
     */
    public GetFunctionStep(String name, String id, CustomFunctionPlugin plugin, XMLElement stepSpecification) {
        this(name, id, plugin, stepSpecification, null);
    }

    /**
     * Constructor taking the grid manager to use; the default manager is used when it is null.
     * 
     * @param name
     * @param id
     * @param plugin
     * @param stepSpecification
     * @param gridManager
     */
    protected GetFunctionStep(String name, String id, CustomFunctionPlugin plugin,
            XMLElement stepSpecification, CMPDCGridManager gridManager) {
        super(name, id, plugin);
        this.stepSpecification = stepSpecification;
        this.gridManager = gridManager == null ? CMPDCGridManager.get() : gridManager;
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
        // get the key
        XMLElement keyElement = stepSpecification.getChildWithName("key");
        // Only the first child of key is deserialized as the key.
        XMLElement valueElement = keyElement.getChild(0);
        if (valueElement == null) {
            throw new CMException("Error parsing customFunction step. Element \"key\" is missing mandatory child.");
        }
        try {
            // Key sizes are not counted here, unlike in commit.
            key_ = deserializer.deserialize(valueElement);
        } catch (SerializationException ex) {
            throw new CMException(ex);
        }
    }
    
    @Override   
    public void runFunctionStepImpl(OutputStream os) throws SAXException, CMException {

        // do parsing and validation
        parse();
        // Both the result and the error path write to this stream; the step never throws on a
        // backend failure.
        out = new CMIndentedPrintStream(os);

        try {
            Object result = getSessionData();

            // The result tags are written only after the lookup succeeds, so a failed lookup
            // leaves no partial result element.
            out.print("<result>");
            serializer.serialize(out, result);
            out.print("</result>");
            
        } catch (PDCBackendException e) {
            PDCLogging.PDC_ERROR.log(Level.WARNING, e.getLocalizedMessage(), e);
            serializer.serialize(out, e);
        }
    }

    /**
     * Get data
     * 
     * @return the value stored under the key in the map of the grid
     * @throws PDCBackendException
     */
    protected Object getSessionData() throws PDCBackendException {
        // If the backend lookup for the grid returns null, the next line throws a
        // NullPointerException rather than PDCBackendException.
        BackendGrid backend = gridManager.getBackendForGrid(getGridID());
        return backend.get(getMapID(), getKey());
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

    /**
     * @return the key_
     */
    public Object getKey() {
        return key_;
    }
}
