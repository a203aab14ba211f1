/*
 * Sends the pdcCommit step, flattening every write operation from the given map changes into a
 * single operations list. Each operation carries its own map id, key, optional new value and
 * first-read value, all serialized as XML. The server's reply carries no data.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.ibm.norbevia.pdc.cm.client.CMBackendException;
import com.ibm.norbevia.pdc.cm.client.ClientSerializer;
import com.ibm.norbevia.pdc.core.MapChange;
import com.ibm.norbevia.pdc.core.WriteOperation;

import java.util.List;

import org.dom4j.Element;

public class CommitCommand extends CMPDCCommand {

	/**
	 * ClientSerializer holds no fields, so one shared instance serves every command.
	 */
	private static ClientSerializer serializer = new ClientSerializer();
	private List<MapChange> mapChanges;

	public CommitCommand(String gridId, String passportId, List<MapChange> mapChanges) {
		super("PDCCustomFunction$PDCRequests", "pdcCommit", gridId, passportId); //$NON-NLS-1$ //$NON-NLS-2$
		this.mapChanges = mapChanges;
	}

	@Override
	protected void populateFunctionStep(Element functionStep) {
		Element operationsElement = functionStep.addElement("operations"); //$NON-NLS-1$
		
		// The operations are flattened in list order. For example, two map changes holding 2 and 1
		// operations produce 3 operation elements, each repeating its own mapID.
		for (MapChange mapChange : mapChanges) {
		    String mapId = mapChange.getMapId();
		    List<WriteOperation> writeOperations = mapChange.getWriteOperations();
		    for (WriteOperation operation : writeOperations) {
		    	Object key = operation.getKey();
		    	
		        Element operationElement = operationsElement.addElement("operation");           //$NON-NLS-1$
		        // These elements receive a null xsiType, while the other commands pass XSD_STRING
		        // for mapID.
		        addElementAndTextTo(operationElement, "name", null, operation.getOperationName()); //$NON-NLS-1$
		        Element argumentsElement = operationElement.addElement("arguments");            //$NON-NLS-1$
		        addElementAndTextTo(argumentsElement, "mapID", null, mapId);                //$NON-NLS-1$
		        
		        Element keyEle = argumentsElement.addElement("key"); //$NON-NLS-1$
		        serializer.serialize(keyEle, key);
		        
		        // The new value is sent only when the operation asks for it. The first-read value
		        // is always sent, and a null one becomes a "null" element.
		        if (operation.includeValueInCommit()) {
			        Element valueEle = argumentsElement.addElement("value");                    //$NON-NLS-1$
			        Object newValue = operation.getNewValue();
			        serializer.serialize(valueEle, newValue);
		        }

		        Object firstValue = operation.getFirstReadValue();
		        Element firstReadEle = argumentsElement.addElement("firstReadValue");
		        serializer.serialize(firstReadEle, firstValue);
		    }
		}
	}

	@Override
	protected void processResponse(Element response) throws CMBackendException {
		// Empty response for a commit
	}
}
