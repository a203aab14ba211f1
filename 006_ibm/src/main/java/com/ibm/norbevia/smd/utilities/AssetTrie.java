package com.ibm.norbevia.smd.utilities;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Set;

/**
 * Character trie of terms, with optional source names stored on end nodes; runs of whitespace fold
 * into one whitespace node.
 */
public class AssetTrie {

	private SortedTreeNode root;

	/**
	 * default constructor
	 */
	AssetTrie() {
		root = new SortedTreeNode();
	}

	AssetTrie(SortedTreeNode node) {
		this.root = node;
	}

	/**
	 * 
	 * @return a new instance of AssetTrie
	 */
	public static AssetTrie getInstance() {
		return new AssetTrie();
	}

	/**
	 * 
	 * @param termList
	 * @return a new instance of AssetTrie with all given textual values inserted
	 */
	public static AssetTrie getInstance(Set<String> termList) {
		return getInstance(termList, false);
	}

	public static AssetTrie getInstance(Set<String> termList, boolean preserveCase) {
		AssetTrie tree = new AssetTrie();

		for (String term : termList) {
			tree.insert(term, preserveCase);
		}

		return tree;
	}

	/**
	 * clear the content of the tree
	 */
	public void clear() {
		root.clear();
	}

	public void insert(Set<String> termList, boolean preserveCase) {
		for (String term : termList) {
			insert(term, preserveCase);
		}
	}

	public void insert(String term, boolean preserveCase) {
		insert(term, null, preserveCase);
	}

	/**
	 * Expects a non-empty term; an empty string throws here, so callers check for empty before
	 * calling.
	 */
	private int skipLeadingWS(String term) {
		int i = 0;
		int n = term.length();

		char c = term.charAt(0);
		while (Character.isWhitespace(c)) {
			i++;
			if (i >= n)
				break;

			c = term.charAt(i);
		}

		return i;
	}

	/**
	 * Serializes the text-strings into a JSON object (optimized for compression)
	 * 
	 * @return the JSON object (optimized for compression)
	 */
	public JSONObject serializeToJSON() {
		return serializeToJSON(-1); // -1: no limit
	}

	/**
	 * Serializes the text-trie to a JSON object setting a max limit on the number of individual words/strings that will
	 * be serialized in the JSON object.
	 * 
	 * @param maxEntries
	 *            max number of strings in output JSON object
	 * @return the JSON representation of the text-trie
	 */
	public JSONObject serializeToJSON(int maxEntries) {
		// 0 returns an empty object with no "" key; a negative value means no limit.
		if (maxEntries == 0)
			return new JSONObject(); // no output for this execution

		JSONArray ja = new JSONArray();
		JSONObject jo = new JSONObject(); // will contain an array of objects in key ""

		root.serialize(ja, maxEntries, 0);
		jo.put("", ja);
		return jo;
	}

	/**
	 * For now the filter is basically a collection of source ids to filter out from the collected sources.
	 * 
	 * @param maxEntries
	 * @param filterSets
	 * @return the JSON representation of the filtered text-trie
	 */
	public JSONObject serializeToJSONWithFilter(int maxEntries, Set<Object> filterSets) {
		if(filterSets == null || filterSets.isEmpty())
			return serializeToJSON(maxEntries);
			
		if (maxEntries == 0)
			return new JSONObject(); // no output for this execution

		JSONArray ja = new JSONArray();
		JSONObject jo = new JSONObject(); // will contain an array of objects in key ""

		root.serializeWithFilter(ja, maxEntries, filterSets);
		// The "" key is left out when filtering removes everything, unlike the unfiltered
		// serializer.
		if (!ja.isEmpty())
			jo.put("", ja);
		return jo;
	}

	public JSONObject serializeToJSONWithFilter(Set<Object> filterSets) {
		return serializeToJSONWithFilter(-1, filterSets);
	}

	/**
	 * finds/returns the sub-tree of this trie that start with the term
	 * 
	 * @param term
	 * @return null if term is not found
	 */
	public AssetTrie getSubTreeByKeyword(String term) {
		// A null or blank term returns this trie itself, not a copy.
		if ((term == null) || term.trim().isEmpty()) // nothing to do here
			return this;

		TreeNode current = root;
		current = find(term, current, true);

		if (current != null) {
			// Nodes that are not end nodes are wrapped as they are; end nodes get a new root built
			// from their children so the term itself is not repeated.
			if (!current.isEndNode())
				return new AssetTrie((SortedTreeNode) current);

			// the term is an end node, perhaps we have children?
			if (current.hasChildren())
				return new AssetTrie(((SortedTreeNode) current).makeNewNodeFromChildren());

			// else, there's nothing to return

		}

		return null;
	}

	/**
	 * 
	 * @param term
	 * @return true, if it is an exact match for one of the strings in the tree
	 */
	public boolean findExactMatch(String term) {
		TreeNode current = root;

		current = find(term, current, false);
		if (current == null)
			return false;

		return current.isEndNode();
	}

	/**
	 * returns null if term is not found
	 * 
	 * @param term
	 * @param current
	 * @param keepTailingWS
	 * @return the node reached by the term, or null
	 */
	private TreeNode find(String term, TreeNode current, boolean keepTailingWS) {
		// Matches the way insert builds the trie: skips leading whitespace, uses a whitespace
		// run's last character as its node, skips control characters, and tries the other case
		// once for each character.
		if (term == null || term.isEmpty())
			return null;

		char pt = '\0';

		int index = skipLeadingWS(term);
		int n = term.length();

		char c;
		for (; index < n; index++) {
			c = term.charAt(index);

			if (!Character.isWhitespace(c)) {
				// A whitespace run is stepped only when the next non-space character arrives, so
				// "a  b" and "a b" reach the same node.
				if (Character.isWhitespace(pt)) {
					current = current.getChildNode(pt);
					if (current == null)
						break;
				}

				if (!Character.isISOControl(c)) {
					TreeNode tmp = current.getChildNode(c);
					if (tmp == null) {
						// try upper/lower-case version of the character c
						if (Character.isLowerCase(c))
							c = Character.toUpperCase(c);
						else
							c = Character.toLowerCase(c);

						tmp = current.getChildNode(c);
					}
					current = tmp;
					if (current == null)
						break;
				}
			}

			pt = c;
		}

		// optionally follow the trailing white space, if any.
		// this makes a difference between a term and a term that is prefixing all elements of sub-nodes:
		// searching for "abc" finds the term itself, while searching for "abc " gives everything that starts with "abc ".
		c = term.charAt(term.length() - 1);
		// Lets "abc " return the subtree of terms starting with "abc " and not the node for "abc"
		// itself.
		if (keepTailingWS && current != null && Character.isWhitespace(c))
			current = current.getChildNode(c);

		return current;
	}

	/**
	 * 
	 * @param searchPhrase
	 * @param preserveCase
	 * @return true, if added. false, not added (you will get a false if found an exact search)
	 */
	public boolean add(String searchPhrase, boolean preserveCase) {
		// The lookup ignores case, so adding "ABC" after "abc" returns false even with
		// preserveCase set.
		if (!findExactMatch(searchPhrase)) {
			insert(searchPhrase, preserveCase);
			return true;
		}

		return false;
	}

	public boolean isEmpty() {
		return !root.hasChildren();
	}

	/**
	 * finds all the source ids that are attached to the given term and inserts them in the passed-in collector
	 * 
	 * @param term
	 * @param sources
	 */
	public void findSourcesByTerm(String term, Set<Object> sources) {
		// Collects sources from the exact term and from every term that continues it.
		findSourcesByExactMatch(term, sources);
		findSourcesFromChildren(term, sources);
	}

	private void findSourcesFromChildren(String term, Set<Object> sources) {
		AssetTrie subTrie = getSubTreeByKeyword(term);
		if (subTrie == null || subTrie.isEmpty())
			return;

		subTrie.collectSourcesFromChildren(sources);
	}

	private void collectSourcesFromChildren(Set<Object> collector) {
		root.collectSourcesFromChildren(collector);
	}

	private void findSourcesByExactMatch(String term, Set<Object> sources) {
		TreeNode current = root;

		current = find(term, current, false);
		if (current != null && current.isEndNode()) {
			current.collectSources(sources);
		}
	}

	public void insert(Set<String> termList, String sourceName, boolean preserveCase) {
		for (String term : termList) {
			insert(term, sourceName, preserveCase);
		}
	}

	/**
	 * if sourceName is null or empty, no value will be added to the end node
	 * 
	 * @param term
	 * @param sourceName
	 * @param preserveCase
	 */
	public void insert(String term, String sourceName, boolean preserveCase) {
		if ((term == null) || (term.isEmpty()))
			return;

		TreeNode current = root;
		char pt = '\0';

		int index = skipLeadingWS(term);
		int n = term.length();

		char c;
		for (; index < n; index++) {
			c = term.charAt(index);

			if (!Character.isWhitespace(c)) {
				// Stores only the last whitespace character of a run, and only when a non-space
				// character follows, so trailing whitespace is dropped.
				if (Character.isWhitespace(pt)) {
					current = current.addChildNode(pt);
				}

				if (!Character.isISOControl(c))
					current = current.addChildNode(preserveCase ? c : Character.toLowerCase(c));
			}

			pt = c;
		}

		// A term made only of whitespace or control characters marks the root itself as an end
		// node.
		current.setEndNode();

		if (sourceName != null && !sourceName.isEmpty()) {
			current.addSource(sourceName);
		}
	}
}
