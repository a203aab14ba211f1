package com.ibm.bi.platform.moser.core.translator.report.query;

import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.core.translator.report.IReportVisitor;
import com.ibm.bi.platform.moser.core.translator.report.TranslatorUtils;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A query element of the report, turned into a query subject whose items are its data items and
 * whose use spec points at the source package.
 */
public class Query extends QuerySubject implements IReportVisitor {

	/*********************************
	********** Node Element Names ********
	**********************************/
	private static final String DATA_ITEM = "dataItem";
	private static final String METADATA_PATH = "metadataPath";
	private static final String NAME = "name";
	private static final String PATH = "path";
	private static final String SELECTION = "selection";
	private static final String SOURCE = "source";


	@XmlTransient
	private boolean isFolder = true;
	
	@XmlTransient
	private Module.UseSpec useSpec = null; 
	
	
	/*********************************
	********** Visitor Methods ********
	**********************************/
	@Override
	public void visit (Element element) {
		String name = TranslatorUtils.getAttribute(element, NAME);
		if (StringUtils.isEmpty(name)){
			// Mandatory element missing - not much else we can do
			return;
		}

		// The query Id and label are the same essentially the name.
		setLabel(name);
		// Identifier is set before the children are visited because DataItem builds its
		// idForExpression from this query's label.
		setIdentifier(TranslatorUtils.nameToBracketedIdentifierSimple(name));

		// Now process the children , if any.
		NodeList children = TranslatorUtils.getNodeList(element);
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			visitChild(child);
		}
		// Runs last so the folder status from visitSelection is final; data items keep the ids
		// built from the uncleaned label.
		cleanupLabelAndId();
	}
	
	/*
	 * For a query treated as a folder, strip runs of 3 or more non-word
	 * characters (or underscores) from the start and the end of the label,
	 * then rebuild the identifier from the cleaned label.
	 */
	private void cleanupLabelAndId() {
		if (!this.isFolder()) {
			return;
		}
		String name =  this.getLabel();
		// Leading and trailing runs of non-word characters and underscores
		name = name.replaceFirst("^[\\W_]{3,}", "");
		name = name.replaceFirst("[\\W_]{3,}$", "");
		this.setLabel(name);
		String id = TranslatorUtils.nameToBracketedIdentifierSimple(name);
		this.setIdentifier(id);
	}
	
	/**
	 * @return {@code isFolder}
	 */
	public boolean isFolder() {
		return isFolder;
	}

	/**
	 * @return {@code useSpec}
	 */
	public Module.UseSpec getUseSpec() {
		return useSpec;
	}

	private void visitChild(Node node) {
		String name = node.getNodeName();
		if (SOURCE.equals(name)) {
			this.visitSource(node);
		}
		else if (SELECTION.equals(name)) {
			this.visitSelection(node);
		}
	}
	
	/*
	 * A query may or may not have a source node. If it has, the metadataPath
	 * child gives the search path of the referenced package.
	 */
	private void visitSource(Node node) {
		NodeList children = TranslatorUtils.getNodeList(node);
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				Element child = (Element)childNode;
				visitSourceChild(child);
			}
		}
	}

	// We are only bothered about metadataPath.path in source child
	private void visitSourceChild(Element element) {
		if (!METADATA_PATH.equals(element.getNodeName())) {
			return;
		}
		String searchPath = element.getAttribute(PATH);
		if (StringUtils.isEmpty(searchPath)) {
			return;
		}
		
		// A later metadataPath with a nonempty path replaces the use spec built earlier.
		useSpec = new Module.UseSpec();
		useSpec.setType(UseSpecType.PACKAGE);
		// Data cache expiry is always "0" for use specs built here.
		useSpec.setDataCacheExpiry("0");
		useSpec.setSearchPath(searchPath);
	}
	
	/*
	 * Each dataItem child of the selection node becomes an item of this query.
	 * The query stays a folder only if the selection has no element children
	 * other than dataItems and none of its dataItems yields a valid item.
	 */
	private void visitSelection(Node node) {
		NodeList children = TranslatorUtils.getNodeList(node);
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				Element child = (Element)childNode;
				if (!DATA_ITEM.equals(child.getNodeName())) { // any other element means not a folder
					isFolder = false;
				}
				else {
					DataItem dataItem = new DataItem(this);
					dataItem.visit(child);
					
					// Items without an identifier or idForExpression are dropped and do not clear
					// isFolder.
					if (!emptyQueryItem(dataItem)) {
						ItemType it = new ItemType();
						it.setQueryItem(dataItem);
						this.addItem(it);
						isFolder = false;
					}

				}
			}
		}
	}
	
	/*
	 * valid dataitem will have nonempty identifier and nonempty idForExpression 
	 */
	private static boolean emptyQueryItem(QueryItem item) {
		return StringUtils.isEmpty(item.getIdentifier()) || StringUtils.isEmpty(item.getIdForExpression());
	}
}
