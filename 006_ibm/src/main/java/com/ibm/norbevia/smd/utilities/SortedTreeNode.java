/*
 * Character trie node whose children sit in a sorted map, so walks visit branches in ascending
 * character order. End nodes mark a complete key and may carry a set of source objects. serialize
 * walks depth-first, emitting nested JSON arrays and counting end nodes up to a limit.
 * serializeWithFilter does the same but shares one Status across the recursion, so branches with
 * no kept end node are left out.
 */
package com.ibm.norbevia.smd.utilities;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;

class SortedTreeNode implements TreeNode {

	private final NavigableMap<Character, SortedTreeNode> children;
	private boolean endNode;
	/**
	 * Created lazily by addSource; null and empty both mean no sources.
	 */
	private Set<Object> sources = null;

	// constructors
	SortedTreeNode() {
		children = new TreeMap<Character, SortedTreeNode>();
		endNode = false;
	}

	/**
	 * Keeps the given map object itself, so the caller and this node share the same children.
	 */
	SortedTreeNode(NavigableMap<Character, SortedTreeNode> _children) {
		children = _children;
		endNode = false;
	}

	/**
	 * Empties children and sources but leaves the end-node flag as it was.
	 */
	public void clear() {
		children.clear();
		if (this.hasSources()) sources.clear();
	}

	@Override
	public TreeNode getChildNode(char c) {
		return children.get(c);
	}

	@Override
	public TreeNode addChildNode(char c) {
		// Reuses an existing child, so adding the same character twice returns the same node.
		SortedTreeNode node = children.get(c);
		if (node == null) {
			node = new SortedTreeNode();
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
		return children != null && !children.isEmpty();
	}

	@Override
	public String toString() {
		JSONArray ja = new JSONArray();
		serialize(ja, -1, 0);
		String s = "";
		try {
			s = ja.serialize();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Each end node adds an empty object and each child adds {char: childArray}. For keys "a" and
	 * "ab" with no limit, the root yields [{"a":[{},{"b":[{}]}]}] and returns 2. With maxEntries
	 * 1, node 'a' returns after its own {}, giving [{"a":[{}]}].
	 */
	int serialize(final JSONArray ja, int maxEntries, int count) {
		if (this.isEndNode()) {
			ja.add(new JSONObject());
			++count;
		}
		// The count runs across the whole walk; -1 means no limit.
		if (maxEntries != -1 && count >= maxEntries)
			return count;
		if (this.hasChildren()) {
			NavigableSet<Character> keyset = children.navigableKeySet();
			Iterator<Character> iter = keyset.iterator();
			while ((maxEntries == -1 || count < maxEntries) && iter.hasNext()) {
				Character key = iter.next();
				JSONArray jaChildren = new JSONArray();
				JSONObject joCurrent = new JSONObject();
				SortedTreeNode value = children.get(key);
				count = value.serialize(jaChildren, maxEntries, count);
				if (maxEntries != -1 && count > maxEntries)
					continue;
				joCurrent.put(key.toString(), jaChildren);
				ja.add(joCurrent);
			}
		}
		return count;
	}

	/**
	 * The new node uses this node's children map, with the end flag false and no sources.
	 */
	SortedTreeNode makeNewNodeFromChildren() {
		return new SortedTreeNode(children);
	}

	@Override
	public void addSource(Object source) {
		if (sources == null) sources = new HashSet<Object>();
		sources.add(source);
	}

	@Override
	public boolean hasSources() {
		return sources != null && !sources.isEmpty();
	}

	/**
	 * Takes sources from the first end node on each path and does not descend below it; non-end
	 * children are searched recursively.
	 */
	void collectSourcesFromChildren(Set<Object> collector) {
		NavigableSet<Character> keyset = children.navigableKeySet();
		Iterator<Character> iter = keyset.iterator();
		while (iter.hasNext()) {
			SortedTreeNode childNode = children.get(iter.next());
			if (childNode.isEndNode())
				childNode.collectSources(collector);
			else
				childNode.collectSourcesFromChildren(collector);
		}
	}

	@Override
	public void collectSources(Set<Object> collector) {
		if (this.hasSources()) collector.addAll(sources);
	}

	Status serializeWithFilter(final JSONArray ja, int maxEntries, Status status, Set<Object> filterSets) {
		boolean isKeepSelf = false;
		// An end node is kept only if at least one of its sources is in filterSets.
		if (this.isEndNode() && !isRemovable(filterSets)) {
			ja.add(new JSONObject());
			status.incrementCount();
			isKeepSelf = true;
		}
		if (maxEntries != -1 && status.getCount() >= maxEntries) {
			status.setKeep(isKeepSelf);
			return status;
		}

		if (this.hasChildren()) {
			NavigableSet<Character> keyset = children.navigableKeySet();
			Iterator<Character> iter = keyset.iterator();
			while ((maxEntries == -1 || status.getCount() < maxEntries) && iter.hasNext()) {
				Character key = iter.next();
				JSONArray jaChildren = new JSONArray();
				JSONObject joCurrent = new JSONObject();
				SortedTreeNode childNode = children.get(key);
				status = childNode.serializeWithFilter(jaChildren, maxEntries, status, filterSets);
				// A child's entry is added only if its subtree kept something; this also marks the
				// current node as kept, so its parent includes it.
				if (status.isKeep() && (maxEntries == -1 || status.getCount() <= maxEntries)) {
					joCurrent.put(key.toString(), jaChildren);
					ja.add(joCurrent);
					isKeepSelf = true;
				}
			}
		}
		// Tells the caller whether anything under this node was written.
		status.setKeep(isKeepSelf);
		return status;
	}

	void serializeWithFilter(final JSONArray ja, int maxEntries, Set<Object> filterSets) {
		Status status = new Status();
		serializeWithFilter(ja, maxEntries, status, filterSets);
	}

	private boolean isRemovable(Set<Object> datasets) {
		if (this.hasSources()) {
			Iterator<Object> iter = sources.iterator();
			while (iter.hasNext()) {
				if (datasets.contains(iter.next())) return false;
			}
		}
		return true;
	}

	/**
	 * Shared by one filtered walk: count is the total number of kept entries, and isKeep is
	 * overwritten by each call before it returns.
	 */
	private class Status {
		int count;
		boolean isKeep;

		@Override
		public String toString() {
			return "Status [count=" + count + ", isKeep=" + isKeep + "]";
		}

		Status() {
			count = 0;
			isKeep = false;
		}

		void incrementCount() {
			++count;
		}

		int getCount() {
			return count;
		}

		boolean isKeep() {
			return isKeep;
		}

		void setKeep(boolean _isKeep) {
			isKeep = _isKeep;
		}
	}

}
