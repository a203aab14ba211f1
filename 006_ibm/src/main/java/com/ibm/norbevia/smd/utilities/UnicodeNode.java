/*
 * Trie node that stores branches by character in a compact map, with no ordering guarantee. It
 * keeps an end flag but holds no sources: addSource and collectSources do nothing, and hasSources
 * is false.
 */
package com.ibm.norbevia.smd.utilities;

import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.Flat3Map;

/**
 * Node implementation meant to store Unicode characters as branches 
 * under a tree node.
 *
 */
class UnicodeNode implements TreeNode {

	private final Map<Character, UnicodeNode> children;
	private boolean endNode;

	UnicodeNode() {
		// Flat3Map holds up to three entries in fields before switching to a hash map, which suits
		// nodes with few branches.
		children = new Flat3Map();
		endNode = false;
	}

	@Override
	public TreeNode getChildNode(char c) {
		return children.get(c);
	}

	@Override
	public TreeNode addChildNode(char c) {
		UnicodeNode node = children.get(c);
		// Checks the key itself, not a null result, before creating a child.
		if (!children.containsKey(c)) {
			node = new UnicodeNode();
			children.put(c, node);
		}
		return node;
	}

	@Override
	public void setEndNode() {
		endNode = true;
	}

	@Override
	public boolean isEndNode() {
		return endNode;
	}

	@Override
	public boolean hasChildren() {
		return !children.isEmpty();
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		if (endNode) {
			buffer.append("\"end\":true");
		}
		if (children != null && !children.isEmpty()) {
			if (endNode) {
				buffer.append(",");
			}
			buffer.append("\"children\":{");
			for (Map.Entry<Character, UnicodeNode> entry : children.entrySet()) {
				Character key = entry.getKey();
				UnicodeNode value = entry.getValue();
				buffer.append("\"").append(key).append("\":");
				buffer.append(value.toString()).append(",");
			}
			// Replaces the trailing comma with a closing brace. An end node with an end leaf 'x'
			// gives {"end":true,"children":{"x":{"end":true}}}.
			buffer.setCharAt(buffer.length() - 1, '}');
		}
		buffer.append("}");
		return buffer.toString();
	}
	
	/**
	 * Writes only the nested character keys; end flags are not included.
	 */
	public void serialize(JSONObject jo) {
		if (children != null && !children.isEmpty()) {
			for (Map.Entry<Character, UnicodeNode> entry : children.entrySet()) {
				Character key = entry.getKey();
				UnicodeNode value = entry.getValue();
				JSONObject joChild = new JSONObject();
				value.serialize(joChild);
				jo.put(key.toString(), joChild);
			}
		}
	}

	@Override
	public void addSource(Object source) {
		// no-op
	}

	@Override
	public boolean hasSources() {
		return false;
	}

	@Override
	public void collectSources(Set<Object> sources) {
		// no-op
	}

}
