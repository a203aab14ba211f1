package com.ibm.norbevia.pdc.pdctools.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one map of the data cache, as the content manager listed them: each key and value
 * as its XML.
 */
public class PDCMapContent {

	/** One entry of the map. */
	public static class PDCMapContentRow {
		private final String key;
		private final String value;

		public PDCMapContentRow(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Kept in the order added, duplicate keys included.
	 */
	private final List<PDCMapContentRow> rows = new ArrayList<PDCMapContentRow>();

	public void addRow(String key, String value) {
		rows.add(new PDCMapContentRow(key, value));
	}

	/** @return The rows in the order they were added. */
	public List<PDCMapContentRow> getRows() {
		// Returns the live list, not a copy, so changes made through it change this content.
		return rows;
	}
}
