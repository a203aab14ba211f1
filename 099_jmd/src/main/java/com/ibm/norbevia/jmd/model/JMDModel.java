package com.ibm.norbevia.jmd.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.norbevia.jmd.exception.JMDDecodeException;
import com.ibm.norbevia.jmd.exception.JMDEncodeException;
import com.ibm.norbevia.jmd.util.Counters;
import com.ibm.norbevia.jmd.util.ICodec;
import com.ibm.norbevia.jmd.util.Utility;

import java.util.ArrayList;
import java.util.Collections;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The JMD Model represents the entire model as a hierarchical tree structure.
 *
 */
@XmlRootElement(name = "JMDModel")
@XmlType(propOrder = { "root" })
public class JMDModel implements IJMDModel {

	private JMDModelObject root = new JMDModelObject(ObjectType.MODEL_ROOT);

	@Override
	public JMDModelObject add(JMDModelObject object, String... pathparts) {
		return add(root, object, pathparts);
	}

	private JMDModelObject add(JMDModelObject ancestor, JMDModelObject child, String[] pathparts) {
		/*
		 * If the child is the next level down, just merge in the child and
		 * return
		 */
		final int ancestorDepth = ancestor.getObjectType().getDepth();
		final int childDepth = child.getObjectType().getDepth();
		// A child one level below the ancestor is merged by name, returning the existing node when
		// one matches.
		if (ancestorDepth + 1 == childDepth) {
			return ancestor.mergeChildByName(child);
		}
		/*
		 * Search ancestor's children for the next hop
		 */
		ObjectType ancestorType = child.getObjectType().getAncestorTypeAtDepth(ancestorDepth + 1);
		if (ancestor.hasChildren()) {
			for (JMDModelObject o : ancestor.getChildren()) {
				if (o.getObjectType().equals(ancestorType)) {
					// pathparts is indexed by the depth of the hop, so it must have an entry for
					// every level between root and child.
					if (Utility.isSame(o.getAttributes().getString(AttributeType.NAME), pathparts[ancestorDepth])) {
						return add(o, child, pathparts);
					}
				}
			}
		}

		/*
		 * We didn't find it so create the next hop
		 */
		JMDModelObject longLostUncle = new JMDModelObject(ancestorType,
				new Attribute(AttributeType.NAME, pathparts[ancestorDepth]));
		ancestor.addChild(longLostUncle);

		/*
		 * Descend into the longLostUncle
		 */
		return add(longLostUncle, child, pathparts);

	}

	/**
	 * gets the root of the JMD model tree
	 * 
	 * @return The root of the JMD model tree
	 */
	@Override
	public JMDModelObject getRoot() {
		return root;
	}

	/*
	 * Sets the root of the model tree.
	 */
	public void setRoot(JMDModelObject newRoot) {
		this.root = newRoot;
	}

	/**
	 * Convert the current model tree into a string using the given codec.
	 *
	 * @return encoded model as a string
	 * @throws JMDEncodeException
	 *             JMD encoding exception
	 */

	@Override
	public String encode(ICodec codec) throws JMDEncodeException {
		return codec.encode(this);
	}

	/**
	 * This function will take the encoded text and rebuild the model tree.
	 *
	 * @param theText
	 *            text to decode
	 * @throws JMDDecodeException
	 *             JMD decode exception
	 */
	@Override
	public void decode(ICodec codec, String theText) throws JMDDecodeException {
		JMDModel decoded = (JMDModel) codec.decode(JMDModel.class, theText);
		this.root = decoded.root;
	}

	/** Define the equals function */
	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (other == null || getClass() != other.getClass()) {
			return false;
		}
		JMDModel otherModel = (JMDModel) other;

		// root is assumed non-null here and in hashCode.
		return (this.root == otherModel.root) || this.root.equals(otherModel.root);
	}

	// Hash code of the model tree
	@Override
	public int hashCode() {
		return root.hashCode();
	}

	// -- merge

	/**
	 * Merge a model into this model.
	 *
	 * @param other
	 *            the model to merge in
	 */
	@Override
	public void merge(IJMDModel other) {
		merge(this.root, other.getRoot());
	}

	/**
	 * Private merge
	 */
	private void merge(JMDModelObject node, JMDModelObject other) {
		if (other.hasChildren()) {
			for (JMDModelObject oChild : other.getChildren()) {
				// Each incoming child is merged by name first, then its subtree is merged into the
				// node that was kept.
				JMDModelObject nChild = node.mergeChildByName(oChild);
				merge(nChild, oChild);
			}
		}
	}

	// -- toString

	/**
	 * toString override
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		walkToString(0, this.root, buffer);
		return buffer.toString();
	}

	@Override
	public void sort(String keyword) {

		doSort(root, keyword);

	}

	public void doSort(JMDModelObject node, String keyword) {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		ArrayList<JMDModelObject> tempChildList = new ArrayList<JMDModelObject>();
		ArrayList<JMDModelObject> childrenList = node.getChildren();
		for (JMDModelObject child : childrenList) {

			if (child.getObjectType().toString().equals(keyword)) {
				tempChildList.add(child);
				// indexOf uses equals, so two equal children record the same index.
				indexes.add(childrenList.indexOf(child));
			}

			if (child.hasChildren()) {
				doSort(child, keyword);
			}
		}

		// Sorted matches are written back into the slots the matches held, leaving other children
		// in place.
		if (tempChildList.size() > 1) {
			Collections.sort(tempChildList, new JMDModelObjectComparator());
			mergerChildLists(node.getChildren(), tempChildList, indexes);
		}
	}

	private void walkToString(int depth, JMDModelObject node, StringBuffer buffer) {
		for (int i = 0; i < depth; i++) {
			buffer.append("  ");
		}
		buffer.append(node);
		buffer.append("\n");
		if (node.hasChildren()) {
			for (JMDModelObject child : node.getChildren()) {
				walkToString(depth + 1, child, buffer);
			}
		}
	}// walkToString()

	// -- statistics

	@JsonIgnore
	@Override
	public Counters getCounters() {
		Counters stats = new Counters();
		gatherStatistics(stats, root);
		return stats;
	}

	private void gatherStatistics(Counters stats, JMDModelObject node) {
		if (node.hasChildren()) {
			for (JMDModelObject child : node.getChildren()) {
				String type = child.getObjectType().toString();
				// Tables are also counted per table type, e.g. "TABLE (VIEW)", besides the plain
				// TABLE count.
				if (type.equals("TABLE")) {
					String tableType = child.getAttributes().getString(AttributeType.TABLE_TYPE);
					String tableWithTableType = "TABLE" + " (" + tableType + ")";
					stats.incrementCounter(tableWithTableType);

				}
				stats.incrementCounter(type);
				gatherStatistics(stats, child);
			}
		}
	}

	private void mergerChildLists(ArrayList<JMDModelObject> list1, ArrayList<JMDModelObject> list2,
			ArrayList<Integer> indexes) {

		int listIndex = 0;

		// Replacing the found objects at the respective indexes
		for (Integer i : indexes) {
			int index = i;
			// Remove then insert at the same index keeps list length and other positions
			// unchanged.
			list1.remove(index);
			list1.add(index, list2.get(listIndex));
			listIndex++;
		}

	}

}
