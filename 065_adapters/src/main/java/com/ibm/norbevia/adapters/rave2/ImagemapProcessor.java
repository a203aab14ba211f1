/*
 * Writes an XML image map by streaming StAX events into an in-memory buffer. Calls must come in
 * order: startAreaShapes opens the document and root, each shape is a startAreaShape then
 * endAreaShape pair, and endAreaShapes closes the root and flushes. Only after that does
 * getAreaShapes hold the finished bytes. The writer is null until startAreaShapes runs, so calling
 * any other writing method first fails with NullPointerException. The event factories are static
 * and shared, while the buffer and writer belong to one instance.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.rave.core.geom.PointStruct;
import com.ibm.rave.library.framework.internal.OrdinalCoordinateScaleDatum;

import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

public class ImagemapProcessor {
	
	private static final String VALUE = "value"; //$NON-NLS-1$
	private static final String COORDINATE_FIELD = "coordinateField"; //$NON-NLS-1$
	private static final XMLOutputFactory xmlOutputFactory = XMLOutputFactory.newInstance();
	private static final XMLEventFactory eventFactory = XMLEventFactory.newInstance();

	/**
	 * Collects the whole document; getAreaShapes returns this same stream, not a copy.
	 */
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();
	private XMLEventWriter writer = null;

	public ImagemapProcessor() {
	}

	public void startAreaShapes() throws XMLStreamException {
		writer = xmlOutputFactory.createXMLEventWriter(baos, "UTF-8"); //$NON-NLS-1$
		// Declares UTF-8 to match the encoding the writer was created with, so the prolog and the
		// bytes agree.
		XMLEvent event = eventFactory.createStartDocument("UTF-8", "1.0", true); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		event = eventFactory.createStartElement("", "", "AreaShapes"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
	}
	
	public void endAreaShapes() throws XMLStreamException {		
		XMLEvent event = eventFactory.createEndElement("", "", "AreaShapes"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		// Flushing pushes buffered events into baos; without it the tail of the document could be
		// missing from getAreaShapes.
		writer.flush();
		writer.close();
	}
	
	/**
	 * Attributes are added right after the start element and before any child, as StAX requires,
	 * and points then nest as children. Rows are written only when data is a List or an
	 * OrdinalCoordinateScaleDatum, in which case its original data list is used. Any other data
	 * type, or null, gives a shape without rows.
	 */
	public void startAreaShape(String type, String subType, List<PointStruct> points, String dataIndex, Object data) throws XMLStreamException {
		XMLEvent event = eventFactory.createStartElement("", "", "AreaShape"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		event = eventFactory.createAttribute("type", type); //$NON-NLS-1$
		writer.add(event);
		event = eventFactory.createAttribute("subType", subType); //$NON-NLS-1$
		writer.add(event);
		event = eventFactory.createAttribute("dataIndex", dataIndex); //$NON-NLS-1$
		writer.add(event);
		if (points != null) {
			createPoints(points);
		}
		
		createCoordinateFields(false);
		
		// area shapes without data get no row indexes
		if (data!= null) {
			List<Object> dataList = null;
			if (data instanceof List) {
				dataList = (List)data;
			
			} else if (data instanceof OrdinalCoordinateScaleDatum) {
				OrdinalCoordinateScaleDatum datum = (OrdinalCoordinateScaleDatum)data;
				dataList = datum.originalDataList();
			}
			
			if (dataList != null) {
				createRowsIndex(dataList);
			}
		}
	}
	
		
	public void endAreaShape() throws XMLStreamException {
		XMLEvent event = eventFactory.createEndElement("", "", "AreaShape"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
	}
	
	/**
	 * When doIt is true, writes a coordinateFields element holding four coordinateField children
	 * with value attributes yStart, x, key and color, in that order. When doIt is false it writes
	 * nothing.
	 */
	private void createCoordinateFields(boolean doIt) throws XMLStreamException {
		
		if (!doIt) {
			return;
		}		
		
		XMLEvent event = eventFactory.createStartElement("", "", "coordinateFields");
		writer.add(event);
		
		event = eventFactory.createStartElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		event = eventFactory.createAttribute(VALUE, "yStart"); //$NON-NLS-1$
		writer.add(event);
				
		event = eventFactory.createEndElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		// X
		event = eventFactory.createStartElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		event = eventFactory.createAttribute(VALUE, "x"); //$NON-NLS-1$
		writer.add(event);
				
		event = eventFactory.createEndElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		// KEY
		event = eventFactory.createStartElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		event = eventFactory.createAttribute(VALUE, "key"); //$NON-NLS-1$
		writer.add(event);
						
		event = eventFactory.createEndElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		// COLOR
		event = eventFactory.createStartElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		event = eventFactory.createAttribute(VALUE, "color"); //$NON-NLS-1$
		writer.add(event);
				
		event = eventFactory.createEndElement("", "", COORDINATE_FIELD); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		
		// end top level
		event = eventFactory.createEndElement("", "", "coordinateFields");
		writer.add(event);
	}

	
	/**
	 * Each non-null row gets its own rows wrapper with one row child, so the list [2.0, null, 5.0]
	 * yields two rows elements with values 2 and 5. The value is the row's toString with every
	 * ".0" removed, which turns 3.0 into 3.
	 */
	private void createRowsIndex(List<Object> rows) throws XMLStreamException {
		// Only single dimension for now. 
		// rows are coded as <rows><row value="x" /></rows>
		
		for (Object row : rows) {
			if (row == null ) {
				continue;
			}
			
			XMLEvent event = eventFactory.createStartElement("", "", "rows"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.add(event);
			
			event = eventFactory.createStartElement("", "", "row"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.add(event);
			
			event = eventFactory.createAttribute(VALUE, row.toString().replace(".0", ""));  //$NON-NLS-1$ //$NON-NLS-2$
			writer.add(event);
					
			event = eventFactory.createEndElement("", "", "row"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.add(event);
			
			event = eventFactory.createEndElement("", "", "rows"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.add(event);
		}
	}

	/**
	 * Writes a points element with one point child per entry, in list order; an empty list still
	 * writes an empty points element.
	 */
	private void createPoints(List<PointStruct> points) throws XMLStreamException {
		XMLEvent event = eventFactory.createStartElement("", "", "points"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
		for (PointStruct point : points) {
			createPoint(point);
		}
		event = eventFactory.createEndElement("", "", "points"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
	}

	private void createPoint(PointStruct point) throws XMLStreamException {
		XMLEvent event = eventFactory.createStartElement("", "", "point"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);

		createPointCoord("x", point.x); //$NON-NLS-1$
		createPointCoord("y", point.y); //$NON-NLS-1$

		event = eventFactory.createEndElement("", "", "point"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
	}

	/**
	 * Coordinates are written as text through Double.toString, so 12.5 stays 12.5 and a whole 10
	 * becomes 10.0.
	 */
	private void createPointCoord(String name, double value) throws XMLStreamException {
		XMLEvent event = eventFactory.createStartElement("", "", name); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);

		event = eventFactory.createCharacters(Double.toString(value));
		writer.add(event);

		event = eventFactory.createEndElement("", "", name); //$NON-NLS-1$ //$NON-NLS-2$
		writer.add(event);
	}
	
	/**
	 * Holds the finished document only after endAreaShapes has flushed the writer.
	 */
	public ByteArrayOutputStream getAreaShapes() {
		return baos;
	}
}
