/*
 * Builds the selections element for an annotation context. Each dimension member is classified.
 * Element dimensions, whose single data item and single metadata item are both named with a
 * leading #, are held back and only supply the query name attribute and the layoutElementId text.
 * Every other member is serialized through the factory and grouped by the name of the element it
 * produced. The groups named row, column, measure and section then go under the matching rows,
 * columns, measures and sections containers, which are always written, even when empty.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ContextSerializer implements Serializer {
	private SerializerFactory factory;
	private Context context;
	private SerializerContext serializerContext;

	public ContextSerializer(Context context, SerializerContext serializerContext, SerializerFactory factory) {
		this.context = context;
		this.factory = factory;
		this.serializerContext = serializerContext;
	}

	public Element convert() throws AnnotationServiceException {
		Element selectionsElt = null;
		selectionsElt = oldConvert();
		return selectionsElt;
	}

	private Element oldConvert() throws AnnotationServiceException {
		// Keyed by the root element name returned from each member serializer; members with the
		// same name keep their original order within the list.
		Hashtable<String, List<Element>> handledDims = new Hashtable<String, List<Element>>();
		List<DimensionMember> elementDims = new ArrayList<DimensionMember>();

		Iterator<DimensionMember> dimensionMemberIterator = context
				.getDimensionMembers().iterator();
		while (dimensionMemberIterator.hasNext()) {
			DimensionMember ele = dimensionMemberIterator.next();
			if (isElementDimension(ele)) {
				elementDims.add(ele);
				continue;
			}
			Serializer dimMbr = factory.getSerializer(ele, serializerContext);
			Element dimMbrElt = dimMbr.convert();
			// Serialized members whose element name is not row, column, measure or section are
			// grouped here but not written into the output.
			if (!handledDims.containsKey(dimMbrElt.getName()))
				handledDims.put(dimMbrElt.getName(), new ArrayList<Element>());
			handledDims.get(dimMbrElt.getName()).add(dimMbrElt);
		}

		// The output nests query under selections and selection under query, and ends with an
		// empty burst-context element after the query.
		Document doc = DocumentHelper.createDocument();
		Element selectionsElt = doc.addElement("selections");

		Element queryElt = selectionsElt.addElement("query");
		if (elementDims != null)
			fillQueryNameAttribute(queryElt, elementDims);

		Element selectionElt = queryElt.addElement("selection");

		Element rowElt = selectionElt.addElement("rows");
		if (handledDims.containsKey("row"))
			addDimensionMembers(rowElt, handledDims.get("row"));

		Element colElt = selectionElt.addElement("columns");
		if (handledDims.containsKey("column"))
			addDimensionMembers(colElt, handledDims.get("column"));

		Element measureElt = selectionElt.addElement("measures");
		if (handledDims.containsKey("measure"))
			addDimensionMembers(measureElt, handledDims.get("measure"));

		Element sectionElt = selectionElt.addElement("sections");
		if (handledDims.containsKey("section"))
			addDimensionMembers(sectionElt, handledDims.get("section"));

		Element layoutElementIdElt = selectionElt.addElement("layoutElementId");
		if (elementDims != null)
			fillLayoutElementId(layoutElementIdElt, elementDims);

		selectionsElt.addElement("burst-context");
		return selectionsElt;
	}

	/**
	 * An element dimension has a single data item and a single metadata item,
	 * both named with a leading #
	 */
	private boolean isElementDimension(DimensionMember dimensionMember) {
		boolean ret_value = false;
		List<DataItem> dataItemList = dimensionMember.getDataItems();
		List<MetadataItem> metadataItemList = dimensionMember.getDimension()
				.getMetadataItems();
		// getDimension must be non-null here; if either list is empty or holds more than one
		// entry, the member counts as an ordinary dimension.
		if (dataItemList.size() == 1
				&& dataItemList.get(0).getName().startsWith("#")
				&& metadataItemList.size() == 1
				&& metadataItemList.get(0).getName().startsWith("#"))
			ret_value = true;
		return ret_value;
	}

	private void fillLayoutElementId(Element layoutElt, List<DimensionMember> elementDims) {
		Iterator<DimensionMember> iter = elementDims.iterator();
		while (iter.hasNext()) {
			DimensionMember dm = iter.next();
			// The first element dimension whose metadata value is layoutElementId wins and the
			// break ignores later matches; with no match the element stays empty.
			if (dm.getDimension().getMetadataItems().get(0)
					.getValue().equals("layoutElementId")) {
				layoutElt
						.addText(dm.getDataItems().get(0).getValue());
				break;
			}
		}
	}

	private void fillQueryNameAttribute(Element queryElt, List<DimensionMember> elementDims) {
		Iterator<DimensionMember> iter = elementDims.iterator();
		while (iter.hasNext()) {
			DimensionMember dm = iter.next();
			// The same first-match rule applies: the data item value of the first element
			// dimension whose metadata value is name becomes the attribute; with no match it is
			// left off.
			if (dm.getDimension().getMetadataItems().get(0)
					.getValue().equals("name")) {
				queryElt.addAttribute("name", dm.getDataItems().get(0).getValue());
				break;
			}
		}
	}

	private void addDimensionMembers(Element parenteElt, List<Element> dimMemberElts) {
		Iterator<Element> iter = dimMemberElts.iterator();
		while (iter.hasNext()) {
			Element ele = iter.next();
			// dom4j only accepts elements that have no parent here, which holds because the
			// dimension serializer detaches what it returns.
			parenteElt.add(ele);
		}
	}
}
