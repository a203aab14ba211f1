/*
 * Immutable record of a line number with a length and an offset, all set once by the constructor
 * and read back through the getters.
 */
package com.ibm.norbevia.TurboDebugger;

public class TIProcessLineNumberInfo {
	
	private int m_lineNumber;
	private int m_length;
	private int m_offset;
	
	public TIProcessLineNumberInfo(int i_lineNumber, int i_length, int i_offset) {
		
		m_lineNumber = i_lineNumber;
		m_length = i_length;
		m_offset = i_offset;
	}
	
	public int GetLineNumber() {
	
		return m_lineNumber;
	}

	public int GetLength() {
	
		return m_length;
	}

	public int GetOffset() {
	
		return m_offset;
	}
}
