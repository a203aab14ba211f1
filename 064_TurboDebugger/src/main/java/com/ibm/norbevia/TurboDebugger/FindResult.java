/*
 * Holds one search hit: the process, the code tab it lies in, the line number (which the list
 * shows plus one, with -1 for a process-level entry), the matched line's text, and the search
 * string and case flag that produced it. The tab is parsed once from its name and read back either
 * as a display name or as an index.
 */
package com.ibm.norbevia.TurboDebugger;

/**
 * The results for a specific String search
 */
public class FindResult {
	public static enum tabType {
		PROLOG,
		METADATA,
		DATA,
		EPILOG,
		ERROR
	}
	
	private String process;
	private tabType tab;
	private int line;
	private String text;
	private String searchText;
	private boolean caseSensitive;
	
	public FindResult(String _process, String _tab, int _line, String _text, String _searchText, Boolean _caseSensitive) {
		super();
		this.process = _process;
		// Tab names match case-insensitively. Any other name, such as "Advanced", becomes ERROR,
		// which getTab reports as an empty string and getTabIndex as -1. A null name throws
		// NullPointerException.
		if(_tab.equalsIgnoreCase("prolog")) {
			this.tab = tabType.PROLOG;
		}
		else if(_tab.equalsIgnoreCase("metadata")) {
			this.tab = tabType.METADATA;
		}
		else if(_tab.equalsIgnoreCase("data")) {
			this.tab = tabType.DATA;
		}
		else if(_tab.equalsIgnoreCase("epilog")) {
			this.tab = tabType.EPILOG;
		}
		else {
			this.tab = tabType.ERROR;
		}
		this.line = _line;
		this.text = _text;
		this.searchText = _searchText;
		// The Boolean is unboxed here, so a null _caseSensitive throws NullPointerException.
		this.setCaseSensitive(_caseSensitive);
	}
	
	public String getProcess() {
		return process;
	}
	public void setProcess(String process) {
		this.process = process;
	}
	public String getTab() {
		switch(tab) {
			case PROLOG:
				return "Prolog";
			case METADATA:
				return "Metadata";
			case DATA:
				return "Data";
			case EPILOG:
				return "Epilog";
			default:
				return "";
		}
	}
	public void setTab(tabType tab) {
		this.tab = tab;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @return the searchText
	 */
	public String getSearchText() {
		return searchText;
	}
	/**
	 * @param searchText the searchText to set
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public int getTabIndex() {
		switch(tab) {
			case PROLOG:
				return 0;
			case METADATA:
				return 1;
			case DATA:
				return 2;
			case EPILOG:
				return 3;
			default:
				return -1;
		}
	}
}
