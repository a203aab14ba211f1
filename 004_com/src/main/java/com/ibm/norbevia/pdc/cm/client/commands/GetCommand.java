/*
 * Sends the pdcGet step with a map id and a serialized key, then deserializes the single value the
 * server returns. The value is read through getResultValue after execution.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.ibm.norbevia.pdc.cm.SerializationException;
import com.ibm.norbevia.pdc.cm.client.CMBackendException;
import com.ibm.norbevia.pdc.cm.client.ClientDeserializer;
import com.ibm.norbevia.pdc.cm.client.ClientSerializer;

import java.util.List;

import org.dom4j.Element;

public class GetCommand extends CMPDCCommand {

	private static ClientDeserializer deserializer = new ClientDeserializer();
	private static ClientSerializer serializer = new ClientSerializer();
	
	private final Object key;
	private final String mapId;

	/**
	 * Stays null until a response has been processed, and is also null when that response decodes
	 * to null.
	 */
	private Object resultValue;

	public GetCommand(String gridId, String mapId, Object key, String passportId) {
		super("PDCCustomFunction$PDCRequests", "pdcGet", gridId, passportId); //$NON-NLS-1$ //$NON-NLS-2$
		
		this.mapId = mapId;
		this.key = key;
	}

	@Override
	protected void populateFunctionStep(Element functionStep) {
		addElementAndTextTo(functionStep, "mapID", XSD_STRING, mapId);       //$NON-NLS-1$

		Element keyEle = functionStep.addElement("key");
		serializer.serialize(keyEle, key);
	
	}

	@Override
	protected void processResponse(Element response) throws CMBackendException {
		Element result = response.element("result"); //$NON-NLS-1$
		
		if (result == null) {
			throw new CMBackendException("Response is missing required result element"); //$NON-NLS-1$
		}
		
		// Only the first child of result is decoded, and any further children are ignored.
		List<Element> values = result.elements();
		
		if (values.size() == 0) {
			throw new CMBackendException("Response is missing required element, \"result\" must have a child element"); //$NON-NLS-1$
		}
		
		// A decoding failure is rethrown as CMBackendException, so callers see one exception type.
		try {
		    Object value = deserializer.deserialize(values.get(0));
		    setResultValue(value);
		} catch (SerializationException e) {
		    throw new CMBackendException(e);
		}		
	}

	/**
	 * Protected so RestfulGetCommand can set the value it fetched over HTTP.
	 */
	protected void setResultValue(Object value) {
        this.resultValue = value;
    }

	public Object getResultValue() {
		return resultValue;
	}
}
