package com.ibm.norbevia.bds.handler;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.jsmcommon.tse.SequenceSpec;
import com.norbevia.jsmcommon.tse.TaskID;
import com.norbevia.jsmcommon.tse.TaskPersistLayer;
import com.norbevia.jsmcommon.tse.TaskPersistLayerException;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import javax.xml.namespace.QName;

import org.dom4j.Element;

/***************************************************************************************************
 *
 * Thin wrapper around the task persist layer, the BiBus header retrieval and the Axis
 * deserialization, so that they can be replaced for testing.
 *
 **************************************************************************************************/
public class JsmCommon {

	/**
	 * Header element name with the bus namespace and prefix, handed to every Axis deserialize
	 * call.
	 */
	private static final QName JAX_BI_BUS_QNAME = new QName(BIBusEnvelope.NS_BUS.getURI(),
			BIBusEnvelope.BUS_BIBUS_HEADER.getName(), BIBusEnvelope.NS_BUS.getPrefix());

	/**
	 * Delegates to TaskPersistLayer.
	 * 
	 * @see TaskPersistLayer#addTasksAndReturnAll(TaskID, com.norbevia.jsmcommon.tse.SequenceSpec[], boolean, boolean)
	 */
	public TaskPersistLayer.TaskRecords[] addTasksAndReturnAll(TaskID parentID, SequenceSpec[] sequenceSpecs, boolean background,
            boolean makeHeirachyId) throws TaskPersistLayerException {
        // Uses the process-wide TaskPersistLayer singleton.
        return TaskPersistLayer.getInstance().addTasksAndReturnAll(parentID, sequenceSpecs, background, makeHeirachyId);
    }

    /**
	 * Delegates to BiBusUtilities
	 * 
	 * @see BiBusUtilities#retrieveHeader(BIBusEnvelope) 
	 */
	public BiBusHeader retrieveHeader(BIBusEnvelope request) {
		return BiBusUtilities.retrieveHeader(request);
	}

	/**
	 * Delegates to AxisUtils.
	 * 
	 * @see AxisUtils#deserialize(Element, QName)
	 */
	public Object deserialize(Element biBusElement) throws Exception {
	    // The same QName is used whether the element holds parameter values or options.
	    return AxisUtils.getInstance().deserialize(biBusElement, JAX_BI_BUS_QNAME);
    }
}
