/*
 * Turns the "operations" of a step specification into per-map lists of put and remove operations
 * and then commits them to the backend of the named grid in one call. runFunctionStepImpl parses
 * first, then looks up the backend and commits every map change together. Backend failures are
 * logged and written to the output stream as a serialized exception instead of being thrown.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.ibm.norbevia.pdc.cm.SerializationException;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.cm.server.CMServerMapChange;
import com.ibm.norbevia.pdc.cm.server.ServerDeserializer;
import com.ibm.norbevia.pdc.cm.server.ServerSerializer;
import com.ibm.norbevia.pdc.core.PDCBackendException;
import com.ibm.norbevia.pdc.core.MapChange;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.RemoveOperation;
import com.ibm.norbevia.pdc.core.SizeStatisticsPutOperation;
import com.ibm.norbevia.pdc.core.WriteOperation;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.xml.sax.SAXException;

public class CommitFunctionStep extends InPDCServerMeasuringFunctionStep {
    
    /**
     * Static, so all instances share one serializer and one deserializer.
     */
    private static ServerSerializer serializer = new ServerSerializer();
    private static ServerDeserializer deserializer = new ServerDeserializer();

    private CMPDCGridManager gridManager;
    private String gridID_;
    /**
     * One change object per map id; getMapChange creates entries on demand, and each entry
     * collects the operations for its map in document order.
     */
    protected Map<String, CMServerMapChange> mapChanges;

    private XMLElement stepSpecification;

    public CommitFunctionStep(String name, String id, CustomFunctionPlugin customSessionCommit, XMLElement stepSpecification) {
        this(name, id, customSessionCommit, stepSpecification, null);
    }
    
    protected CommitFunctionStep(String name, String id, CustomFunctionPlugin customSessionCommit, XMLElement stepSpecification, CMPDCGridManager manager) {
        super(name, id, customSessionCommit);
        mapChanges = new HashMap<String, CMServerMapChange>();
        gridManager = manager == null ? CMPDCGridManager.get() : manager;
        this.stepSpecification = stepSpecification;
    }
    
    /**
     * Each child of "operations" is processed in order. Serialization errors are rethrown as
     * CMException, but an unknown operation name escapes as IllegalArgumentException.
     */
    protected void parse() throws CMException {
        gridID_ = stepSpecification.getChildValueWithName("gridID");
        try {
            XMLElement opsElem = stepSpecification.getChildWithName("operations");
            ArrayList<XMLElement> ops = opsElem.getChildren();
            
            for (XMLElement opElem : ops) {
                processOperationElement(opElem);
            }
        } catch (SerializationException e) {
            throw new CMException(e);
        }
    }
    
    private CMServerMapChange getMapChange(String mapId) {
        CMServerMapChange change = mapChanges.get(mapId);
        if (change == null) {
            change = new CMServerMapChange(mapId);
            mapChanges.put(mapId, change);
        }
        return change;
    }
    
    private void processOperationElement(XMLElement opElem) throws CMException, SerializationException {

        String opName = opElem.getChildNonNullValueWithName("name");
        
        XMLElement arguments = opElem.getChildWithName("arguments");
        
        String mapID = arguments.getChildNonNullValueWithName("mapID");
        
        XMLElement keyElement = arguments.getChildWithName("key");
        
        // The first child of "key" is the serialized key; without it the operation is rejected.
        XMLElement valueElement = keyElement.getChild(0);
        
        if (valueElement == null) {
            throw new SerializationException("Error parsing customFunction step. Element \"key\" is missing mandatory child.");
        }
        
        // The counter records the primary and secondary key sizes while the key is deserialized,
        // for the size statistics of a put.
        ServerDeserializer.KeySizeCounter keyCounter = new ServerDeserializer.KeySizeCounter();
        Object key = deserializer.deserialize(valueElement, keyCounter);
        Object firstReadValue = null;
        
        XMLElement firstReadEle = arguments.getOptionalChildWithName("firstReadValue");
        if (firstReadEle != null) {
            // Stays null when the optional "firstReadValue" element is absent.
            firstReadValue = deserializer.deserializeValueElement(firstReadEle);
        }

        WriteOperation operation = null;
        
        if (opName.equals("put")) {
            XMLElement valueEle = arguments.getChildWithName("value");
            ServerDeserializer.SizeCounter valueCounter = new ServerDeserializer.SizeCounter();
            Object value = deserializer.deserializeValueElement(valueEle,valueCounter); 
            // The secondary key size counts as part of the value size, so a secondary key of 8 and
            // a value of 100 give 108, and the primary key size is passed separately.
            long valueSize = keyCounter.getSecondaryKeySize() + valueCounter.getSize();           
            operation = new SizeStatisticsPutOperation(key, value, firstReadValue, keyCounter.getPrimaryKeySize(), valueSize);
        } else if (opName.equals("remove")) {      
            operation = new RemoveOperation(key, firstReadValue);         
        } else {
            // Only "put" and "remove" are accepted, compared exactly and case-sensitively.
            throw new IllegalArgumentException("Invalid operation: " + opName);
        }
        
        CMServerMapChange change = getMapChange(mapID);
        change.addWriteOperation(operation);
    }
    
    @Override
    public void runFunctionStepImpl(OutputStream os) throws SAXException, CMException {
        parse();
        BackendGrid backend = gridManager.getBackendForGrid(getGridID());
        try {
            // Changes for every map go to the backend as a single list.
            backend.commit(new ArrayList<MapChange>(mapChanges.values()));
        } catch (PDCBackendException e) {
            // The error is logged and then serialized into the response, so the step itself
            // completes without throwing.
            PDCLogging.PDC_ERROR.log(Level.WARNING, e.getLocalizedMessage(), e);
            serializer.serialize(new PrintStream(os), e);
        }        
    }
    
    public String getGridID() {
        return gridID_;
    }
}
