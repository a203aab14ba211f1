/*
 * Builds one query item from a report dataItem, dataItemMeasure or dataItemMemberProperty DOM
 * element. The owning Query creates it with itself as parent and calls visit. visit reads the name
 * and label, then maps the RS_dataType and RS_dataUsage XMLAttribute values and the element name
 * onto typed fields. It then records the aggregate, builds the expression id and copies the
 * expression text, and attaches a facet last. An element without a name leaves the item with no
 * identifier, and Query then drops it as empty.
 */
package com.ibm.bi.platform.moser.core.translator.report.query;

import com.ibm.bi.platform.moser.common.generated.metadata.FacetType;
import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.SourceCategoryType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.core.metadata.util.ReferenceResolver;
import com.ibm.bi.platform.moser.core.translator.report.IReportVisitor;
import com.ibm.bi.platform.moser.core.translator.report.TranslatorUtils;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataItem extends QueryItem implements IReportVisitor {

	/*********************************
	 ******** Node Element Names *******
	 **********************************/
	private static final String AGGREGATE = "aggregate";
	private static final String DATA_ITEM = "dataItem";
	private static final String DATA_ITEM_MEASURE = "dataItemMeasure";
	private static final String DATA_ITEM_MEMBER_PROPERTY = "dataItemMemberProperty"; //$NON-NLS-1$
	private static final String EXPRESSION = "expression";
	private static final String LABEL = "label";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String XML_ATTRIBUTE = "XMLAttribute";
	private static final String RS_DATA_TYPE = "RS_dataType";
	private static final String RS_DATA_USAGE = "RS_dataUsage";
	private static final String DOT = ".";

	/**
	 * Owning query; only its label is read, to prefix the expression id.
	 */
	@XmlTransient
	private final Query parentQuery; 

	/**
	 * Raw name attribute, kept from visit for generateIdForExpression.
	 */
	@XmlTransient
	private String dataItemName = null;

	/*********************************
	 ******** Constructor ************
	 **********************************/
	public DataItem(Query parentQuery) {
		super();
		this.parentQuery = parentQuery;
	}

	@Override
	public void visit(Element element) {
		dataItemName = TranslatorUtils.getAttribute(element, NAME);
		// Returning here leaves identifier and idForExpression unset, so Query.emptyQueryItem
		// rejects the item.
		if (StringUtils.isEmpty(dataItemName)){
			// Mandatory element missing - not much else we can do
			return;
		}
		String elementLabel = TranslatorUtils.getAttribute(element, LABEL);
		// Fall back to the name when no label is given
		if (StringUtils.isEmpty(elementLabel))
			elementLabel = dataItemName;
		
		setLabel(elementLabel);
		setIdentifier(TranslatorUtils.nameToBracketedIdentifierSimple(dataItemName));

		// usageType and dataType
		setUsageAndDataType(element);

		setSourceCategory(element);
		
		String aggregate = TranslatorUtils.getAttribute(element, AGGREGATE);
		if (StringUtils.isNotEmpty(aggregate) ) {
			this.setRegularAggregate(RegularAggregateType.fromValue(aggregate));
		}
		
		// Must come after the name check above, because generateIdForExpression reads
		// dataItemName.
		setIdForExpression(generateIdForExpression());
		// Now process the expression.
		NodeList children = TranslatorUtils.getNodeList(element);
		// Only element children are passed on, so text and comment nodes are skipped. If several
		// expression children exist, the last one wins.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				visitChild((Element)child);
			}
		}
		FacetType facet = new FacetType();
		
		// The facet is attached before enabled is set; both refer to the same object, so the later
		// setting is still seen. resolveAutomatic runs after every other field of this item is
		// filled in.
		setFacetDefinition(facet);
		// facet enablement is resolved from this item
		facet.setEnabled(ReferenceResolver.resolveAutomatic(this));
	}
	
	private void setUsageAndDataType(Element element) {
		// getElementsByTagName searches all descendants, not only direct children, and a repeated
		// attribute name lets the later entry win. Without an RS_dataUsage entry, setUsage is
		// never called.
		NodeList xmlAttributes = element.getElementsByTagName(XML_ATTRIBUTE);
		for (int i = 0; i < xmlAttributes.getLength(); i++) {
			Element e = (Element)xmlAttributes.item(i);
			String attributeName = e.getAttribute(NAME);
			String attributeValue = e.getAttribute(VALUE);

			switch (attributeName) {
			case RS_DATA_TYPE:
				setHighLevelDatatype(attributeValue);
				break;
			case RS_DATA_USAGE:
				setUsage(attributeValue);
				break;
			}
		}
	}
	
	private void setHighLevelDatatype(String attributeValue) {
		// Codes other than the listed ones leave the data type unset.
		switch (attributeValue) {
		case "1": //  Number
			this.setHighlevelDatatype(HighLevelDataType.INTEGER);
			break;
		case "2": // Boolean
			this.setHighlevelDatatype(HighLevelDataType.DECIMAL);
			break;
		case "3": // Binary
			this.setHighlevelDatatype(HighLevelDataType.STRING);
			break;
		case "4": // Timestamp
			this.setHighlevelDatatype(HighLevelDataType.DATETIME);
			break;
		case "5": // Interval
			this.setHighlevelDatatype(HighLevelDataType.INTERVAL);
			break;
		case "6": // String Type
			this.setHighlevelDatatype(HighLevelDataType.STRING);
			break;
		case "7": // Date
			this.setHighlevelDatatype(HighLevelDataType.DATE);
			break;
		case "8": // Time
			this.setHighlevelDatatype(HighLevelDataType.TIME);
			break;
		case "9": // Decimal
			this.setHighlevelDatatype(HighLevelDataType.DECIMAL);
			break;
		}
	}
	
	private void setUsage(String attributeValue) {
		// Accepts numeric and word forms alike, e.g. "2" and "fact" both give FACT. Any other
		// value, including an empty string, falls back to AUTOMATIC.
		switch (attributeValue) {
			case "0":
			case "attribute":
				this.setUsage(UsageType.ATTRIBUTE);
				break;
			case "1":
			case "identifier":
				this.setUsage(UsageType.IDENTIFIER);
				break;
			case "2":
			case "fact":
				this.setUsage(UsageType.FACT);
				break;
			case "":
			case "unknown":
			default: 
				// Use default
				this.setUsage(UsageType.AUTOMATIC);
				break;
		}
	}
	
	private void setSourceCategory(Element element) {
		// Any other element name leaves the source category unset.
		switch (element.getNodeName()) {
			case DATA_ITEM:
				this.setSourceCategory(SourceCategoryType.CALCULATION);
				break;
			case DATA_ITEM_MEASURE:
				this.setSourceCategory(SourceCategoryType.MEASURE);
				break;
			case DATA_ITEM_MEMBER_PROPERTY:
				this.setSourceCategory(SourceCategoryType.PROPERTY);
				break;
		}
	}
	
	
	/**
	 * Joins the bracketed query label and the bracketed item name with a dot. For example, query
	 * Sales and item Revenue give the identifier of Sales, then a dot, then the identifier of
	 * Revenue. It runs inside Query.visit's child loop, so it sees the query's name before
	 * cleanupLabelAndId trims it.
	 */
	private String generateIdForExpression() {
		StringBuilder result = new StringBuilder(TranslatorUtils.nameToBracketedIdentifier(parentQuery.getLabel()));
		result.append(DOT);
		result.append(TranslatorUtils.nameToBracketedIdentifier(dataItemName));
		return result.toString();
	}
	
	/*
	 *  We care only about expression children if any 
	 */
	private void visitChild(Element element) {
		if (EXPRESSION.equals(element.getNodeName())) {
			// Takes the value of the first child node, so the expression text must be the first
			// node inside the element.
			this.setExpression(TranslatorUtils.getNodeList(element).item(0).getNodeValue());
			return;
		}
	}
}
